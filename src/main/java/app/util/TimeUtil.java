/*
 * Formats the current time in the default time zone as yyyy-MM-dd HH:mm:ss.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	// 当前时间, yyyy-MM-dd HH:mm:ss
	public static String getDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
