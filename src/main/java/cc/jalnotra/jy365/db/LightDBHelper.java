/*
 * Keeps small per-app settings in the private SharedPreferences file "jy365": the login user ID,
 * password, device number and screen ratio. Every method opens the file through getPreferences.
 * The setters write with commit(), which blocks until the value is on disk, and ignore its boolean
 * result. The getters fall back to defaults: "" for strings and 2 for the screen ratio.
 */
package cc.jalnotra.jy365.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * 轻量存储（SharedPreferences "jy365"）：登录用户、密码、设备号、屏幕比例
 */
public class LightDBHelper {
	private static final String NAME = "jy365";
	private static final String USER_MAIL = "userMail";
	private static final String USER_PASSWORD = "userPassword";
	private static final String IMEI = "imei";
	private static final String SCREEN_SIZE = "screenSize";

	/**
	 * MODE_PRIVATE keeps the file readable only by this app's user ID.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 登录用户ID
	 */
	public static String getUserMail(Context context) {
		// Returns "" when no user has been saved yet, so callers can test for an empty string
		// instead of null.
		return getPreferences(context).getString(USER_MAIL, "");
	}

	public static void setUserMail(Context context, String userMail) {
		getPreferences(context).edit().putString(USER_MAIL, userMail).commit();
	}

	public static String getUserPassword(Context context) {
		return getPreferences(context).getString(USER_PASSWORD, "");
	}

	public static void setUserPassword(Context context, String password) {
		getPreferences(context).edit().putString(USER_PASSWORD, password).commit();
	}

	/**
	 * 已保存的设备号，没有时取手机设备号，都没有时返回 ""
	 */
	public static String getImei(Context context) {
		// The saved value takes priority; the phone's device ID is only consulted when nothing, or
		// an empty string, is stored.
		String imei = getPreferences(context).getString(IMEI, "");
		if (!imei.equals("")) {
			return imei;
		}
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the phone-state permission; without it a SecurityException is
			// thrown and caught, leaving imei as "". It may also return null, for example on
			// devices without telephony.
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Normalises null to "", so the method never returns null. The value read from the phone
		// is not saved back, so each call repeats the lookup until setImei stores one.
		if (imei == null) {
			imei = "";
		}
		return imei;
	}

	public static void setImei(Context context, String imei) {
		getPreferences(context).edit().putString(IMEI, imei).commit();
	}

	/**
	 * 屏幕比例，未设置时为 2（默认）
	 */
	public static int getScreenSize(Context context) {
		// Falls back to 2 when the key was never written.
		return getPreferences(context).getInt(SCREEN_SIZE, 2);
	}

	public static void setScreenSize(Context context, int screenSize) {
		getPreferences(context).edit().putInt(SCREEN_SIZE, screenSize).commit();
	}
}
