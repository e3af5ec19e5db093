/*
 * Robolectric tests drive MainActivity through downloading courses and the download tab. Each
 * download runs the same way: tap the open course page's download button, answer the size
 * question, then poll the UserCourseInfo item in MainActivity's download adapter until its current
 * size equals a positive total size. askDownload and download wrap these steps, and onDevice names
 * the file a finished download should leave in the app's video download folder. The tests then
 * open the download tab and check the pending list and the finished list, which is built from
 * PathInfo records. They also cover playing, deleting and clearing. A course page must be open,
 * through CoursePageTest.openFromLibrary, before askDownload is called.
 */
package cc.jalnotra.jy365;

import static cc.jalnotra.jy365.CoursePageTest.lastTimeNode;
import static cc.jalnotra.jy365.CoursePageTest.openFromLibrary;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.activity.VideoPlayerActivity;
import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.util.SystemSetting;

import com.jy365.jingjiang.R;

import java.io.File;
import java.text.DecimalFormat;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 13 and 14: downloading a course from its page, and the download tab. */
public class DownloadTest extends AppTestCase {

	/**
	 * The device file is the course number plus ".mp4" inside the download folder, so "KC1111"
	 * gives KC1111.mp4 there.
	 */
	private static File onDevice(String courseNumber) {
		return new File(SystemSetting.GetCqDownVideo(), courseNumber + ".mp4");
	}

	/** Taps the page's download button and waits for the size question (a new one each time). */
	private static AlertDialog askDownload(MainActivity main) {
		// The dialog shown before the tap is kept so the wait can tell a new dialog from an old
		// one; without it a second call would return the first dialog at once. If no dialog
		// existed before, `before` is null and the null check below still requires one to appear.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(main, R.id.download_iv);
		waitFor("the size question", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	private static View row(ListView list, int position) {
		// Builds a row with no recycled view, so its texts come from the adapter's current item
		// even when the list has not laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** Asks for the download of the open course, confirms it and waits until the file is whole. */
	private static void download(MainActivity main) {
		clickOk(askDownload(main));
		waitForToast("开始下载...");
		// The item is read at position 0, so this helper expects no earlier entry in the download
		// adapter.
		UserCourseInfo item = (UserCourseInfo) main.getCourseDownloadAdapter().getItem(0);
		// The total must be positive first: before the size is known both sizes can be zero, which
		// would pass as equal.
		waitFor("the download", () -> item.getTotalSize() > 0 && item.getCurrentSize() == item.getTotalSize());
	}

	@Test
	public void downloadAskedConfirmedAndFinished() {
		MainActivity main = startMain();
		openFromLibrary(main, "KC1111");
		AlertDialog ask = askDownload(main);
		File served = new File("stubs/server/files/course1.mp4"); // KC1111's DOWNLOAD_URL
		// The expected size is the served file's bytes divided by 1024 twice and formatted to two
		// decimals, so 3,145,728 bytes gives "3.00".
		String mb = new DecimalFormat("0.00").format(served.length() / 1024.0 / 1024.0);
		assertEquals("此视频大小为:" + mb + "MB,是否确认下载？", title(ask));
		clickOk(ask);
		waitForToast("开始下载...");
		assertEquals(1, main.getCourseDownloadAdapter().getCount());
		UserCourseInfo item = (UserCourseInfo) main.getCourseDownloadAdapter().getItem(0);
		waitFor("the download", () -> item.getTotalSize() > 0 && item.getCurrentSize() == item.getTotalSize());
		// The file on the device must have the same length as the served file.
		assertEquals(served.length(), onDevice("KC1111").length());
		View pendingRow = main.getCourseDownloadAdapter().getView(0, null, null);
		assertEquals("党的历史与基本经验", ((TextView) pendingRow.findViewById(R.id.downname_tv)).getText().toString());
		assertEquals("100%", ((TextView) pendingRow.findViewById(R.id.downsize_tv)).getText().toString());
		openFromLibrary(main, "KC3001");
		clickOk(askDownload(main));
		// The second course is appended after KC1111, so it sits at position 1.
		UserCourseInfo second = (UserCourseInfo) main.getCourseDownloadAdapter().getItem(1);
		waitFor("the second download", () -> second.getTotalSize() > 0 && second.getCurrentSize() == second.getTotalSize());

		// Shown on the download tab, the whole files leave the pending list for the finished one, once each.
		click(main, R.id.downloadlayout);
		ListView pending = find(main, R.id.undownload_listview);
		// a refresh of the pending list, as a running download makes, moves the next whole one over
		waitFor("the pending list emptied", () -> {
			main.getCourseDownloadAdapter().notifyDataSetChanged();
			// Idling the main looper for 20 ms lets the work posted by the refresh run before the
			// list is counted.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return pending.getAdapter().getCount() == 0;
		});
		ListView finished = find(main, R.id.download_listview);
		assertEquals(2, finished.getAdapter().getCount());
		// Pressing the finished-list button again must not add entries, so the count stays 2.
		click(main, R.id.download_bt);
		assertEquals(2, finished.getAdapter().getCount());
		// The finished list has no fixed order, so KC1111's position is found first and the other
		// position must hold KC3001.
		int kc1111 = ((PathInfo) finished.getAdapter().getItem(0)).getCourseId().equals("KC1111") ? 0 : 1;
		assertEquals("KC1111", ((PathInfo) finished.getAdapter().getItem(kc1111)).getCourseId());
		assertEquals("KC3001", ((PathInfo) finished.getAdapter().getItem(1 - kc1111)).getCourseId());
		assertEquals("党的历史与基本经验", ((TextView) row(finished, kc1111).findViewById(R.id.playname_tv)).getText().toString());
	}

	@Test
	public void downloadRefusedWhenOfflineRunningOrOnDevice() {
		MainActivity main = startMain();
		openFromLibrary(main, "KC3001");
		// Inside withoutNetwork the confirmation is refused with the no_network toast and nothing
		// enters the download adapter.
		withoutNetwork(() -> {
			clickOk(askDownload(main));
			waitForToast(main.getString(R.string.no_network));
			assertEquals(0, main.getCourseDownloadAdapter().getCount());
		});

		// Asked twice before the first is confirmed: the second finds the course downloading.
		AlertDialog first = askDownload(main);
		AlertDialog second = askDownload(main);
		// Two separate dialogs prove that askDownload waited for a new one and did not return the
		// open one.
		assertNotSame(first, second);
		clickOk(first);
		clickOk(second);
		waitForToast("当前课程正在下载，请稍等！");
		assertEquals(1, main.getCourseDownloadAdapter().getCount());
		UserCourseInfo item = (UserCourseInfo) main.getCourseDownloadAdapter().getItem(0);
		waitFor("the download", () -> item.getTotalSize() > 0 && item.getCurrentSize() == item.getTotalSize());

		// Once the file is whole, tapping download only shows a toast; the latest dialog staying
		// the same proves no size question was asked.
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		click(main, R.id.download_iv);
		waitForToast("该课程已经下载！");
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
		// Opened again, the page of a course on the device offers no download.
		click(main, R.id.palycourseback_bt);
		// The page is left first and the library waited for, so the reopened page is built fresh
		// from the device state.
		waitFor("the library again", () -> main.findViewById(R.id.playcourselayout).getVisibility() == View.GONE);
		openFromLibrary(main, "KC3001");
		assertEquals(View.GONE, main.findViewById(R.id.download_iv_layout).getVisibility());
	}

	@Test
	public void finishedCoursePlaysFromFileOrIsDeleted() {
		MainActivity main = startMain();
		openFromLibrary(main, "KC1111");
		download(main);
		click(main, R.id.downloadlayout);
		click(main, R.id.download_bt);
		ListView finished = find(main, R.id.download_listview);
		assertEquals(1, finished.getAdapter().getCount());

		// Play starts VideoPlayerActivity with pathName set to the device file and timeNode set to
		// the last time node stored for u1001 and this course.
		row(finished, 0).findViewById(R.id.playplay_bt).performClick();
		Intent player = waitForStarted(main, VideoPlayerActivity.class);
		File file = onDevice("KC1111");
		assertEquals(file.getPath(), player.getStringExtra("pathName"));
		assertEquals(lastTimeNode("u1001", "KC1111"), player.getStringExtra("timeNode"));

		// Delete removes the file and the finished row, and it leaves the PathInfo lookup for the
		// course with no course name.
		row(finished, 0).findViewById(R.id.playdelete_bt).performClick();
		waitForToast("刪除成功！");
		assertFalse(file.exists());
		assertEquals(0, finished.getAdapter().getCount());
		assertNull(new PathInfoDao(main).findPathInfoByName("KC1111").getCourseName());
	}

	@Test
	public void clearEmptiesPendingListOrDeletesFinishedFiles() {
		MainActivity main = startMain();
		// A download that cannot be written (a folder stands where its file goes) stays pending.
		openFromLibrary(main, "KC2201");
		// A folder made at the download's .tmp path blocks writing the file; mkdirs must succeed
		// or the test setup is wrong.
		File blocked = new File(onDevice("KC2201").getPath() + ".tmp");
		assertTrue(blocked.mkdirs());
		clickOk(askDownload(main));
		UserCourseInfo failed = (UserCourseInfo) main.getCourseDownloadAdapter().getItem(0);
		// The wait ends once a total size is known and the folder at the .tmp path no longer
		// exists.
		waitFor("the failed download", () -> failed.getTotalSize() > 0 && !blocked.exists());
		click(main, R.id.downloadlayout);
		ListView pending = find(main, R.id.undownload_listview);
		assertEquals(1, pending.getAdapter().getCount());
		// The failed download stays on the pending list and shows 0%.
		assertEquals("0%", ((TextView) row(pending, 0).findViewById(R.id.downsize_tv)).getText().toString());
		// Clear on the pending tab asks the surequitallmp4 question; confirming it empties the
		// pending list at once.
		click(main, R.id.clear_file);
		AlertDialog sure = waitForDialog();
		assertEquals(main.getString(R.string.surequitallmp4), title(sure));
		clickOk(sure);
		assertEquals(0, pending.getAdapter().getCount());

		openFromLibrary(main, "KC1111");
		download(main);
		click(main, R.id.downloadlayout);
		click(main, R.id.download_bt);
		ListView finished = find(main, R.id.download_listview);
		assertEquals(1, finished.getAdapter().getCount());
		// Clear on the finished tab deletes the downloaded file as well as its row.
		click(main, R.id.clear_file);
		clickOk(waitForDialog());
		assertFalse(onDevice("KC1111").exists());
		assertEquals(0, finished.getAdapter().getCount());
	}
}
