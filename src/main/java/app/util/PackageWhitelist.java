/*
 * Holds a fixed list of package names, filled once in a static initializer, and checks whether one
 * specific name is in it.
 */
package app.util;

import java.util.ArrayList;

public class PackageWhitelist {

	private static ArrayList<String> knownPackages = new ArrayList<String>();
	static {
		knownPackages.add("com.prisavan_junioraccountant");
		knownPackages.add("com.prisavan");
		knownPackages.add("com.bkclassroom");
	}

	// 当前应用是否在列表中
	public static boolean isAbuildingApp(){
		int size = knownPackages.size();
		for(int i=0;i<size;i++){
			String pkgName = knownPackages.get(i);
			if("com.prisavan_abuilding".equals(pkgName)){
				return true;
			}
		}
		return false;
	}
}
