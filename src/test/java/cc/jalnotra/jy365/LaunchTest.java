/*
 * One test follows the app's launcher entry. The package's launch intent must name LoginActivity,
 * and the running application must be the object that UserAllInfoApplication.getInstance returns.
 * The login screen built from that intent must show both input fields and the login button.
 */
package cc.jalnotra.jy365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import cc.jalnotra.jy365.activity.LoginActivity;
import cc.jalnotra.jy365.application.UserAllInfoApplication;

import org.junit.Test;

/** Job 1: the launcher opens the login screen. */
public class LaunchTest extends AppTestCase {

	@Test
	public void launcherOpensLoginScreen() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertNotNull(launch);
		assertSame(app(), UserAllInfoApplication.getInstance());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		// The activity is built from the launch intent itself, so the checks see what a launcher
		// tap would open.
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertNotNull(login.findViewById(com.jy365.jingjiang.R.id.userid_et));
		assertNotNull(login.findViewById(com.jy365.jingjiang.R.id.password_et));
		assertEquals("登录", ((android.widget.Button) login.findViewById(com.jy365.jingjiang.R.id.login_bt)).getText().toString());
	}
}
