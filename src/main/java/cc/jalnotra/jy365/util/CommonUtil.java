/*
 * Small helpers for posting work to the main thread and comparing dotted version strings.
 */
package cc.jalnotra.jy365.util;

import cc.jalnotra.jy365.application.UserAllInfoApplication;

public class CommonUtil {

	/**
	 * 在主线程执行
	 */
	public static void runOnUIThread(Runnable runnable) {
		// Post always queues the task, so it runs later even when called from the main thread.
		UserAllInfoApplication.mainHandler.post(runnable);
	}

	/**
	 * 比较版本号：逐段按数字比较，"1.10" 比 "1.9" 新；大于 0 表示 a 比 b 新
	 */
	public static int compareVersion(String a, String b) {
		String[] as = a.trim().split("\\."), bs = b.trim().split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			// A missing segment counts as 0, so "1.2" and "1.2.0" compare equal; a non-numeric
			// segment throws NumberFormatException.
			int x = i < as.length ? Integer.parseInt(as[i]) : 0;
			int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
			if (x != y) {
				return x - y;
			}
		}
		return 0;
	}
}
