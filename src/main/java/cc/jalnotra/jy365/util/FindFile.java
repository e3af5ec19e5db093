/*
 * Lists the files directly inside the video or image folder whose names end in a given suffix,
 * each as a map with "name" and "path". It also deletes single files or whole directory trees.
 */
package cc.jalnotra.jy365.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查找、删除本地文件
 */
public class FindFile {

	/**
	 * 下载目录中的 mp4 文件，键 "name"（文件名）和 "path"（路径）
	 */
	public List<HashMap<String, String>> getMp4PathFromSD() {
		return getFiles(SystemSetting.GetCqDownVideo(), ".mp4");
	}

	/**
	 * 图片目录中的图片文件，键同上
	 */
	public List<HashMap<String, String>> getimagePathFromSD() {
		return getFiles(SystemSetting.GetImageFolder(), ".jpg");
	}

	private List<HashMap<String, String>> getFiles(String folder, String end) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		File[] files = new File(folder).listFiles();
		// listFiles gives null when the folder cannot be read, which yields an empty list;
		// subfolders are not searched, and the suffix match is case-sensitive.
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(end)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", file.getName());
					map.put("path", file.getPath());
					list.add(map);
				}
			}
		}
		return list;
	}

	/**
	 * 删除文件，目录连同其中内容一起删除
	 */
	public void RecursionDeleteFile(File file) {
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles != null) {
				for (File f : childFiles) {
					// Children go first because a directory can be deleted only once it is empty;
					// the delete results are ignored.
					RecursionDeleteFile(f);
				}
			}
		}
		file.delete();
	}
}
