/*
 * Builds a settings tab whose rows each hide the large panel and fill the small panel with a
 * sub-page. The sub-pages cover score and course rankings, profile details, screen and password
 * settings, help and about web pages, a version check and sign-out. Views are found through the
 * host activity once the fragment's layout is attached, and the listeners set in initdata drive
 * all navigation. Network calls run on Thread subclasses whose Handler is built on the
 * constructing UI thread, so each one fetches on its own thread and posts view updates back. The
 * threads and listeners share the loading dialog, currentType and the rank and course lists.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.LoginActivity;
import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.adapter.CourserankAdapter;
import cc.jalnotra.jy365.adapter.CoursewareRankAdapter;
import cc.jalnotra.jy365.adapter.ScoreRankAdapter;
import cc.jalnotra.jy365.appinterface.CheckVersion;
import cc.jalnotra.jy365.appinterface.GetCourseRankInfoList;
import cc.jalnotra.jy365.appinterface.GetProfileInfo;
import cc.jalnotra.jy365.appinterface.GetRankInfoList;
import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.appinterface.SetUserPassword;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.CourseRankInfo;
import cc.jalnotra.jy365.data.Profile;
import cc.jalnotra.jy365.data.RankInfo;
import cc.jalnotra.jy365.data.User;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.UserDao;
import cc.jalnotra.jy365.handler.DownloadThread;
import cc.jalnotra.jy365.handler.NotifyHandler;
import cc.jalnotra.jy365.handler.NotifyThread;
import cc.jalnotra.jy365.util.CommonUtil;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.jingjiang.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {

	private RelativeLayout mProfileInfoLayout, mHelplayout, mSmalllayout,
			mBiglayout;

	private RelativeLayout mSettingLayout, mUpgradelayoutLayout,
			mCourserankLayout, mScoreRankLayout, mCoursewareRankLayout,
			mAboutlayout;
	private Button mBackBt;
	private Button mSaveBt;
	private TextView mTitleTv;
	private EditText mPwEt;
	private EditText mSurePwEt;
	private EditText oldPwEt;
	private List<RankInfo> mScoreRankList;
	private ScoreRankAdapter mScoreRankAdapter;
	private CourserankAdapter mCourserankAdapter;
	private ListView mScoreRankListView;
	private List<CourseRankInfo> mCoursewareRankList;
	private CoursewareRankAdapter mCoursewareRankAdapter;
	private ListView mCoursewareRankListView;
	private ListView mCourserankListView;
	private Dialog loadingDialog;
	private List<CourseRankInfo> mCourserankList;
	/**
	 * Operate list and password panel of the most recently inflated settings page; they are only
	 * assigned in getProfileSettingLayout, which the back button relies on whenever currentType is
	 * not 0.
	 */
	RelativeLayout mOperateLayout,mPwSettingLayout;
	/**
	 * Sub-page state inside the settings page: 0 means the operate list (or no settings page), 1
	 * the screen options and 2 the password form; only the listeners in getProfileSettingLayout
	 * set it above 0.
	 */
	private int currentType=0;
	private RelativeLayout More_signout;
	 private UserDao userDao;
	/**
	 * 初始化数据
	 */
	private void initdata() {
		// One dialog instance is shared by every thread and web page below, so each show is
		// matched by a dismiss from whichever task finishes.
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
		// Created here because both course-info threads clear and refill this list and would fail
		// on a null field.
		UserCourseInfoList=new ArrayList<UserCourseInfo>();
		// Lookups go through the activity, so this must run after the fragment's view is attached
		// to it, which is why it is called from onActivityCreated.
		mProfileInfoLayout = (RelativeLayout) getActivity().findViewById(
				R.id.profileinfolayout);
		mBiglayout = (RelativeLayout) getActivity().findViewById(
				R.id.big_layout);
		mSmalllayout = (RelativeLayout) getActivity().findViewById(
				R.id.small_layout);
		mSettingLayout = (RelativeLayout) getActivity().findViewById(
				R.id.settinglayout);
		mHelplayout = (RelativeLayout) getActivity().findViewById(
				R.id.helplayout);
		mUpgradelayoutLayout = (RelativeLayout) getActivity().findViewById(
				R.id.upgradelayout);
		mCourserankLayout = (RelativeLayout) getActivity().findViewById(
				R.id.courselayout);
		mScoreRankLayout = (RelativeLayout) getActivity().findViewById(
				R.id.scorelayout);
		mCoursewareRankLayout = (RelativeLayout) getActivity().findViewById(
				R.id.coursewarelayout);
		mAboutlayout = (RelativeLayout) getActivity().findViewById(
				R.id.aboutlayout);
		More_signout = (RelativeLayout) getActivity().findViewById(
				R.id.More_signout);
		mBackBt = (Button) getActivity().findViewById(R.id.moreback_bt);
		mSaveBt = (Button) getActivity().findViewById(R.id.moresave_bt);
		mTitleTv = (TextView) getActivity().findViewById(R.id.title_tv);
		// Course ranking is gated on the network, and the page is built only when connected, so no
		// fetch thread starts offline.
		mCourserankLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Throughout this class a status above 0 counts as connected and anything below 1
				// as offline.
				if (NetworkStatus
						.getNetWorkStatus(MoreFragment.this.getActivity()) > 0) {
					mBackBt.setVisibility(View.VISIBLE);
					mSaveBt.setVisibility(View.GONE);
					mBiglayout.setVisibility(View.GONE);
					mSmalllayout.setVisibility(View.VISIBLE);
					mTitleTv.setText(getString(R.string.courserank));
					// Clearing before adding keeps the small panel holding exactly one sub-page,
					// the newly inflated one.
					mSmalllayout.removeAllViewsInLayout();
					mSmalllayout.addView(getCourserankLayout());
				} else {
					Toast.makeText(MoreFragment.this.getActivity(),
							getString(R.string.no_network), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Only starts the background check; any dialog or toast comes later from the thread's
		// posted task.
		mUpgradelayoutLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkStatus
						.getNetWorkStatus(MoreFragment.this.getActivity()) > 0) {
					new CheckVersionThread().start();
				} else {
					Toast.makeText(MoreFragment.this.getActivity(),
							MoreFragment.this.getActivity().getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// No network check here; getHelpLayout checks before loading its page and shows a toast
		// when offline.
		mHelplayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBackBt.setVisibility(View.VISIBLE);
				mSaveBt.setVisibility(View.GONE);
				mBiglayout.setVisibility(View.GONE);
				mSmalllayout.setVisibility(View.VISIBLE);
				mTitleTv.setText(getString(R.string.help));
				mSmalllayout.removeAllViewsInLayout();
				mSmalllayout.addView(getHelpLayout());
			}
		});

		// Opens the settings page with currentType still 0, so the back button returns to the main
		// list from here.
		mSettingLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBackBt.setVisibility(View.VISIBLE);
				mSaveBt.setVisibility(View.GONE);
				mBiglayout.setVisibility(View.GONE);
				mSmalllayout.setVisibility(View.VISIBLE);
				mTitleTv.setText(getString(R.string.profilesetting));
				mSmalllayout.removeAllViewsInLayout();
				mSmalllayout.addView(getProfileSettingLayout());

			}
		});
		// The profile page is returned empty and filled in later by GetProfileInfoThread.
		mProfileInfoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBackBt.setVisibility(View.VISIBLE);
				mSaveBt.setVisibility(View.GONE);
				mBiglayout.setVisibility(View.GONE);
				mSmalllayout.setVisibility(View.VISIBLE);
				mTitleTv.setText(getString(R.string.profileinfo));
				mSmalllayout.removeAllViewsInLayout();
				mSmalllayout.addView(getProfileInfoLayout());
			}
		});

		mAboutlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBackBt.setVisibility(View.VISIBLE);
				mSaveBt.setVisibility(View.GONE);
				mBiglayout.setVisibility(View.GONE);
				mSmalllayout.setVisibility(View.VISIBLE);
				mTitleTv.setText(getString(R.string.aboutus));
				mSmalllayout.removeAllViewsInLayout();
				mSmalllayout.addView(getAboutUsLayout());
			}
		});
		// Sign-out only opens a confirmation dialog; the exit happens in its positive button.
		More_signout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog();
			}
		});
		// Score ranking follows the same network-gated pattern as course ranking.
		mScoreRankLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkStatus
						.getNetWorkStatus(MoreFragment.this.getActivity()) > 0) {
					mBackBt.setVisibility(View.VISIBLE);
					mSaveBt.setVisibility(View.GONE);
					mBiglayout.setVisibility(View.GONE);
					mSmalllayout.setVisibility(View.VISIBLE);
					mTitleTv.setText(getString(R.string.scorerank));
					mSmalllayout.removeAllViewsInLayout();
					mSmalllayout.addView(getScoreRankLayout());
				} else {
					Toast.makeText(MoreFragment.this.getActivity(),
							getString(R.string.no_network), Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// Back has two levels: from a settings sub-page (currentType 1 or 2) it returns to the
		// settings operate list and resets currentType, otherwise it leaves the small panel for
		// the main list.
		mBackBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(currentType==0){
					mBackBt.setVisibility(View.GONE);
					mSaveBt.setVisibility(View.GONE);
					mBiglayout.setVisibility(View.VISIBLE);
					mSmalllayout.setVisibility(View.GONE);
					mTitleTv.setText(getString(R.string.setting));
				}else{
					// Safe to touch these panels here because currentType is only non-zero after
					// getProfileSettingLayout assigned them.
					mOperateLayout.setVisibility(View.VISIBLE);
					mPwSettingLayout.setVisibility(View.GONE);
					mBackBt.setVisibility(View.VISIBLE);
					mSaveBt.setVisibility(View.GONE);
					mBiglayout.setVisibility(View.GONE);
					mSmalllayout.setVisibility(View.VISIBLE);
					mTitleTv.setText(getString(R.string.profilesetting));
					currentType=0;
				}
			}
		});
		// Save acts only on the password form (currentType 2); in any other state the click does
		// nothing.
		mSaveBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentType == 2) {
					if (NetworkStatus
							.getNetWorkStatus(MoreFragment.this.getActivity()) < 1) {
						Toast.makeText(MoreFragment.this.getActivity(),
								getString(R.string.no_network),
								Toast.LENGTH_SHORT).show();
					} else {
						// Both new-password fields must be non-empty and equal; for example "abc"
						// and "abd" are rejected with a toast and no request is sent.
						if (mPwEt.getText() == null
								|| mPwEt.getText().toString().equals("")
								|| mSurePwEt.getText() == null
								|| mSurePwEt.getText().toString().equals("")
								|| !mSurePwEt.getText().toString()
										.equals(mPwEt.getText().toString())) {
							Toast.makeText(MoreFragment.this.getActivity(),
									"两次密码不一致或密码为空", Toast.LENGTH_SHORT).show();
						} else {
							// Validation passed and the network is up; the update still waits for
							// the user's confirmation.
							confirmUpdatePassword();
						}
					}
				}
			}
		});
	}


	//退出程序对话框
		protected void dialog() {
			// Confirmation dialog for signing out; the cancel button only dismisses it.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("是否退出?");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The login screen is started before the application's exit() is
							// called.
							Intent intent=new Intent(getActivity(),LoginActivity.class);
							startActivity(intent);
							UserAllInfoApplication.getInstance().exit();
						}
					});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	private void confirmUpdatePassword() {
		// The second confirmation guards the server-side password change.
		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.setMessage("确定要修改密码？");
		alertDialog.setButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogs, int arg1) {
				dialogs.dismiss();
				// Sends the confirm field's text, which validation has already made equal to the
				// new-password field.
				new UpdatePasswordThread(mSurePwEt.getText().toString(),
						mSaveBt).start();
			}
		});
		alertDialog.setButton2("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogs, int arg1) {
				dialogs.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * Inflates a fresh settings page, reassigning the shared panel and edit-text fields, and wires
	 * the screen-size options and the password form.
	 */
	private View getProfileSettingLayout() {
		View settingLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.profilesettinglayout, null);
		mOperateLayout = (RelativeLayout) settingLayout.findViewById(R.id.operate_layout);
		mPwSettingLayout = (RelativeLayout) settingLayout.findViewById(R.id.pwsetting_layout);
		RelativeLayout lScreenLayout = (RelativeLayout) settingLayout
				.findViewById(R.id.scrern_layout);
		RelativeLayout lPwLayout = (RelativeLayout) settingLayout
				.findViewById(R.id.pw_layout);
		RelativeLayout lNormalSizeLayout = (RelativeLayout) settingLayout
				.findViewById(R.id.normalsize_layout);
		RelativeLayout lSize32Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size32_layout);
		RelativeLayout lSize21Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size21_layout);
		RelativeLayout lSize31Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size31_layout);
		RelativeLayout lSize41Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size41_layout);
		RelativeLayout lSize61Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size61_layout);
		final ImageView lNormalSizeIv = (ImageView) settingLayout
				.findViewById(R.id.normalsize_iv);
		final ImageView lSize32Iv = (ImageView) settingLayout
				.findViewById(R.id.size32_iv);
		final ImageView lSize21Iv = (ImageView) settingLayout
				.findViewById(R.id.size21_iv);
		final ImageView lSize31Iv = (ImageView) settingLayout
				.findViewById(R.id.size31_iv);
		final ImageView lSize41Iv = (ImageView) settingLayout
				.findViewById(R.id.size41_iv);
		final ImageView lSize61Iv = (ImageView) settingLayout
				.findViewById(R.id.size61_iv);
		oldPwEt = (EditText) settingLayout.findViewById(R.id.oldpw_et);
		// Prefills the old-password field with the password stored on the device.
		oldPwEt.setText(LightDBHelper.getUserPassword(getActivity()));
		mPwEt = (EditText) settingLayout.findViewById(R.id.pw_et);
		mSurePwEt = (EditText) settingLayout.findViewById(R.id.surepw_et);
		// Marks the stored screen-size value with one check mark: 2 shows normalsize, 1 size32, 0
		// size21, 3 size31, 4 size41 and 5 size61. Any other value leaves the marks as inflated.
		if (LightDBHelper.getScreenSize(getActivity()) == 2) {
			lNormalSizeIv.setVisibility(View.VISIBLE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == 1) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.VISIBLE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == 0) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.VISIBLE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == 3) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.VISIBLE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == 4) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.VISIBLE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == 5) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.VISIBLE);
		}
		// Screen options: sets currentType to 1 and hides both the operate list and the password
		// panel.
		lScreenLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentType=1;
				mTitleTv.setText(getString(R.string.screensetting));
				mOperateLayout.setVisibility(View.GONE);
				mPwSettingLayout.setVisibility(View.GONE);
			}
		});
		// The password form is the only state that shows the save button, and it sets currentType
		// to 2 so the save listener acts.
		lPwLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentType = 2;
				mTitleTv.setText(getString(R.string.pwsetting));
				mSaveBt.setVisibility(View.VISIBLE);
				mOperateLayout.setVisibility(View.GONE);
				mPwSettingLayout.setVisibility(View.VISIBLE);
			}
		});
		// Each option row writes its value (the same mapping as the check above) and then shows
		// only its own check mark, so the page matches the stored setting.
		lNormalSizeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(
						MoreFragment.this.getActivity(), 2);
				lNormalSizeIv.setVisibility(View.VISIBLE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.GONE);

			}
		});
		lSize32Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(
						MoreFragment.this.getActivity(), 1);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.VISIBLE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.GONE);
			}
		});
		lSize21Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(
						MoreFragment.this.getActivity(), 0);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.VISIBLE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.GONE);
			}
		});
		lSize31Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(
						MoreFragment.this.getActivity(), 3);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.VISIBLE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.GONE);
			}
		});
		lSize41Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(
						MoreFragment.this.getActivity(), 4);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.VISIBLE);
				lSize61Iv.setVisibility(View.GONE);
			}
		});
		lSize61Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(
						MoreFragment.this.getActivity(), 5);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.VISIBLE);
			}
		});
		return settingLayout;
	}

	/**
	 * The page is returned at once; the fetch thread fills its text views later, and offline it
	 * stays as inflated with a toast.
	 */
	private View getProfileInfoLayout() {
		View profileInfoLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.profileinfolayout, null);
		if (NetworkStatus.getNetWorkStatus(MoreFragment.this.getActivity()) > 0) {
			new GetProfileInfoThread(profileInfoLayout, loadingDialog).start();
		} else {
			Toast.makeText(MoreFragment.this.getActivity(), MoreFragment.this
					.getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
		return profileInfoLayout;
	}

	/**
	 * Help page in a web view that loads every followed link in place, shows the shared loading
	 * dialog while a page loads and uses a fixed desktop browser user-agent string.
	 */
	private View getHelpLayout() {
		View helpLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.connectionuslayout, null);
		WebView helpWebview = (WebView) helpLayout
				.findViewById(R.id.aboutUsWebview);
		WebSettings setting = helpWebview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setPluginState(PluginState.ON);
		setting.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Pages without a declared charset are decoded as GBK.
		setting.setDefaultTextEncodingName("gbk");
		helpWebview
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-tw) AppleWebKit/533.16 (KHTML, like Gecko) Version/5.0 Safari/533.16");
		helpWebview.setWebChromeClient(new WebChromeClient());
		helpWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL ourselves keeps navigation inside this web
				// view instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Page start and finish show and dismiss the shared loading dialog, so a page that
				// never finishes leaves it showing.
				loadingDialog.show();
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingDialog.dismiss();
			}
		});
		if (NetworkStatus.getNetWorkStatus(MoreFragment.this.getActivity()) > 0) {
			helpWebview
			.loadUrl("http://www.portal.example:80/article/padarticle.aspx?id=77");
		} else {
			Toast.makeText(MoreFragment.this.getActivity(), MoreFragment.this
					.getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
		return helpLayout;
	}

	/**
	 * About page built like the help page, but with different link handling.
	 */
	private View getAboutUsLayout() {
		View aboutusLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.connectionuslayout, null);
		WebView aboutUsWebview = (WebView) aboutusLayout
				.findViewById(R.id.aboutUsWebview);
		WebSettings setting = aboutUsWebview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setPluginState(PluginState.ON);
		setting.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setDefaultTextEncodingName("gbk");
		aboutUsWebview
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-tw) AppleWebKit/533.16 (KHTML, like Gecko) Version/5.0 Safari/533.16");
		aboutUsWebview.setWebChromeClient(new WebChromeClient());
		aboutUsWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only URLs containing "tel:" are acted on, by opening the dialer with that URI;
				// returning true for all URLs means other links are not loaded.
				if (url.contains("tel:")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				}
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingDialog.show();
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingDialog.dismiss();
			}
		});
		if (NetworkStatus.getNetWorkStatus(MoreFragment.this.getActivity()) > 0) {
			aboutUsWebview.loadUrl("http://www.portal.example/article/padarticle.aspx?id=82");
		} else {
			Toast.makeText(MoreFragment.this.getActivity(), MoreFragment.this
					.getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
		return aboutusLayout;
	}

	private View getSignout() {
		return null;
	}

	/**
	 * Each visit builds a new list and adapter, so the fetch thread started below writes into this
	 * page's list.
	 */
	private View getScoreRankLayout() {
		View scorerankLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.scoreranklayout, null);
		mScoreRankList = new ArrayList<RankInfo>();
		mScoreRankListView = (ListView) scorerankLayout
				.findViewById(R.id.scoreranklistview);
		
		mScoreRankAdapter = new ScoreRankAdapter(mScoreRankList,getActivity());
		mScoreRankListView.setAdapter(mScoreRankAdapter);
		if (NetworkStatus.getNetWorkStatus(MoreFragment.this.getActivity()) > 0) {
			// Arguments: rank type 1 (the score list branch in GetRankInfoListThread) and a
			// requested count of 20.
			new GetRankInfoListThread(1, 20, loadingDialog).start();
		} else {
			Toast.makeText(MoreFragment.this.getActivity(), MoreFragment.this
					.getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
		return scorerankLayout;
	}

	/**
	 * Course ranking page; tapping a row opens that course through getCourseInfoThreads.
	 */
	private View getCourserankLayout() {
		View courseranklayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.courseranklayout, null);
		mCourserankList = new ArrayList<CourseRankInfo>();
		mCourserankListView = (ListView) courseranklayout
				.findViewById(R.id.courserlistview);
		mCourserankAdapter = new CourserankAdapter(mCourserankList, getActivity());
		mCourserankListView.setAdapter(mCourserankAdapter);
		mCourserankListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row position indexes mCourserankList directly, the same list the adapter
				// shows.
				new getCourseInfoThreads(
						mCourserankList.get(position).getCourseNumber()).start();
			}
		});
		if (NetworkStatus.getNetWorkStatus(MoreFragment.this.getActivity()) > 0) {
			// Requests 20 course rank entries; the thread fills mCourserankList and refreshes the
			// adapter.
			new GetCourseRankInfoListThread(20, loadingDialog).start();
		} else {
			Toast.makeText(MoreFragment.this.getActivity(), MoreFragment.this
					.getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
		return courseranklayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the container; lookups and listeners wait for onActivityCreated.
		return inflater.inflate(R.layout.morefragment, container, false);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initdata finds views through the activity, so it needs the activity and this fragment's
		// view to exist, which holds by this callback.
		initdata();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Fetches a "version;url" string from the server and, on the UI thread, compares it with the
	 * installed version name to offer a download or report being up to date.
	 */
	class CheckVersionThread extends Thread {
		private Handler handler = new Handler();
		String version;
		String url;
		String result;

		@Override
		public void run() {
			// An empty or null reply leaves version null, so the posted task shows nothing at all.
			result = new CheckVersion().connect();
			if (result != null && !result.equals("")) {
				// Element 0 is the version and element 1 the download URL; for a reply "2.1;path"
				// version becomes "2.1" and url "path".
				String[] versionAndUrl = result.split(";");
				version = versionAndUrl[0];
				url = versionAndUrl[1];
			}
			// The Handler was created with the thread object on the UI thread, so this task runs
			// there and may touch views.
			handler.post(new Runnable() {
				@Override
				public void run() {
					String versionName = null;
					try {
						// versionName stays null if the fragment is detached or the package lookup
						// fails.
						if (getActivity() != null)
							versionName = getActivity().getPackageManager()
									.getPackageInfo(
											getActivity().getPackageName(), 0).versionName;
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					// A positive compareVersion result is taken to mean an update exists. If
					// version is set but this branch is not taken (an equal or lower version, or
					// versionName null), the "already latest" toast shows instead.
					if (version != null && versionName != null
							&& CommonUtil.compareVersion(version, versionName) > 0) {
						final AlertDialog alertDialog2 = new AlertDialog.Builder(getActivity()).create();
						alertDialog2.setTitle(getString(R.string.version_release));
						alertDialog2.setMessage("当前最新版本为" + version + "是否更新?");
						alertDialog2.setButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Disabling the upgrade row stops a second download from being
								// started from this fragment.
								mUpgradelayoutLayout.setEnabled(false);
								NotifyHandler lNotifyHandler=new NotifyHandler(MoreFragment.this.getActivity());
								// The download and notify threads share one NotifyHandler, which
								// first receives message 0 through FileHelper.
								FileHelper.sendMsg(0, lNotifyHandler);
								
								
								new DownloadThread(getActivity(),lNotifyHandler,url).start();
								new NotifyThread(MoreFragment.this.getActivity(),lNotifyHandler).start();
								alertDialog2.cancel();
							}
						});
						alertDialog2.setButton2(getString(R.string.remind_me_later), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
									alertDialog2.cancel();
							}
						});
						alertDialog2.show();
					} else if (version != null) {
						Toast.makeText(getActivity(),
								"当前已是最新版本", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

		}

	}

	/**
	 * Sends the new password to the server for the stored user mail and, on success, saves it
	 * locally and replaces the stored user record.
	 */
	class UpdatePasswordThread extends Thread {
		private Handler handler = new Handler();
		private int result = -1;
		private String password;
		Button button;

		public UpdatePasswordThread(String password, Button button) {
			this.password = password;
			this.button = button;
			// Runs in the constructor on the UI thread so the save button is blocked before the
			// request starts; the posted task is the only place that restores it.
			button.setClickable(false);
			button.setSelected(true);
		}

		@Override
		public void run() {
			try {
				// result stays -1 unless connect returns; only 1 is treated as success below.
				result = new SetUserPassword(
						LightDBHelper.getUserMail(MoreFragment.this
								.getActivity()), password).connect();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == 1) {
							// The local copy is updated only after the server accepts the change.
							LightDBHelper.setUserPassword(getActivity(), password );
							Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT)
								.show();
							// addUser receives the current mail and the new password, so it
							// rewrites the record for the same user.
							addUser(LightDBHelper.getUserMail(MoreFragment.this
									.getActivity()),UpdatePasswordThread.this.password);
						} else {
							Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT)
									.show();
						}
						button.setClickable(true);
						button.setSelected(false);
					}
					
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the profile for the stored mail and password and fills seven text views of the given
	 * page on the UI thread.
	 */
	class GetProfileInfoThread extends Thread {
		private Profile profile;
		private Handler handler = new Handler();
		private View view;
		private Dialog dialog;

		public GetProfileInfoThread(View view, Dialog dialog) {
			this.view = view;
			this.dialog = dialog;
			// Shown from the constructor, which runs on the UI thread, so the dialog is up before
			// the fetch begins.
			dialog.show();
		}

		@Override
		public void run() {
			profile = new GetProfileInfo(LightDBHelper
					.getUserMail(MoreFragment.this.getActivity()),
					LightDBHelper.getUserPassword(MoreFragment.this
							.getActivity())).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {

					// A null profile leaves the page's fields as inflated; the dialog is still
					// dismissed below.
					if (profile != null) {
						TextView pfusername_tv = (TextView) view
								.findViewById(R.id.pfusername_tv);
						TextView pfunit_tv = (TextView) view
								.findViewById(R.id.pfunit_tv);
						TextView pfjob_tv = (TextView) view
								.findViewById(R.id.pfjob_tv);
						TextView pfapplytotalscore_tv = (TextView) view
								.findViewById(R.id.pfapplytotalscore_tv);
						TextView pfhadtotalscore_tv = (TextView) view
								.findViewById(R.id.pfhadtotalscore_tv);
						TextView pfchoosecoursecount_tv = (TextView) view
								.findViewById(R.id.pfchoosecoursecount_tv);
						TextView pfscorerank_tv = (TextView) view
								.findViewById(R.id.pfscorerank_tv);

						pfusername_tv.setText(profile.getUsername());
						pfunit_tv.setText(profile.getUsergroup());
						pfjob_tv.setText(profile.getUserZhiWu());
						pfapplytotalscore_tv.setText(profile.getNeedCredit());
						pfhadtotalscore_tv.setText(profile.getTotalCredit());
						pfchoosecoursecount_tv.setText(profile.getLearncount());
						pfscorerank_tv.setText(profile.getScoreRank());
						view.invalidate();
					}
					try {
						// This runs on the UI thread, so the dialog stays visible for another half
						// second before it is dismissed.
						Thread.sleep(500);
						dialog.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});

		}
	}

	/**
	 * Fetches a rank list of the given type and count. Type 1 copies the result into
	 * mScoreRankList; types 2 and 3 only refresh their adapters when their lists are non-empty.
	 */
	class GetRankInfoListThread extends Thread {
		private Handler handler = new Handler();
		private int ranktype;
		private int totalCount;
		private Dialog dialog;

		public GetRankInfoListThread(int ranktype, int totalCount, Dialog dialog) {
			this.ranktype = ranktype;
			this.totalCount = totalCount;
			this.dialog = dialog;
			dialog.show();
		}

		@Override
		public void run() {
			List<RankInfo> lRankInfoList = new GetRankInfoList(
					String.valueOf(ranktype), totalCount,
					LightDBHelper.getUserMail(MoreFragment.this.getActivity()))
					.connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A null or empty result leaves the existing list untouched rather than
					// clearing it.
					if (lRankInfoList != null && lRankInfoList.size() > 0) {
						if (ranktype == 1) {
							mScoreRankList.clear();
							mScoreRankList.addAll(lRankInfoList);
						}
					}
					// The adapter is notified only when its list has entries, so an empty page
					// gets no refresh call.
					if (ranktype == 1) {
						if (mScoreRankList != null && mScoreRankList.size() > 0) {
							mScoreRankAdapter.notifyDataSetChanged();
						}
					} else if (ranktype == 3) {
						if (mCoursewareRankList != null
								&& mCoursewareRankList.size() > 0) {
							mCoursewareRankAdapter.notifyDataSetChanged();
						}
					} else if (ranktype == 2) {
						if (mCourserankList != null && mCourserankList.size() > 0) {
							mCourserankAdapter.notifyDataSetChanged();
						}
					}
					try {
						Thread.sleep(500);
						dialog.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});

		}
	}

	/**
	 * Fetches up to totalCount course rank entries and copies a non-empty result into
	 * mCourserankList before refreshing its adapter.
	 */
	class GetCourseRankInfoListThread extends Thread {
		private Handler handler = new Handler();
		private int totalCount;
		private Dialog dialog;

		public GetCourseRankInfoListThread(int totalCount, Dialog dialog) {
			this.totalCount = totalCount;
			this.dialog = dialog;
			dialog.show();
		}

		@Override
		public void run() {
			List<CourseRankInfo> lRankInfoList = new GetCourseRankInfoList(
					totalCount).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (lRankInfoList != null && lRankInfoList.size() > 0) {
						mCourserankList.clear();
						mCourserankList.addAll(lRankInfoList);
					}
					if (mCourserankList != null && mCourserankList.size() > 0) {
						mCourserankAdapter.notifyDataSetChanged();
					}
					try {
						Thread.sleep(500);
						dialog.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			});

		}
	}
	/**
	 * Shared by both course-info threads: cleared and filled on the background thread, then read
	 * on the UI thread to open the first entry.
	 */
	List<UserCourseInfo> UserCourseInfoList;
	/**
	 * Looks up the user's info for one course number and opens the first entry in MainActivity's
	 * play page; an empty result opens nothing.
	 */
	class getCourseInfoThread extends Thread {
		private Handler handler = new Handler();
		private String courseNumber;

		public getCourseInfoThread(String courseNumber) {
			this.courseNumber = courseNumber;
		}

		@Override
		public void run() {
			System.out.println("courseNumber:"+courseNumber);
			List<UserCourseInfo> lUserCourseInfoList = new GetUserCosureInfo(LightDBHelper.getUserMail(getActivity()), courseNumber).connect();
			
			// The list is cleared even when the fetch returns null, so the posted check then finds
			// it empty and does nothing.
			UserCourseInfoList.clear();
			if(lUserCourseInfoList!=null&&lUserCourseInfoList.size()>0){
				UserCourseInfoList.addAll(lUserCourseInfoList);
			}
			
			handler.post(new Runnable() {//更新界面
				@Override
				public void run() {
					// The cast requires the host activity to be MainActivity.
					if(UserCourseInfoList!=null&&UserCourseInfoList.size()>0){
					((MainActivity)getActivity()).toPlayPage(UserCourseInfoList.get(0));
					}
				}
			});

		}
	}
	/**
	 * Same lookup as getCourseInfoThread, used by course-rank row taps, and it also calls
	 * setBiaoshi(1) on MainActivity after opening the play page.
	 */
	class getCourseInfoThreads extends Thread {
		private Handler handler = new Handler();
		private String courseNumber;

		public getCourseInfoThreads(String courseNumber) {
			this.courseNumber = courseNumber;
		}

		@Override
		public void run() {
			List<UserCourseInfo> lUserCourseInfoList = new GetUserCosureInfo(LightDBHelper.getUserMail(getActivity()), courseNumber).connect();
			
			UserCourseInfoList.clear();
			if(lUserCourseInfoList!=null&&lUserCourseInfoList.size()>0){
				UserCourseInfoList.addAll(lUserCourseInfoList);
			}
			
			handler.post(new Runnable() {//更新界面
				@Override
				public void run() {
					if(UserCourseInfoList!=null&&UserCourseInfoList.size()>0){
					((MainActivity)getActivity()).toPlayPage(UserCourseInfoList.get(0));
					((MainActivity)getActivity()).setBiaoshi(1);
					}
				}
			});

		}
	}

	/**
	 * Records userid as the current user, removes the stored record for the current mail, saves
	 * the password locally and adds a new user record with the pair; the delete runs before the
	 * add.
	 */
	private void addUser(String userid, String password) {
		GobalConstants.UserHelper.userId = userid;
		userDao = new UserDao(getActivity());
		// The delete key is read from LightDBHelper, which UpdatePasswordThread also passes in as
		// userid, so the old and new records share one id.
		userDao.delUserByuserId(LightDBHelper.getUserMail(getActivity())
				.toString());
		LightDBHelper.setUserPassword(getActivity(), password);
		User user = new User();
		user.setUserid(userid);
		user.setPassword(password);
		userDao.addUser(user);
	}

}
