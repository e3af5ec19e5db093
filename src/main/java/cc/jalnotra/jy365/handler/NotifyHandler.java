/*
 * Turns messages handled on the main looper into a single update notification. Code 0 posts an
 * ongoing notification at 0%, code 1 moves its bar to the percent in arg1, and code 2 marks it
 * done with the File in obj and opens that file with the package installer. One builder is kept
 * across messages, so each case sets only the fields it changes and the rest carry over.
 */
package cc.jalnotra.jy365.handler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * 版本更新下载的通知栏进度：0 开始，1 进度（arg1 为百分比），2 完成（obj 为下载的文件）并提示安装
 */
public class NotifyHandler extends Handler {
	/**
	 * Every notify call uses this id, so each call replaces the previous notification instead of
	 * adding a new one.
	 */
	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL_ID = "update";

	private Context context;
	private NotificationManager notificationManager;
	private Notification.Builder builder;

	public NotifyHandler(Context context) {
		// Bound to the main looper, so messages sent from the download or progress threads are
		// handled on the main thread.
		super(Looper.getMainLooper());
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android O on, a notification needs a channel; low importance keeps the frequent
		// progress updates from making sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(
					CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			builder.setContentTitle("正在下载").setContentText("0%")
					.setProgress(100, 0, false).setOngoing(true);
			notificationManager.notify(NOTIFY_ID, builder.build());
			break;
		case 1:
			// 下载已结束时不再更新，免得晚到的进度盖住“下载完成”
			if (!DownloadThread.finished) {
				builder.setContentText(msg.arg1 + "%").setProgress(100, msg.arg1, false);
				notificationManager.notify(NOTIFY_ID, builder.build());
			}
			break;
		case 2:
			File file = (File) msg.obj;
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentTitle("下载完成").setContentText(file.getName())
					.setProgress(0, 0, false).setOngoing(false);
			notificationManager.notify(NOTIFY_ID, builder.build());
			// 安装
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// Needed because the context given to the constructor need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		}
		super.handleMessage(msg);
	}
}
