/*
 * Builds the app's folders under the external storage root at jy365/download, jy365/image and
 * jy365/book, creating a missing one on each call.
 */
package cc.jalnotra.jy365.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地存储目录，不存在时创建
 */
public class SystemSetting {

	/**
	 * 课程视频下载目录
	 */
	public static String GetCqDownVideo() {
		return getFolder("download");
	}

	/**
	 * 图片目录
	 */
	public static String GetImageFolder() {
		return getFolder("image");
	}

	/**
	 * 电子书章节目录
	 */
	public static String GetBookFolder() {
		return getFolder("book");
	}

	private static String getFolder(String name) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/jy365/" + name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Returned without a trailing slash, so callers add "/" before file names.
		return dir.getPath();
	}
}
