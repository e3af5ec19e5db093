/*
 * Robolectric tests cover MainActivity's More tab: the profile, score and course rankings, the
 * help and about pages, the screen-size setting, password change, version check and update, sign
 * out, and the back key. startMainAs logs a given user in before the activity is built, and row
 * joins a rank row's name and value into one string. Tests that change stub server state (a
 * password or the version) put it back in a finally block, so later tests find the usual state.
 */
package cc.jalnotra.jy365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.LoginActivity;
import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.appinterface.SetUserPassword;
import cc.jalnotra.jy365.data.CourseRankInfo;
import cc.jalnotra.jy365.db.LightDBHelper;

import com.jy365.jingjiang.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Jobs 16-19: the More tab, change password, version check, sign out and the back key. */
public class MoreTabTest extends AppTestCase {

	private static MainActivity startMainAs(String userId, String password) {
		// The login is stored before the activity is built so MainActivity starts as that user;
		// idle then runs the startup work.
		loggedIn(userId, password);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The two texts of row {@code position} of a rank list. */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.rankname_tv) + " " + text(row, R.id.rankvalue_tv);
	}

	private static void openPasswordPage(MainActivity main) {
		click(main, R.id.morelayout);
		click(main, R.id.settinglayout);
		click(main, R.id.pw_layout);
	}

	private static void pressBack(MainActivity main) {
		// Only the key-down event is sent; idle lets the quit dialog it opens appear.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void moreTabShowsProfileScoreRankAndCourseRank() {
		MainActivity main = startMain();
		View screen = main.getWindow().getDecorView();
		click(main, R.id.morelayout);
		click(main, R.id.profileinfolayout);
		waitFor("the profile", () -> text(screen, R.id.pfusername_tv).equals("张三"));
		// The five profile texts are joined with spaces and compared in one assertion.
		assertEquals("市教育局 科员 60 24.5 2", text(screen, R.id.pfunit_tv) + " " + text(screen, R.id.pfjob_tv) + " "
				+ text(screen, R.id.pfapplytotalscore_tv) + " " + text(screen, R.id.pfhadtotalscore_tv) + " "
				+ text(screen, R.id.pfscorerank_tv));

		click(main, R.id.moreback_bt);
		find(main, R.id.scorelayout).performClick();
		ListView scores = find(main, R.id.scoreranklistview);
		// The score ranking arrives on the main thread from GetRankInfoListThread with 3 rows, in
		// the order shown.
		assertRowsArriveOnMainThread(scores, "MoreFragment$GetRankInfoListThread", 3);
		assertEquals("李四 31|张三 24.5|王五 12", row(scores, 0) + "|" + row(scores, 1) + "|" + row(scores, 2));

		click(main, R.id.moreback_bt);
		find(main, R.id.courselayout).performClick();
		ListView courses = find(main, R.id.courserlistview);
		assertRowsArriveOnMainThread(courses, "MoreFragment$GetCourseRankInfoListThread", 1);
		assertEquals(20, courses.getAdapter().getCount());
		// The course ranking holds 20 rows, each showing the stub server's click count, in
		// non-increasing order. Starting from Integer.MAX_VALUE lets the first row pass the check.
		int before = Integer.MAX_VALUE;
		for (int i = 0; i < 20; i++) {
			CourseRankInfo course = (CourseRankInfo) courses.getAdapter().getItem(i);
			int clicks = StubServer.getClickCount(course.getCourseNumber());
			assertEquals(course.getCourseName() + " " + clicks, row(courses, i));
			assertTrue(clicks <= before);
			before = clicks;
		}
		CourseRankInfo first = (CourseRankInfo) courses.getAdapter().getItem(0);
		// Tapping the top-ranked course opens its course page with the same name.
		tapRow(courses, 0);
		waitFor("the course page", () -> find(main, R.id.coursename_tv) != null);
		assertEquals(first.getCourseName(), text(screen, R.id.coursename_tv));
		assertEquals(View.VISIBLE, find(main, R.id.playcourselayout).getVisibility());
	}

	@Test
	public void helpAboutPagesAndScreenSizeKept() {
		MainActivity main = startMain();
		click(main, R.id.morelayout);
		click(main, R.id.helplayout);
		assertEquals("帮助", ((TextView) find(main, R.id.title_tv)).getText().toString());
		// The help and about pages load a URL ending in article ids 77 and 82.
		assertTrue(shadowOf((WebView) find(main, R.id.aboutUsWebview)).getLastLoadedUrl().endsWith("padarticle.aspx?id=77"));
		click(main, R.id.moreback_bt);
		assertEquals(View.VISIBLE, find(main, R.id.big_layout).getVisibility());
		click(main, R.id.aboutlayout);
		assertEquals("关于我们", ((TextView) find(main, R.id.title_tv)).getText().toString());
		assertTrue(shadowOf((WebView) find(main, R.id.aboutUsWebview)).getLastLoadedUrl().endsWith("padarticle.aspx?id=82"));
		click(main, R.id.moreback_bt);

		click(main, R.id.settinglayout);
		assertEquals(View.VISIBLE, find(main, R.id.normalsize_iv).getVisibility());
		click(main, R.id.scrern_layout);
		// Choosing that size stores 4 through LightDBHelper; leaving settings and coming back
		// shows its mark instead of the normal-size one.
		click(main, R.id.size41_layout);
		assertEquals(4, LightDBHelper.getScreenSize(app()));
		click(main, R.id.moreback_bt);
		click(main, R.id.moreback_bt);
		click(main, R.id.settinglayout);
		assertEquals(View.VISIBLE, find(main, R.id.size41_iv).getVisibility());
		assertEquals(View.GONE, find(main, R.id.normalsize_iv).getVisibility());
	}

	@Test
	public void changePasswordIsStoredOnServerAndDevice() {
		MainActivity main = startMainAs("u1002", "654321");
		try {
			openPasswordPage(main);
			// The old-password field is filled in with the password the user logged in with.
			assertEquals("654321", ((EditText) find(main, R.id.oldpw_et)).getText().toString());
			((EditText) find(main, R.id.pw_et)).setText("abc789");
			((EditText) find(main, R.id.surepw_et)).setText("abc789");
			click(main, R.id.moresave_bt);
			clickOk(waitForDialog());
			waitForToast("修改成功");
			assertEquals("abc789", StubServer.getPassword("u1002"));
			assertEquals("abc789", LightDBHelper.getUserPassword(app()));
			assertEquals("abc789", storedPassword("u1002"));
		} finally {
			// The server password is set back directly, so other tests can still log in as u1002
			// with the original password.
			new SetUserPassword("u1002", "654321").connect();
		}
	}

	@Test
	public void passwordsThatDifferOrAreEmptyGetMessage() {
		MainActivity main = startMainAs("u1002", "654321");
		openPasswordPage(main);
		((EditText) find(main, R.id.pw_et)).setText("abc789");
		((EditText) find(main, R.id.surepw_et)).setText("abc788");
		click(main, R.id.moresave_bt);
		// Passwords that differ, or are empty, are refused with a toast before any dialog opens,
		// and the server keeps the old password.
		assertEquals("两次密码不一致或密码为空", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		((EditText) find(main, R.id.pw_et)).setText("");
		((EditText) find(main, R.id.surepw_et)).setText("");
		click(main, R.id.moresave_bt);
		assertEquals("两次密码不一致或密码为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("654321", StubServer.getPassword("u1002"));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() {
		// Reporting version 2.0 makes the app offer an update at start.
		StubServer.setVersion("2.0");
		try {
			MainActivity main = startMain();
			AlertDialog offer = waitForDialog();
			assertEquals(main.getString(R.string.version_release), shadowOf(offer).getTitle().toString());
			clickOk(offer);
			// A one-element array lets the lambda keep the intent it finds.
			Intent[] install = new Intent[1];
			waitFor("the install offer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			File apk = new File(install[0].getData().getPath());
			// The installed file must have the served APK's length, and that length must be
			// greater than zero.
			assertEquals(new File("stubs/server/files/jy365.apk").length(), apk.length());
			assertTrue(apk.length() > 0);
			NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			List<Notification> shown = shadowOf(nm).getAllNotifications();
			// Exactly one notification is shown, carrying the download-finished title.
			assertEquals(1, shown.size());
			assertEquals("下载完成", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

			click(main, R.id.morelayout);
			click(main, R.id.upgradelayout);
			offer = waitForDialog();
			// Asked again from the More tab, the app offers the same newer version by message.
			assertEquals("当前最新版本为2.0是否更新?", shadowOf(offer).getMessage().toString());
		} finally {
			// The version is set back so later tests see no update on start.
			StubServer.setVersion("1.0");
		}
	}

	@Test
	public void moreTabSaysWhenVersionIsNewest() {
		MainActivity main = startMain();
		click(main, R.id.morelayout);
		click(main, R.id.upgradelayout);
		waitForToast("当前已是最新版本");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutNetworkMoreTabAndBackKeyOnlyActLocally() {
		MainActivity main = startMain();
		// Offline, the upgrade and course-rank buttons only show the no_network toast and the More
		// tab stays on its main layout.
		noNetwork();
		click(main, R.id.morelayout);
		click(main, R.id.upgradelayout);
		assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		click(main, R.id.courselayout);
		assertEquals(main.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, find(main, R.id.big_layout).getVisibility());

		// The back key still closes the app offline, but the server session stays open because no
		// logout can reach it.
		pressBack(main);
		clickOk(waitForDialog());
		assertTrue(main.isFinishing());
		assertTrue(StubServer.isLoggedIn("u1001"));
	}

	@Test
	public void signOutReturnsToLogin() {
		MainActivity main = startMainAs("u1003", "111111");
		click(main, R.id.morelayout);
		click(main, R.id.More_signout);
		clickOk(waitForDialog());
		waitForStarted(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backKeyAsksThenLogsOutOnServerAndCloses() {
		MainActivity main = startMainAs("u1003", "111111");
		pressBack(main);
		AlertDialog ask = waitForDialog();
		assertEquals(main.getString(R.string.surequit), shadowOf(ask).getTitle().toString());
		// The negative button dismisses the question and keeps the activity running.
		clickDialogButton(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		pressBack(main);
		clickOk(waitForDialog());
		assertTrue(main.isFinishing());
		// The logout reaches the server after the activity finishes, so it is waited for.
		waitFor("the logout on the server", () -> !StubServer.isLoggedIn("u1003"));
	}
}
