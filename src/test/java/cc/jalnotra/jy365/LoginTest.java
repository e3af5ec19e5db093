/*
 * Tests LoginActivity. loginWith builds a fresh login screen, fills in the id and password, and
 * taps login. A successful login is checked everywhere it leaves a trace: the stub server's
 * session, the saved LightDBHelper values, GobalConstants' user id and the stored password. A
 * MainActivity built from the started intent must then open on the home tab. Refusals cover a
 * wrong password, an empty field and a missing network; none of them starts another activity.
 */
package cc.jalnotra.jy365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cc.jalnotra.jy365.activity.LoginActivity;
import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.fragment.HomeFragment;
import cc.jalnotra.jy365.util.GobalConstants;

import com.jy365.jingjiang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Job 2: log in. */
public class LoginTest extends AppTestCase {

	private static LoginActivity loginWith(String id, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) find(login, R.id.userid_et)).setText(id);
		((EditText) find(login, R.id.password_et)).setText(password);
		click(login, R.id.login_bt);
		return login;
	}

	@Test
	public void rightIdAndPasswordOpenMainOnHomeTab() {
		LoginActivity login = loginWith("u1001", "123456");
		Intent next = waitForStarted(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(StubServer.isLoggedIn("u1001"));
		assertEquals("u1001", LightDBHelper.getUserMail(app()));
		assertEquals("123456", LightDBHelper.getUserPassword(app()));
		assertEquals("u1001", GobalConstants.UserHelper.userId);
		assertEquals("123456", storedPassword("u1001"));

		// MainActivity is built from the intent the login started, so any extras it carries reach
		// the new screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof HomeFragment);
		assertEquals(R.drawable.homeselected, shadowOf(find(main, R.id.tabhome_iv).getBackground()).getCreatedFromResId());
	}

	@Test
	public void wrongPasswordEmptyFieldAndNoNetworkAreRefused() {
		LoginActivity login = loginWith("u1003", "wrong");
		waitForToast("登录失败，用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// A refused login saves no user mail, which reads back as the empty string.
		assertEquals("", LightDBHelper.getUserMail(app()));

		// The toast record is reset so the next checks see only new toasts; the empty-field
		// refusals are checked at once, without waiting.
		ShadowToast.reset();
		login = loginWith("u1003", "");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		login = loginWith("", "111111");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

		// Offline, valid credentials get the no_network toast and no next activity.
		noNetwork();
		login = loginWith("u1003", "111111");
		assertEquals(app().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
