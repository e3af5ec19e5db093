/*
 * Holds the logged-in user's id in a static field, which stays null until something assigns it.
 */
package cc.jalnotra.jy365.util;

/**
 * 全局常量
 */
public class GobalConstants {

	/**
	 * 当前登录用户
	 */
	public static class UserHelper {
		public static String userId;
	}
}
