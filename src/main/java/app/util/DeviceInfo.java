/*
 * Builds string maps of request parameters that describe the app and device, and also reads some
 * device values on their own. getSignedParams makes a timestamp, source, nonce and a hash
 * signature over them. getAppParams copies that map and adds device model, OS, uuid, screen size,
 * network kind, app name and version. getLogParams builds on getIpParams instead, so it carries no
 * signature. getDeviceId caches its result in the default SharedPreferences, and getNetworkMode
 * reports through FileLogger.error, so each call of it also appends lines to the log file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.prisavan.App;
import com.umeng.umzid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 设备信息
 */

public class DeviceInfo {

	/**
	 * getSimSerial returns this when the telephony service reports no SIM serial.
	 */
	private static String defaultValue = "";

	// 获取身份验证参数
	public static HashMap<String, String> getSignedParams() {
		HashMap<String, String> params = new HashMap<String, String>();

		// Seconds since the epoch, not milliseconds: 1234567890123 ms divided by 1000 gives
		// "1234567890".
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("timestamp", timestamp);

		String from = "androidapp";
		params.put("from", from);

		// 随机数
		String nonce = NonceUtil.createNonce();
		params.put("nonce", nonce);

		// This key is passed only to sign and is never put into the map, so it reaches the result
		// only through the signature.
		String secKey = "YOUR_SIGN_KEY";

		// sign receives the same timestamp and nonce that were stored above, so the signature
		// matches the values sent beside it.
		String signature = sign(secKey, timestamp, nonce);
		params.put("signature", signature);

		return params;
	}

	// 获取ip参数
	public static HashMap<String, String> getIpParams() {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("from", "androidapp");
		params.put("ip", IpUtil.getIp());

		return params;
	}

	public static HashMap<String, String> getAppParams(Context context) {
		// Starts from a copy of a newly signed map, so each call carries its own timestamp, nonce
		// and signature.
		HashMap<String, String> params = new HashMap<String, String>(getSignedParams());

		String mobileOs = String.format("Android %s", Build.VERSION.RELEASE);
		String mobileType = String.format("%s %s", Build.BRAND, Build.MODEL);
		params.put("mobiletype", mobileType);
		params.put("mobileos", mobileOs);

		params.put("uuid", App.getUuid(context));

		String resolution = getResolution(context);
		params.put("resolution", resolution);

		String network = getNetworkMode(context);
		params.put("networkmode", network);

		String appName = context.getString(R.string.app_name);
		params.put("app_name", appName);

		PackageManager pm = context.getPackageManager();
		// This value is kept when getPackageInfo throws, for example when the package name is not
		// found. The exception is only printed.
		String appVersion = "1.0.0";
		try {
			appVersion = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 取版本号最后一个点之后的部分
		String appBuild = appVersion.substring(appVersion.lastIndexOf(".") + 1);

		// appBuild is the text after the last dot: "2.3.15" gives "15", the fallback "1.0.0" gives
		// "0", and a version with no dot gives the whole string, because lastIndexOf returns -1
		// and substring then starts at 0.
		params.put("app_version", appVersion);
		params.put("app_build", appBuild);

		return params;
	}

	public static HashMap<String, String> getLogParams(Context context) {
		// Adds to the map from getIpParams, so the result has from and ip but no timestamp, nonce
		// or signature.
		HashMap<String, String> params = getIpParams();

		params.put("os", "android");

		String mobileType = String.format("%s %s", Build.BRAND, Build.MODEL);
		params.put("mobiletype", mobileType);

		String appName = context.getString(R.string.app_name);
		params.put("appname", appName);

		PackageManager pm = context.getPackageManager();
		// The fallback here is "1.0", unlike getAppParams, so a failed lookup gives appversion
		// "1.0" and appbuild "0".
		String appVersion = "1.0";
		try {
			appVersion = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 取版本号最后一个点之后的部分
		String appBuild = appVersion.substring(appVersion.lastIndexOf(".") + 1);

		params.put("appversion", appVersion);
		params.put("appbuild", appBuild);

		String resolution = getResolution(context);
		params.put("resolution", resolution);

		// A fixed value; nothing in this method measures a duration.
		params.put("duration", "10");

		String dateTime = TimeUtil.getDateTime();
		params.put("addtime", dateTime);

		return params;
	}

	// 设备分辨率
	public static String getResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Width and height of the default display in pixels, joined with an "x", for example
		// "1080x1920".
		return wm.getDefaultDisplay().getWidth() + "x" + wm.getDefaultDisplay().getHeight();
	}

	// 获取SIM卡的序列号
	public static String getSimSerial(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String ret = tm.getSimSerialNumber();
		if (ret == null) {
			// A null serial, such as when no SIM is present, is replaced, so callers get
			// defaultValue instead of null.
			ret = defaultValue;
		}
		return ret;
	}

	// 获取设备id
	public static String getDeviceId(Context context) {
		String deviceid = "";

		// 先从配置里面获取
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A stored non-empty deviceid returns at once, so after the first save the id stays the
		// same across calls and restarts.
		if (prefs != null) {
			deviceid = prefs.getString("deviceid", "");
			if (deviceid != null && deviceid.length() > 0) {
				return deviceid;
			}
		}

		StringBuilder sb = new StringBuilder();
		// Every generated id starts with "a" followed by a tag naming its source: "aimei" plus the
		// IMEI, "asn" plus the SIM serial, or "aid" plus a random UUID.
		sb.append("a");

		// Sources are tried in the order IMEI, SIM serial, random UUID, and each is used only when
		// it returns a non-empty string.
		try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null && imei.length() > 0) {
				sb.append("imei");
				sb.append(imei);
			} else {
				// 如果没有取到imei, 取SIM卡序列号
				String sn = tm.getSimSerialNumber();
				if (sn != null && sn.length() > 0) {
					sb.append("sn");
					sb.append(sn);
				} else {
					// 如果还是没有取到, 生成一个随机串
					String randomUuid = randomUuid(context);
					// randomUuid returns UUID.randomUUID().toString(), which is never null or
					// empty, so this branch always appends.
					if (randomUuid != null && randomUuid.length() > 0) {
						sb.append("id");
						sb.append(randomUuid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

			// A telephony call that throws, for example with a SecurityException when the
			// phone-state permission is missing, leaves the builder holding only "a", so the id
			// becomes "aid" plus a UUID.
			sb.append("id");
			sb.append(randomUuid(context));
		}

		// 将生成的id存入配置
		if (prefs != null && sb.length() > 0) {
			deviceid = sb.toString();
			// sb always holds at least "a", so the id is saved whenever prefs exist. commit writes
			// synchronously before returning.
			prefs.edit().putString("deviceid", deviceid).commit();
		}

		return sb.toString();
	}

	// 生成一个随机的uuid
	public static String randomUuid(Context context) {
		// The context argument is not used. Each call returns a new random version 4 UUID in the
		// standard 36-character text form.
		return UUID.randomUUID().toString();
	}

	// 取网络类型
	public static String getNetworkMode(Context context) {
		// Stays empty when there is no active connected network, or when its type is neither wifi
		// nor mobile.
		String netType = "";
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = "WIFI";
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				// The subtype name is the result only when the subtype code matches no case below
				// and the name is not one of the three names listed in the default branch.
				netType = networkInfo.getSubtypeName();
				FileLogger.error("getNetworkType", "Network getSubtypeName : " + netType);

				int nSubType = networkInfo.getSubtype();

				// For example, NETWORK_TYPE_HSPA maps to "3G" and NETWORK_TYPE_LTE maps to "4G".
				switch (nSubType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					netType = "2G";
					break;

				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					netType = "3G";
					break;

				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = "4G";
					break;

				default:
					// 中国移动 联通 电信 三种3G制式
					if (netType.equalsIgnoreCase("TD-SCDMA") || netType.equalsIgnoreCase("WCDMA")
							|| netType.equalsIgnoreCase("CDMA2000")) {
						// The names are compared case-insensitively, so "wcdma" also becomes "3G".
						netType = "3G";
					}
					break;
				}

				FileLogger.error("getNetworkType", "Network getSubtype : " + Integer.valueOf(nSubType).toString());
			}
		}
		// FileLogger.error writes to the log file whether or not Logcat output is enabled, so
		// every call leaves file lines.
		FileLogger.error("getNetworkType", "Network Type : " + netType);

		return netType;
	}

	// 生成身份验证字符串
	private static String sign(String secKey, String timestamp, String nonce) {

		List<String> arr = new ArrayList<String>();
		arr.add(secKey);
		arr.add(timestamp);
		arr.add(nonce);

		// Sorting makes the result independent of argument order. The strings are joined in
		// natural String order, which compares UTF-16 code units, so digits sort before uppercase
		// letters and uppercase before lowercase.
		Collections.sort(arr);

		StringBuilder sb = new StringBuilder();
		for (String str : arr) {
			sb.append(str);
		}
		String src = sb.toString();

		// HashUtil.hash receives the algorithm name "SHA1" and the joined text. Its return value
		// is the signature that getSignedParams stores.
		return HashUtil.hash("SHA1", src);
	}
}
