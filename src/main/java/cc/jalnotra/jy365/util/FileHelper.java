/*
 * Downloads course videos, images and e-book chapters into the folders SystemSetting provides. The
 * video download streams into a .tmp file while updating the item's sizes and asking
 * RefreshManager to redraw the list. It then renames the file and stores a PathInfo row through
 * PathInfoDao; DownloadThread's stop flag can end it early. Images use the same temp-then-rename
 * steps, and chapters are fetched as text through HttpDownloader and written in one go.
 */
package cc.jalnotra.jy365.util;

import android.content.Intent;

import cc.jalnotra.jy365.activity.ChapterInfoActivity;
import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.activity.download.DownloadThread;
import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.ChannelInfos;
import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.handler.NotifyHandler;

import com.kaixinbook.Read;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class FileHelper {

	/**
	 * 下载课程视频到 GetCqDownVideo()/课程编号+扩展名，完成后记录 PathInfo（已下载列表据此显示）。
	 * 先写到 .tmp 文件，完整后才改名，未下完的文件不会被当作已下载。
	 */
	public static void downloadUserCourseFile(MainActivity activity,
			UserCourseInfo item, String expansion, boolean isOpen) {
		// isStop 由 MainActivity.onDestroy 置位，新的下载开始时清除
		DownloadThread.isStop = false;
		String path = SystemSetting.GetCqDownVideo() + "/"
				+ item.getCourseNumber() + expansion;
		File tempFile = new File(path + ".tmp");
		long current = 0;
		int len = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					item.getDOWNLOAD_URL()).openConnection();
			// This is -1 when the server sends no length; the progress updates below are then
			// skipped, and only the final refresh reports the size.
			long total = conn.getContentLengthLong();
			item.setTotalSize(total);
			item.setCurrentSize(0);
			RefreshManager.refresh();
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tempFile)) {
				byte[] buffer = new byte[4096];
				int lastPercent = 0;
				// The stop flag is checked before each read, so a stop takes effect after at most
				// one more 4096-byte block.
				while (!DownloadThread.isStop && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					current += len;
					// 下载列表见到满进度就去取 PathInfo，所以写完并登记后才报满
					if (current < total) {
						item.setCurrentSize(current);
						// For example, 1,000,000 of 4,000,000 bytes gives 25; a refresh fires only
						// when the whole percent changes, so there are at most 99 during the loop.
						int percent = (int) (current * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							RefreshManager.refresh();
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			tempFile.delete();
			return;
		}
		// 被停止
		if (len != -1) {
			tempFile.delete();
			return;
		}
		tempFile.renameTo(new File(path));

		PathInfo pathInfo = new PathInfo();
		pathInfo.setCourseId(item.getCourseNumber());
		pathInfo.setCourseName(item.getCourseName());
		pathInfo.setPathName(path);
		pathInfo.setUserId(LightDBHelper.getUserMail(activity));
		// A missing or empty last location starts playback at the beginning; otherwise the
		// location is parsed as an integer and converted by the activity.
		if (item.getLastLocation() == null || item.getLastLocation().equals("")) {
			pathInfo.setTimeNode("000000");
		} else {
			pathInfo.setTimeNode(activity.GetTimeNodeFromLocation(Integer
					.parseInt(item.getLastLocation())));
		}
		pathInfo.setState(0);
		new PathInfoDao(activity).addPathInfo(pathInfo);

		// Setting both sizes to the bytes actually read shows full progress, even when the server
		// gave no length.
		item.setTotalSize(current);
		item.setCurrentSize(current);
		RefreshManager.refresh();
	}

	/**
	 * 下载首页轮播文章图片
	 */
	public static void downloadImage(String url, ArticleInfo articleInfo) {
		saveImage(url);
	}

	/**
	 * 下载频道图片
	 */
	public static void downloadImage(String url, ChannelInfos channelInfos) {
		saveImage(url);
	}

	/**
	 * 图片存为图片目录下的 "url 文件名（不含扩展名）.jpg"
	 */
	private static void saveImage(String url) {
		File file = new File(SystemSetting.GetImageFolder() + "/" + baseName(url) + ".jpg");
		File tempFile = new File(file.getPath() + ".tmp");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tempFile)) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			}
			// The file is renamed only after the whole body is written, so a failed download never
			// leaves a partial .jpg.
			tempFile.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
			tempFile.delete();
		}
	}

	/**
	 * 下载电子书章节到书籍目录，isOpen 时用阅读器打开
	 */
	public static void downloadbookFile(ChapterInfoActivity activity,
			String url, String expansion, boolean isOpen) {
		// The whole chapter is read into memory; null means the fetch failed, and then nothing is
		// written.
		String content = new HttpDownloader().download(url);
		if (content == null) {
			return;
		}
		File file = new File(SystemSetting.GetBookFolder() + "/" + baseName(url) + expansion);
		// Written as UTF-8; an existing file with the same name is overwritten.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			writer.write(content);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (isOpen) {
			Intent intent = new Intent(activity, Read.class);
			intent.putExtra("s", content);
			intent.putExtra("aaa", file.getPath());
			activity.startActivity(intent);
		}
	}

	/**
	 * url 中的文件名，不含扩展名（没有扩展名时为整个文件名）
	 */
	public static String baseName(String url) {
		String name = url.substring(url.lastIndexOf("/") + 1);
		return name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name;
	}

	/**
	 * 发送空消息
	 */
	public static void sendMsg(int what, NotifyHandler handler) {
		// Carries only the code, so arg1 is 0 and obj is null; code 2 of NotifyHandler needs a
		// File in obj.
		handler.sendEmptyMessage(what);
	}
}
