package cc.jalnotra.jy365.util;

import cc.jalnotra.jy365.application.UserAllInfoApplication;

public class CommonUtil {

	/**
	 * 在主线程执行
	 */
	public static void runOnUIThread(Runnable runnable) {
		UserAllInfoApplication.mainHandler.post(runnable);
	}
}
