package cc.jalnotra.jy365.activity.download;

/**
 * 课程文件下载线程。isStop 由 MainActivity.onDestroy 置位，正在进行的课程下载
 * （FileHelper.downloadUserCourseFile）读到后停止。
 */
public class DownloadThread extends Thread {
	public static volatile boolean isStop = false;
}
