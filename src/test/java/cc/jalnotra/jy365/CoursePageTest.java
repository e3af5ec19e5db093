/*
 * Tests the course page reached from the library or my-course tabs. It checks the page's fields
 * against the server's data, the back button, starting playback or a web page, and progress read
 * again when the activity returns. Helpers find and open a course by number and turn server values
 * (seconds, percent strings) into what the page shows.
 */
package cc.jalnotra.jy365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.HtmlActivity3;
import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.activity.VideoPlayerActivity;
import cc.jalnotra.jy365.appinterface.UploadTimeNode;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.fragment.CourseLibraryFragment;

import com.jy365.jingjiang.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/** Jobs 11, 12 and 15: the course page, playing a course, progress read again on return. */
public class CoursePageTest extends AppTestCase {

	/** Opens the course library tab and taps the row of the course; returns once its page shows. */
	static void openFromLibrary(MainActivity main, String courseNumber) {
		click(main, R.id.courselibrarylayout);
		ListView list = find(main, R.id.newcourse_listview2);
		waitFor("the new courses", () -> list.getAdapter().getCount() > 0);
		int row = 0;
		// Walks the loaded rows until the course number matches, so the course must be among the
		// rows already loaded.
		while (!((CourseInfo) list.getAdapter().getItem(row)).getCourse_Number().equals(courseNumber)) {
			row++;
		}
		String name = ((CourseInfo) list.getAdapter().getItem(row)).getCourse_Name();
		tapRow(list, row);
		// Also waiting for the name keeps an earlier course's page from passing the check.
		waitFor("the page of " + courseNumber, () -> main.findViewById(R.id.playcourselayout).getVisibility() == View.VISIBLE
				&& name.equals(text(main, R.id.coursename_tv)));
	}

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The time node (HHmmss) of the user's last location in the course, as the server keeps it. */
	static String lastTimeNode(String userId, String courseNumber) {
		int seconds = Integer.parseInt(StubServer.getLastLocation(userId, courseNumber));
		// For example, 675 seconds gives 675/3600 = 0 hours, 675/60 % 60 = 11 minutes and 675 % 60
		// = 15 seconds, so "001115"; Locale.ROOT keeps the digits ASCII.
		return String.format(Locale.ROOT, "%02d%02d%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** The page shows a progress such as "37.5%" rounded half up, as a whole percent. */
	private static String shown(String progress) {
		// For example, "37.5%" becomes 37.5, Math.round gives 38, and the result is "38%"; a null
		// progress shows "0%".
		return progress == null ? "0%" : Math.round(Float.parseFloat(progress.replace("%", ""))) + "%";
	}

	@Test
	public void coursePageShowsCourseAndBackReturnsToLibrary() {
		MainActivity main = startMain();
		openFromLibrary(main, "KC1111");
		assertEquals("必修", text(main, R.id.coursetype_tv));
		assertEquals("赵丽", text(main, R.id.courseteache_tv));
		assertEquals("2", text(main, R.id.score_tv));
		assertEquals("30分钟", text(main, R.id.duration_tv));
		String progress = shown(StubServer.getProgress("u1001", "KC1111"));
		// The stub server's progress for this user and course rounds to 38%.
		assertEquals("38%", progress);
		assertEquals(progress, text(main, R.id.courseprogress_tv));
		// The bar holds the same whole percent.
		assertEquals(38, ((ProgressBar) main.findViewById(R.id.course_progress)).getProgress());

		click(main, R.id.palycourseback_bt);
		// The page hides, and the library fragment shows again in the frame.
		waitFor("the library again", () -> main.findViewById(R.id.playcourselayout).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.framelayout).getVisibility());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof CourseLibraryFragment);
		ListView list = find(main, R.id.newcourse_listview2);
		waitFor("the new courses", () -> list.getAdapter().getCount() > 0);
	}

	@Test
	public void backFromMyCourseReturnsToMyCourseList() {
		MainActivity main = startMain();
		click(main, R.id.mycourselayout);
		ListView list = find(main, R.id.mycourse_listview);
		waitFor("my courses", () -> list.getAdapter().getCount() > 0);
		tapRow(list, 0);
		// Checked at once, because the tap shows the page without waiting for a thread.
		assertEquals(View.VISIBLE, main.findViewById(R.id.playcourselayout).getVisibility());
		click(main, R.id.palycourseback_bt);
		assertEquals(View.GONE, main.findViewById(R.id.playcourselayout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.framelayout).getVisibility());
		// It is the same list view instance, so the my-course list was not rebuilt.
		assertEquals(list, main.findViewById(R.id.mycourse_listview));
	}

	@Test
	public void playOpensPlayerAtLastPositionAndCountsClick() {
		MainActivity main = startMain();
		openFromLibrary(main, "KC1111");
		// The click count is read before play, so the test can check for exactly one more.
		int clicks = StubServer.getClickCount("KC1111");
		click(main, R.id.chooseplay_iv);
		Intent player = waitForStarted(main, VideoPlayerActivity.class);
		// Playback starts at the server's last location for the user, given as an HHmmss time
		// node.
		assertEquals(lastTimeNode("u1001", "KC1111"), player.getStringExtra("timeNode"));
		assertEquals("001115", player.getStringExtra("timeNode"));
		// The player is given the course's remote file URL.
		assertEquals("http://www.service.example/files/course1.mp4", player.getStringExtra("pathName"));
		assertEquals("KC1111", player.getStringExtra("courseId"));
		// The click is counted by a background request, so the test waits for it.
		waitFor("the click counted", () -> StubServer.getClickCount("KC1111") == clicks + 1);
	}

	@Test
	public void h5CourseOpensItsWebPage() {
		MainActivity main = startMain();
		openFromLibrary(main, "KC1113");
		// This H5 course has no download button.
		assertEquals(View.GONE, main.findViewById(R.id.download_iv_layout).getVisibility());
		int clicks = StubServer.getClickCount("KC1113");
		click(main, R.id.chooseplay_iv);
		Intent page = waitForStarted(main, HtmlActivity3.class);
		assertEquals("http://www.service.example/files/h5/KC1113.html", page.getStringExtra("url"));
		// Opening the H5 page counts no click.
		assertEquals(clicks, StubServer.getClickCount("KC1113"));
	}

	@Test
	public void progressReadAgainOnReturnToCoursePage() {
		loggedIn("u1003", "111111");
		// The controller is kept so the test can drive the lifecycle later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		openFromLibrary(main, "KC2201");
		assertEquals(shown(StubServer.getProgress("u1003", "KC2201")), text(main, R.id.courseprogress_tv));

		// Meanwhile the user studies half of the 35 minutes (the server takes the furthest point).
		new UploadTimeNode("u1003", "KC2201", "001730").connect();
		// 001730 is 17 minutes 30 seconds, which is 1050 of the course's 2100 seconds; the
		// server's new progress is read before the page returns.
		String progress = shown(StubServer.getProgress("u1003", "KC2201"));
		// Leaving and returning to the activity makes the page read the progress again.
		controller.pause().stop().restart().start().resume();
		waitFor("the progress read again", () -> progress.equals(text(main, R.id.courseprogress_tv)));
		// The bar shows the same percent as the text.
		assertEquals(progress, ((ProgressBar) main.findViewById(R.id.course_progress)).getProgress() + "%");
	}
}
