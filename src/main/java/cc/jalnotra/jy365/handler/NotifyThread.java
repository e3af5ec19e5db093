/*
 * Every 300 ms, until DownloadThread's finished flag is set, computes the percent from its size
 * fields and posts it to NotifyHandler as message 1; an interrupt ends the loop.
 */
package cc.jalnotra.jy365.handler;

import android.content.Context;

/**
 * 每 300 毫秒把版本更新下载的进度（百分比）发给 NotifyHandler，下载结束时停止
 */
public class NotifyThread extends Thread {
	private NotifyHandler handler;

	public NotifyThread(Context context, NotifyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		while (!DownloadThread.finished) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
			if (DownloadThread.fileSize > 0) {
				// For example, 512 of 2048 bytes gives 25; the fileSize check skips reporting
				// until a size is known and avoids dividing by zero.
				int percent = (int) (DownloadThread.downloadSize * 100 / DownloadThread.fileSize);
				handler.sendMessage(handler.obtainMessage(1, percent, 0));
			}
		}
	}
}
