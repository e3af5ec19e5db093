/*
 * Keeps the download list's adapter in a static field and lets download threads have that list
 * redrawn on the main thread.
 */
package cc.jalnotra.jy365.util;

import cc.jalnotra.jy365.adapter.CourseDownloadAdapter;

import java.util.List;

/**
 * 下载中列表的刷新：下载线程更新进度后在主线程刷新列表
 */
public class RefreshManager {
	private static CourseDownloadAdapter mCourseDownloadAdapter;

	public static void setRefreshData(List<Object> downloadList,
			CourseDownloadAdapter courseDownloadAdapter) {
		mCourseDownloadAdapter = courseDownloadAdapter;
	}

	public static void refresh() {
		CommonUtil.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// setRefreshData must have run before this runnable executes, because the adapter
				// field starts out null.
				mCourseDownloadAdapter.notifyDataSetChanged();
			}
		});
	}
}
