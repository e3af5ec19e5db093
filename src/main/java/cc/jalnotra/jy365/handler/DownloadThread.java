/*
 * Downloads a file from the given URL into jy365/update on external storage, keeping the last path
 * segment as its name. It publishes progress through static volatile fields, which another thread
 * polls. Success is reported by setting finished and then sending message 2 with the File to the
 * handler. On an IOException, finished is still set, but no message is sent, so listeners must
 * watch the flag to learn of a failure.
 */
package cc.jalnotra.jy365.handler;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装文件到 jy365/update，完成后发消息 2（obj 为文件）给 NotifyHandler
 */
public class DownloadThread extends Thread {
	/**
	 * 供 NotifyThread 读取的进度：已下载字节数、总字节数、是否结束
	 */
	static volatile long downloadSize;
	/**
	 * When the server sends no Content-Length, getContentLengthLong returns -1, so readers must
	 * not compute a percentage from this value without checking it.
	 */
	static volatile long fileSize;
	/**
	 * This is written last on both the success and failure paths, after the streams are closed, so
	 * a reader that sees true also sees the final downloadSize.
	 */
	static volatile boolean finished;

	private NotifyHandler handler;
	private String url;

	public DownloadThread(Context context, NotifyHandler handler, String url) {
		this.handler = handler;
		this.url = url;
		// 在启动 NotifyThread 之前清零
		downloadSize = 0;
		fileSize = 0;
		finished = false;
	}

	@Override
	public void run() {
		// mkdirs creates any missing parent folders; its result is ignored, and a directory that
		// could not be created makes the FileOutputStream below throw.
		File dir = new File(Environment.getExternalStorageDirectory() + "/jy365/update");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Everything after the last slash becomes the file name, e.g. a URL ending in
		// "/files/app-2.apk" saves "app-2.apk", and an existing file with that name is
		// overwritten.
		File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			fileSize = conn.getContentLengthLong();
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					// Only this thread writes the counter, so the non-atomic += on the volatile
					// field loses no updates, and readers see each new total.
					downloadSize += len;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The file may hold a partial download here; it is left on disk.
			finished = true;
			return;
		}
		finished = true;
		// finished is set before the message, so the handler can rely on the progress fields being
		// final when it receives the File.
		handler.sendMessage(handler.obtainMessage(2, file));
	}
}
