package cc.jalnotra.jy365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.appinterface.ValidateUser;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.util.GobalConstants;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Shared steps of the app's tests: the server stand-in, a logged-in user, waiting for threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The state a successful login leaves behind, on the server and on the device. */
	protected static void loggedIn(String userId, String password) {
		new ValidateUser(userId, password, LightDBHelper.getImei(app())).connect();
		LightDBHelper.setUserMail(app(), userId);
		LightDBHelper.setUserPassword(app(), password);
		GobalConstants.UserHelper.userId = userId;
	}

	/** The password of the user row UserDao keeps on the device, or null. */
	protected static String storedPassword(String userId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("jy365.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select password from user where userid = ?", new String[] { userId })) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			db.close();
		}
	}

	protected static MainActivity startMain() {
		loggedIn("u1001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	protected static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the app's background threads have made the condition true. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static AlertDialog waitForDialog() {
		waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void clickDialogButton(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	protected static void clickOk(AlertDialog dialog) {
		clickDialogButton(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	protected static Intent waitForStarted(Activity activity, Class<?> target) {
		Intent[] found = new Intent[1];
		waitFor("start of " + target.getSimpleName(), () -> {
			Intent next = shadowOf(activity).getNextStartedActivity();
			while (next != null && !target.getName().equals(next.getComponent().getClassName())) {
				next = shadowOf(activity).getNextStartedActivity();
			}
			found[0] = next;
			return next != null;
		});
		return found[0];
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** A tap on row {@code position} of a list, as the list itself reports it. */
	protected static void tapRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idle();
	}

	/** A tap on a row that handles its own clicks (the home lists). */
	protected static void tapRowView(ListView list, int position) {
		list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
		idle();
	}

	/** Scrolls the list to its last row, which is what makes the app ask for the next page. */
	protected static void scrollToEnd(AbsListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
	}

	/** Scrolls the list to its last row and lays it out at once, without running the main looper. */
	protected static void scrollToEndNow(AbsListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	/**
	 * The rows that the app's threads of that class (Outer$Inner) fetch reach the list only on the
	 * main thread: none while those threads end and the main looper stands still, then at least
	 * {@code count}.
	 */
	protected static void assertRowsArriveOnMainThread(AbsListView list, String thread, int count) {
		int before = list.getAdapter().getCount();
		awaitThreads(thread);
		assertEquals("rows changed off the main thread", before, list.getAdapter().getCount());
		waitFor(count + " rows", () -> list.getAdapter().getCount() >= count);
	}

	/** Waits until the app's threads of that class (Outer$Inner) have ended, without running the main looper. */
	protected static void awaitThreads(String thread) {
		long end = System.currentTimeMillis() + 15000;
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().endsWith("." + thread))) {
			assertTrue("timed out waiting for " + thread, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Taps a bottom tab and builds its page at once, without running the main looper. */
	protected static void openTabNow(MainActivity main, int tab) {
		main.findViewById(tab).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
	}

	/** Runs the step without a network, then brings the connected network back. */
	protected static void withoutNetwork(Runnable step) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		noNetwork();
		step.run();
		shadowOf(cm).setActiveNetworkInfo(network);
	}

	protected static <T extends View> T find(Activity activity, int id) {
		return activity.findViewById(id);
	}
}
