/*
 * Login screen. The fields start with the values LightDBHelper saved at the last successful login.
 * The button checks for empty input and then for a network, and a LoginThread sends the user id,
 * password and stored IMEI to ValidateUser off the main thread. Only a result of 1 counts as
 * success: the posted Runnable then saves the three values back, sets
 * GobalConstants.UserHelper.userId, replaces the user's UserDao row, opens MainActivity and
 * finishes this screen. Any other result shows an error toast.
 */
package cc.jalnotra.jy365.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.User;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.UserDao;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.jingjiang.R;

/**
 * 登录页面
 */
public class LoginActivity extends Activity {
	private EditText mUseridEt;
	private EditText mPasswordEt;
	private Button mLoginBt;
	private UserDao userDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);
		UserAllInfoApplication.getInstance().addActivity(this);
		mUseridEt = (EditText) findViewById(R.id.userid_et);
		mPasswordEt = (EditText) findViewById(R.id.password_et);
		mLoginBt = (Button) findViewById(R.id.login_bt);
		mUseridEt.setText(LightDBHelper.getUserMail(this));
		mPasswordEt.setText(LightDBHelper.getUserPassword(this));

		mLoginBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = mUseridEt.getText().toString();
				String password = mPasswordEt.getText().toString();
				// The empty check runs before the network check. Text is not trimmed, so a field
				// holding only spaces passes.
				if (id.equals("") || password.equals("")) {
					Toast.makeText(LoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (NetworkStatus.getNetWorkStatus(LoginActivity.this) <= 0) {
					Toast.makeText(LoginActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
				} else {
					new LoginThread(id, password).start();
				}
			}
		});
	}

	/** 登录验证 **/
	class LoginThread extends Thread {
		private Handler handler = new Handler();// 创建属于主线程的handler
		private String id;
		private String password;
		private String imei;
		/**
		 * Written on the worker thread in run and read in the posted Runnable. The post happens
		 * after the write, so the Runnable sees the server's answer.
		 */
		private int result = -1;

		public LoginThread(String id, String password) {
			this.id = id;
			this.password = password;
			// Read when the thread object is built in onClick; this same value is sent to the
			// server and saved back after success.
			this.imei = LightDBHelper.getImei(LoginActivity.this);
		}

		@Override
		public void run() {
			result = new cc.jalnotra.jy365.appinterface.ValidateUser(id, password, imei).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (result == 1) {
						LightDBHelper.setUserMail(LoginActivity.this, id);
						LightDBHelper.setUserPassword(LoginActivity.this, password);
						LightDBHelper.setImei(LoginActivity.this, imei);
						GobalConstants.UserHelper.userId = id;
						userDao = new UserDao(LoginActivity.this);
						// The delete runs before addUser so that a repeat login by the same id
						// does not leave a second row.
						userDao.delUserByuserId(id);
						User user = new User();
						user.setUserid(id);
						user.setPassword(password);
						userDao.addUser(user);
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						LoginActivity.this.finish();
					} else {
						Toast.makeText(LoginActivity.this, "登录失败，用户名或密码错误", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

}
