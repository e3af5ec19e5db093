/*
 * Hosts the app's main screen: a bottom tab bar that swaps one fragment at a time into a frame,
 * and a course detail panel that can cover that frame. Each tab method replaces the frame content
 * only when its own fragment field is null, then nulls the other fragment fields, so the one
 * non-null field marks the current tab. toPlayPage fills the detail panel from a course record,
 * chooses a local file or the remote URL, and stores that course in shared fields. Its play,
 * download and back buttons hand work to worker threads, which call network interfaces and report
 * back through Handlers, toasts or new activities. A shared download list feeds an adapter, and a
 * per-minute timer uploads a playback time node and also saves it locally.
 */
package cc.jalnotra.jy365.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.download.DownloadThread;
import cc.jalnotra.jy365.activitytemplate.BaseActivity;
import cc.jalnotra.jy365.adapter.CourseDownloadAdapter;
import cc.jalnotra.jy365.appinterface.CheckLoginStatus;
import cc.jalnotra.jy365.appinterface.CheckVersion;
import cc.jalnotra.jy365.appinterface.CourseClickCount;
import cc.jalnotra.jy365.appinterface.GetCourseChannelName;
import cc.jalnotra.jy365.appinterface.GetLiveList;
import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.appinterface.UpdateLoginStatus;
import cc.jalnotra.jy365.appinterface.UploadTimeNode;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.ChannelInfo;
import cc.jalnotra.jy365.data.ChannelInfos;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.OnLine;
import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.fragment.BookFragment;
import cc.jalnotra.jy365.fragment.CourseLibraryFragment;
import cc.jalnotra.jy365.fragment.DownloadFragment;
import cc.jalnotra.jy365.fragment.ExamManageFragment;
import cc.jalnotra.jy365.fragment.HomeFragment;
import cc.jalnotra.jy365.fragment.InformationFragment;
import cc.jalnotra.jy365.fragment.MoreFragment;
import cc.jalnotra.jy365.fragment.MyCourseFragment;
import cc.jalnotra.jy365.fragment.ReadBookFragment;
import cc.jalnotra.jy365.fragment.StudyFragment;
import cc.jalnotra.jy365.handler.NotifyHandler;
import cc.jalnotra.jy365.handler.NotifyThread;
import cc.jalnotra.jy365.util.CommonUtil;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.GetVideoSize;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;
import cc.jalnotra.jy365.util.RefreshManager;
import cc.jalnotra.jy365.util.SystemSetting;

import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

import com.jy365.jingjiang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@MLinkDefaultRouter
public class MainActivity extends BaseActivity{
	private RelativeLayout homeLayout;
	private RelativeLayout informationLayout;
	private RelativeLayout courselibraryLayout;
	private RelativeLayout mycourseLayout;
	private RelativeLayout downloadLayout;
	private RelativeLayout moreLayout;
	private RelativeLayout booklayout;
	
	/**
	 * Container for the detail view that toPlayPage inflates. ShowCourseView shows either this
	 * container or framelayout, never both.
	 */
	private RelativeLayout playCourseLayout;
	private LinearLayout bottomlayout; 
	
	private ImageView mHomeIv;
	private ImageView mInfoIv;
	private ImageView mDianZiShu;
	private ImageView mCourseLibraryIv;
	private ImageView mMyCourseIv;
	private ImageView mMoreIv;
	private ImageView mDownloadIv;
	/**
	 * Holds the current tab's fragment, because every go*Tab method replaces the content of
	 * R.id.framelayout.
	 */
	private FrameLayout framelayout; 
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private HomeFragment mHomeFragment;
	private InformationFragment mInformationFragment;
	private CourseLibraryFragment mCourseLibraryFragment;
	private MyCourseFragment mMyCourseFragment;
	private MoreFragment mMoreFragment;
	private DownloadFragment mDownloadFragment;
	private ExamManageFragment mExamManageFragment;
	private StudyFragment mStudyFragment;
	private BookFragment bookFragment;
	private ReadBookFragment mreadBookFragment;
	private UserCourseInfo userCourseInfo;
	private CourseInfo courseInfo;
	private CourseDownloadAdapter mCourseDownloadAdapter;
	private ImageView mChooseplayIv;
	/**
	 * Holds a mix of CourseInfo and UserCourseInfo entries queued for download. isDownloadExist
	 * checks both types by URL. The adapter is built in onCreate over the list instance that
	 * exists at that moment.
	 */
	private List<Object> mDownloadList;
	
	
	public ReadBookFragment getMreadBookFragment() {
		return mreadBookFragment;
	}

	public void setMreadBookFragment(ReadBookFragment mreadBookFragment) {
		this.mreadBookFragment = mreadBookFragment;
	}

	/**
	 * Read by the detail page's back button: 1 closes the panel and shows the tab frame again, and
	 * 0 looks up the course's channel and opens the course library. Any other value makes back do
	 * nothing.
	 */
	int   biaoshi;

	public int getBiaoshi() {
		return biaoshi;
	}

	public void setBiaoshi(int biaoshi) {
		this.biaoshi = biaoshi;
	}

	ChannelInfo  cInfo;
	
	public ChannelInfo getcInfo() {
		return cInfo;
	}

	public void setcInfo(ChannelInfo cInfo) {
		this.cInfo = cInfo;
	}

	ChannelInfos cInfos;
	public ChannelInfos getcInfos() {
		return cInfos;
	}

	public void setcInfos(ChannelInfos cInfos) {
		this.cInfos = cInfos;
	}

	ChannelInfo channelInfo;
	
	ProgressDialog cProgressDialog;

	/**
	 * Last played position as HH:mm:ss. Colons are removed before it is uploaded or stored, so
	 * 00:03:00 is sent as 000300.
	 */
	private String PlayedTimeNode = "00:00:00" ;

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}
	public int getChannelPos() {
		return channelPos;
	}

	public void setChannelPos(int channelPos) {
		this.channelPos = channelPos;
	}
	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}

	
	public StudyFragment getmStudyFragment() {
		return mStudyFragment;
	}
	
	

	public void setmStudyFragment(StudyFragment mStudyFragment) {
		this.mStudyFragment = mStudyFragment;
	}

	public List<Object> getmDownloadList() {
		return mDownloadList;
	}

	public void setmDownloadList(List<Object> mDownloadList) {
		this.mDownloadList = mDownloadList;
	}

	public UserCourseInfo getUserCourseInfo() {
		return userCourseInfo;
	}

	public void setUserCourseInfo(UserCourseInfo userCourseInfo) {
		this.userCourseInfo = userCourseInfo;
	}

	public CourseInfo getCourseInfo() {
		return courseInfo;
	}

	/**
	 * number and numbers also control goCourseLibraryTab. Passing number 1 with numbers 0 makes
	 * the next library-tab call skip the fragment swap.
	 */
	public void setCourseInfo(CourseInfo courseInfo,int number,int numbers) {
		this.courseInfo = courseInfo;
		this.number=number;
		this.numbers=numbers;
	}

	public HomeFragment getmHomeFragment() {
		return mHomeFragment;
	}

	public void setmHomeFragment(HomeFragment mHomeFragment) {
		this.mHomeFragment = mHomeFragment;
	}

	public BookFragment getbookFragment() {
		return bookFragment;
	}

	public void setbookFragment(BookFragment bookFragment) {
		this.bookFragment = bookFragment;
	}



	public InformationFragment getmInformationFragment() {
		return mInformationFragment;
	}

	public void setmInformationFragment(InformationFragment mInformationFragment) {
		this.mInformationFragment = mInformationFragment;
	}

	public CourseLibraryFragment getmCourseLibraryFragment() {
		return mCourseLibraryFragment;
	}

	public void setmCourseLibraryFragment(
			CourseLibraryFragment mCourseLibraryFragment) {
		this.mCourseLibraryFragment = mCourseLibraryFragment;
	}

	public MyCourseFragment getmMyCourseFragment() {
		return mMyCourseFragment;
	}

	public void setmMyCourseFragment(MyCourseFragment mMyCourseFragment) {
		this.mMyCourseFragment = mMyCourseFragment;
	}

	public MoreFragment getmMoreFragment() {
		return mMoreFragment;
	}

	public void setmMoreFragment(MoreFragment mMoreFragment) {
		this.mMoreFragment = mMoreFragment;
	}

	public CourseDownloadAdapter getmCourseDownloadAdapter() {
		return mCourseDownloadAdapter;
	}

	public void setmCourseDownloadAdapter(
			CourseDownloadAdapter mCourseDownloadAdapter) {
		this.mCourseDownloadAdapter = mCourseDownloadAdapter;
	}

	public DownloadFragment getmDownloadFragment() {
		return mDownloadFragment;
	}

	public void setmDownloadFragment(DownloadFragment mDownloadFragment) {
		this.mDownloadFragment = mDownloadFragment;
	}
	/**
	 * Recomputed from minuteCount on each timer message rather than counted on its own.
	 */
	private int elapsedSeconds;
	/**
	 * Minutes reported so far. It starts at 1, and SendProgressThread adds one each time an upload
	 * finds the course not yet complete.
	 */
	private int   minuteCount   = 1 ;
	/**
	 * Template whose id, path, course, user, name and state are copied into each PathInfo record
	 * that SendProgressThread saves.
	 */
	private PathInfo playingPathInfo = new PathInfo();
	/**
	 * Only matters for a SendProgressThread built with finish set to true. Then a true value
	 * closes the activity after the record is saved.
	 */
	private boolean isBack = true;
	
	
    /**
     * Latest course record fetched by SendProgressThread. It is replaced only when a fetch returns
     * at least one entry, so an empty reply keeps the previous contents.
     */
    private List<UserCourseInfo> UserCourseInfoList ;
	/**
	 * Course number that handler message 2 uses to look up the channel. It is set by toPlayPage.
	 */
	String cNumber  = "";
	private int channelPos = 0;
	private int  number=0;
	private int  numbers=0;
	/**
	 * Course shown on the open detail page. A non-empty value makes onResume refresh the progress
	 * views, and hidePlayPage resets it to "".
	 */
	private String CourseNumber = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		// Registers this activity with the application object alongside its other activities.
		UserAllInfoApplication.getInstance().addActivity(this);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		tm.getSubscriberId();
		tm.getDeviceId();
		framelayout = (FrameLayout) findViewById(R.id.framelayout);

		mFragmentManager = getSupportFragmentManager();
		homeLayout = (RelativeLayout) findViewById(R.id.homelayout);
		informationLayout = (RelativeLayout) findViewById(R.id.informationlayout);
		courselibraryLayout = (RelativeLayout) findViewById(R.id.courselibrarylayout);
		mycourseLayout = (RelativeLayout) findViewById(R.id.mycourselayout);
		downloadLayout = (RelativeLayout) findViewById(R.id.downloadlayout);
	    moreLayout = (RelativeLayout) findViewById(R.id.morelayout);
	    booklayout = (RelativeLayout) findViewById(R.id.booklayout);
        playCourseLayout =(RelativeLayout)findViewById(R.id.playcourselayout);
        bottomlayout =(LinearLayout)findViewById(R.id.bottomlayout);

		mHomeIv = (ImageView) findViewById(R.id.tabhome_iv);
		mInfoIv = (ImageView) findViewById(R.id.tabinfo_iv);
		mDianZiShu= (ImageView) findViewById(R.id.tabbook_iv);
		mCourseLibraryIv = (ImageView) findViewById(R.id.tabcourselibrary_iv);
		mMyCourseIv = (ImageView) findViewById(R.id.tabmycourse_iv);
		mMoreIv = (ImageView) findViewById(R.id.tabmore_iv);
		mDownloadIv = (ImageView) findViewById(R.id.tabdownload_iv);
		
		mDownloadList = new ArrayList<Object>();
		UserCourseInfoList = new ArrayList<UserCourseInfo>();
		mCourseDownloadAdapter = new CourseDownloadAdapter(mDownloadList,this);
		
		// A status above zero means a connection exists. With none, the download tab is shown
		// first instead of home.
		if (NetworkStatus.getNetWorkStatus(this)>0) {
			goHomeTab();
		}else {
			goDownloadTab();
		}
		
		// Every tab click clears channelInfo first, so a channel selected earlier is not kept when
		// switching tabs.
		homeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setChannelInfo(null);
				goHomeTab();
			}
		});

		booklayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChannelInfo(null);
				gobookTab();
			}
		});
		informationLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setChannelInfo(null);
				// Fetches the live list on a background thread and only prints it. The tab switch
				// on the next line does not wait for this fetch.
				new Thread() {
					public void run() {
						List<OnLine> s = new GetLiveList().connect();
						System.out.println("ssdfsdf=" + s);
					}
				}.start();
				goInformationTab();
			}
		});
		courselibraryLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setChannelInfo(null);
				goCourseLibraryTab();
			}
		});
		mycourseLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setChannelInfo(null);
				goMyCourseTab();
			}
		});
		moreLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setChannelInfo(null);
				goMoreTab();
			}
		});
		downloadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChannelInfo(null);
				goDownloadTab();
			}
		});
		// The version check needs the network, so it is skipped when offline.
		if (NetworkStatus.getNetWorkStatus(this)>0) {
			new CheckVersionThread().start();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	public CourseDownloadAdapter getCourseDownloadAdapter() {
		return mCourseDownloadAdapter;
	}
	

	public List<Object> getDownloadList() {
		return mDownloadList;
	}

	public void setDownloadList(List<Object> mDownloadList) {
		this.mDownloadList = mDownloadList;
	}


	private TextView mScoreTv;
	private ProgressBar mCourse_progress;
	private TextView mCourseprogressTv;
	String videoSize;
	UserCourseInfo usercourseinfo;
	/**
	 * Builds the detail view for userInfo and shows it over the tab frame. It also sets
	 * usercourseinfo, expansion, CourseNumber, cNumber, localCourse and videoUrl, which the
	 * handler, the download dialog and the play threads read later. It must therefore run before
	 * any of those.
	 */
	public void toPlayPage(final UserCourseInfo userInfo) {
		usercourseinfo = userInfo;
		View view = LayoutInflater.from(this).inflate(
				R.layout.courseplaylayout, null);
		Button mBackBt = (Button) view.findViewById(R.id.palycourseback_bt);
		final TextView mCoursenameTv = (TextView) view
				.findViewById(R.id.coursename_tv);
		final TextView mCoursetypeTv = (TextView) view
				.findViewById(R.id.coursetype_tv);
		final TextView mCourseteacheTv = (TextView) view
				.findViewById(R.id.courseteache_tv);
		mScoreTv = (TextView) view.findViewById(R.id.score_tv);

		TextView mDurationTv = (TextView) view.findViewById(R.id.duration_tv);
		mCourse_progress = (ProgressBar) view
				.findViewById(R.id.course_progress);
		mCourseprogressTv = (TextView) view
				.findViewById(R.id.courseprogress_tv);
		mChooseplayIv = (ImageView) view.findViewById(R.id.chooseplay_iv);
		ImageView mDownloadIv = (ImageView) view.findViewById(R.id.download_iv);
		LinearLayout download_iv_layout = (LinearLayout) view.findViewById(R.id.download_iv_layout);
		// A course with H5 set to 1 has no download option, so the download button row is hidden.
		if(userInfo.getH5()==1){
			download_iv_layout.setVisibility(View.GONE);
		}
		

		mCoursenameTv.setText(userInfo.getCourseName());
		// Course type 1 gets the first label; every other value, including 0 or unknown types,
		// gets the second.
		if (userInfo.getCourseType() == 1) {
			mCoursetypeTv.setText("必修");
		} else {
			mCoursetypeTv.setText("选修");
		}

		mCourseteacheTv.setText(userInfo.getTeachername());
		mScoreTv.setText(userInfo.getCourseCredit());
		mDurationTv.setText(userInfo.getDuration() + "分钟");
		// The duration is shown only when the download URL contains ".mp4" somewhere.
		if (userInfo.getDOWNLOAD_URL().indexOf(".mp4")<0) {
			mDurationTv.setVisibility(View.GONE);
		}

		// Progress may arrive with a trailing percent sign. The text before "%" is parsed and
		// rounded half up: "37.6%" gives 37.6 + 0.5 = 38.1, which becomes 38. Text that is not a
		// number makes parseFloat throw NumberFormatException.
		if (userInfo.getCurrentProgress() != null
				&& !userInfo.getCurrentProgress().equals("")) {
			String progress = userInfo.getCurrentProgress();
			if (progress.contains("%")) {
				progress = progress.substring(0, progress.indexOf("%"));
			}
			float progressValue = Float.parseFloat(progress);
			int progressPercent = (int) (progressValue + 0.5);
			mCourse_progress.setProgress(progressPercent);
			mCourseprogressTv.setText(progressPercent + "%");
		} else {
			mCourse_progress.setProgress(0);
			mCourseprogressTv.setText("0%");
		}
		
		// The extension is the four characters starting at the last dot, so ".../a.mp4" gives
		// ".mp4". For a non-H5 course the URL therefore needs a dot followed by at least three
		// characters, or substring throws.
		int point = userInfo.getDOWNLOAD_URL().lastIndexOf(".");
		System.out.println("downloadurl:"+userInfo.getDOWNLOAD_URL());
		if (userInfo.getH5() == 1) {
			expansion = "";
		} else {
			expansion = userInfo.getDOWNLOAD_URL().substring(point, point + 4).toLowerCase();
		}

		CourseNumber = userInfo.getCourseNumber();
		cNumber = userInfo.getCourseNumber();
		// The local copy is expected at <download dir>/<course number><extension>; course 1001
		// with ".mp4" maps to dir/1001.mp4. When that file exists, playback uses it, the download
		// row is hidden and the play icon switches to the offline image.
		localCourse = SystemSetting.GetCqDownVideo() + "/" + CourseNumber
				+ expansion;
		File file = new File(localCourse);
		if (file.exists()) {
			videoUrl = localCourse;
			download_iv_layout.setVisibility(View.GONE);
			mChooseplayIv.setImageResource(R.drawable.offlineplay);
		} else {

			videoUrl = userInfo.getDOWNLOAD_URL();
		}
		// Back behaves according to biaoshi. For 0 it sends message 2, which resolves the channel
		// off the main thread before switching tabs.
		mBackBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getBiaoshi()==1){
					playCourseLayout.setVisibility(View.GONE);
					framelayout.setVisibility(View.VISIBLE);
					setcInfo(null);
				}else if(getBiaoshi()==0){
					handler.sendEmptyMessage(2);
				}
			}
		});
		// An H5 course opens its web page through GetStartCourseInfo2. Any other course fetches
		// the user's record to start the player, and a separate thread reports the click.
		mChooseplayIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(userInfo.getH5()==1){
					new GetStartCourseInfo2(GobalConstants.UserHelper.userId, CourseNumber).start();
				}else{
					new GetStartCourseInfo(GobalConstants.UserHelper.userId, CourseNumber).start();
					new CourseClickCountInfo(userInfo.getCourseName(),userInfo.getCourseNumber()).start();
				}
			}
		});
		// The file is checked again at click time because it may have been downloaded after the
		// page opened. Message 1 measures the size and then shows the confirm dialog.
		mDownloadIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				File file = new File(localCourse);
				if (file.exists()) {
					Toast.makeText(MainActivity.this, "该课程已经下载！", Toast.LENGTH_SHORT).show();
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});

		// Clears the previous detail view so the container holds only the current course.
		playCourseLayout.removeAllViewsInLayout();
		playCourseLayout.addView(view);
		ShowCourseView(true);
	}

	/**
	 * Hides the panel and clears the selected course. Resetting CourseNumber to "" stops onResume
	 * refreshes. Unlike ShowCourseView(false), this does not make framelayout visible again.
	 */
	public void hidePlayPage() {
		playCourseLayout.setVisibility(View.GONE);
		userCourseInfo = null;
		courseInfo = null;
		CourseNumber = "";
	}
	/**
	 * Bound to the looper of the thread that builds the activity, which is the main thread. Both
	 * messages do their network call on a new thread and post a Runnable back here, so dialogs and
	 * fragment changes run on the main thread.
	 */
	Handler handler = new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				new Thread(new Runnable() {
					
					@Override
					public void run() {
							// Uses usercourseinfo from the most recent toPlayPage. If another
							// course is opened before this finishes, the size belongs to whichever
							// course is current when this line runs.
							GetVideoSize gvs = new GetVideoSize(usercourseinfo.getDOWNLOAD_URL());
							videoSize = gvs.getVideoSize();
							handler.post(dialogRunnable); 
					}
				}).start();
				break;

			case 2:
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						ChannelInfo ci = new GetCourseChannelName(cNumber).connect();
						System.out.println("cNumber:"+cNumber);
						setcInfo(ci);
						handler.post(courseLibraryRunnable); 
					}
				}).start();
				
				break;
			}
		}
	};
	
	/**
	 * Nulls the library fragment first, so goCourseLibraryTab builds a fresh one even when the
	 * library tab is already current, unless number and numbers make it skip.
	 */
	Runnable courseLibraryRunnable = new Runnable() {
		
		@Override
		public void run() {
			setmCourseLibraryFragment(null);
			goCourseLibraryTab();
		}
	};
	
	Runnable dialogRunnable = new Runnable() {
		
		@Override
		public void run() {
			dialogVideo();
		}
	};
	
	/**
	 * Shows the size measured for message 1 in the title. Confirming calls DownCourseFile with
	 * isOpen false and the extension found by toPlayPage.
	 */
	protected void dialogVideo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("此视频大小为:"+videoSize+"MB,"+"是否确认下载？");

		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(MainActivity.this, "开始下载...", Toast.LENGTH_SHORT).show();
						DownCourseFile(usercourseinfo, false, expansion);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * After this call exactly one of the detail panel and the tab frame is visible.
	 */
	private void ShowCourseView(boolean isShow) {
		if (isShow) {
			playCourseLayout.setVisibility(View.VISIBLE);
			framelayout.setVisibility(View.GONE);
		} else {
			playCourseLayout.setVisibility(View.GONE);
			framelayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开始下载数据
	 * 
	 * @param userInfo
	 *            课程信息
	 * @param fileExpansion
	 *            文件扩展名
	 */
	private void DownCourseFile(final UserCourseInfo userInfo, final boolean isOpen,
			final String fileExpansion) {
		// Offline, this only shows a toast. Duplicates are detected by URL. A new entry is added
		// to the shared list and the adapter is refreshed before the download thread starts, so a
		// second tap while the download runs is rejected with the "already downloading" toast.
		if (NetworkStatus.getNetWorkStatus(MainActivity.this) > 0) {
			if (!isDownloadExist(userInfo.getDOWNLOAD_URL())) {
				mDownloadList.add(userInfo);
				CourseNumber = userInfo.getCourseNumber();
				RefreshManager.setRefreshData(mDownloadList,
						mCourseDownloadAdapter);
				System.out.println("userInfo="+userInfo);
				new Thread() {
					public void run() {
						FileHelper.downloadUserCourseFile(MainActivity.this,
								userInfo, fileExpansion, isOpen);
					};
				}.start();
			} else {
				Toast.makeText(MainActivity.this, "当前课程正在下载，请稍等！",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(MainActivity.this, getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Linear scan over the mixed list. Entries of any other type, or with a null URL, never match.
	 * A null path never matches either, because equals(null) returns false.
	 */
	public boolean isDownloadExist(String path) {
		for (int i = 0; i < mDownloadList.size(); i++) {
			Object lObject = mDownloadList.get(i);
			CourseInfo lCourseInfo = null;
			UserCourseInfo lUserCourseInfo = null;
			if (lObject instanceof CourseInfo) {
				lCourseInfo = (CourseInfo) lObject;
			} else if (lObject instanceof UserCourseInfo) {
				lUserCourseInfo = (UserCourseInfo) lObject;
			}
			if ((lCourseInfo != null
					&& lCourseInfo.getDOWNLOAD_URL() != null && lCourseInfo
					.getDOWNLOAD_URL().equals(path))
					|| (lUserCourseInfo != null
							&& lUserCourseInfo.getDOWNLOAD_URL() != null && lUserCourseInfo
							.getDOWNLOAD_URL().equals(path))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Empty body. Each tab method calls it with 0 after switching.
	 */
	public void hidePlayPage(int i){
		
	}
	/**
	 * Builds the study fragment and hides the detail panel. Unlike the other tabs, it leaves every
	 * tab icon and mDownloadFragment unchanged.
	 */
	public void goStudyTab() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mStudyFragment == null) {
			mStudyFragment = new StudyFragment();
			mFragmentTransaction.replace(R.id.framelayout, mStudyFragment);
			mFragmentTransaction.commit();
			bookFragment = null;
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			mHomeFragment = null;
			mreadBookFragment = null;
			mExamManageFragment = null;
			ShowCourseView(false);
			hidePlayPage(0);
		}
	}

	/**
	 * A transaction is begun on every call but committed only when mHomeFragment is null, so
	 * tapping the current tab changes nothing. Replacing R.id.framelayout removes the previous
	 * fragment from the frame. Nulling the other fields lets each of those tabs build a new
	 * fragment later.
	 */
	public void goHomeTab() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mHomeFragment == null) {
			mHomeFragment = new HomeFragment();
			mFragmentTransaction.replace(R.id.framelayout, mHomeFragment);
			mFragmentTransaction.commit();
			
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			bookFragment = null;
			mDownloadFragment = null;
			mreadBookFragment = null;
			mStudyFragment = null;
			mExamManageFragment = null;

			// Each tab method sets all seven icons: the chosen tab gets its selected image and the
			// rest get their normal image.
			mDianZiShu.setBackground(getResources().getDrawable(
					R.drawable.dianzishu));
			mHomeIv.setBackground(getResources().getDrawable(
					R.drawable.homeselected));
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mInfoIv.setBackground(getResources().getDrawable(
					R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(
					R.drawable.morenormal));
			ShowCourseView(false);
			hidePlayPage(0);
		}

	}

	/**
	 * Keyed on mreadBookFragment and shows ReadBookFragment. bookFragment keeps whatever value it
	 * had.
	 */
	public void gobookTab() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mreadBookFragment == null) {
			mreadBookFragment = new ReadBookFragment();
			mFragmentTransaction.replace(R.id.framelayout, mreadBookFragment);
			mFragmentTransaction.commit();
			mHomeFragment = null;
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			mDownloadFragment = null;
			mStudyFragment = null;
			mExamManageFragment = null;

			mDianZiShu.setBackground(getResources().getDrawable(
					R.drawable.dianzishubg));
			mHomeIv.setBackground(getResources().getDrawable(
					R.drawable.homenormal));
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mInfoIv.setBackground(getResources().getDrawable(
					R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(
					R.drawable.morenormal));
			ShowCourseView(false);
			hidePlayPage(0);
		}

	}

	/**
	 * Same pattern as goHomeTab, with the information icon selected.
	 */
	public void goInformationTab() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mInformationFragment == null) {
			mInformationFragment = new InformationFragment();
			mFragmentTransaction.replace(R.id.framelayout,
					mInformationFragment);
			mFragmentTransaction.commit();
			mHomeFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			bookFragment = null;
			mreadBookFragment = null;
			mDownloadFragment = null;
			mStudyFragment = null;
			mExamManageFragment = null;

			mDianZiShu.setBackground(getResources().getDrawable(
					R.drawable.dianzishu));
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mHomeIv.setBackground(getResources().getDrawable(
					R.drawable.homenormal));
			mInfoIv.setBackground(getResources().getDrawable(
					R.drawable.infoselected));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(
					R.drawable.morenormal));
			ShowCourseView(false);
			hidePlayPage(0);
		}

	}

	/**
	 * With number 1 and numbers 0, only hidePlayPage(0) runs and the frame is left as it is.
	 * number is reset to 0 on every call while numbers is kept. So after setCourseInfo(c, 1, 0)
	 * exactly one library switch is skipped, and the next call swaps normally.
	 */
	public void goCourseLibraryTab() {
		if(number==1&&numbers==0){
			hidePlayPage(0);
		}else{
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mCourseLibraryFragment == null) {
			mCourseLibraryFragment = new CourseLibraryFragment();
			mFragmentTransaction.replace(R.id.framelayout,
					mCourseLibraryFragment);
			mFragmentTransaction.commit();
			mHomeFragment = null;
			mInformationFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			bookFragment = null;
			mreadBookFragment = null;
			mDownloadFragment = null;
			mStudyFragment = null;
			mExamManageFragment = null;

			mDianZiShu.setBackground(getResources().getDrawable(
					R.drawable.dianzishu));
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mHomeIv.setBackground(getResources().getDrawable(
					R.drawable.homenormal));
			mInfoIv.setBackground(getResources().getDrawable(
					R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibraryselected));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(
					R.drawable.morenormal));
			ShowCourseView(false);
			hidePlayPage(0);
		}
		}
		number = 0;
		
	}

	/**
	 * Same pattern as goHomeTab, with the my-course icon selected.
	 */
	public void goMyCourseTab() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mMyCourseFragment == null) {
			mMyCourseFragment = new MyCourseFragment();
			mFragmentTransaction.replace(R.id.framelayout,
					mMyCourseFragment);
			mFragmentTransaction.commit();
			mHomeFragment = null;
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMoreFragment = null;
			bookFragment = null;
			mreadBookFragment = null;
			mDownloadFragment = null;
			mStudyFragment = null;
			mExamManageFragment = null;

			mDianZiShu.setBackground(getResources().getDrawable(
					R.drawable.dianzishu));
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mHomeIv.setBackground(getResources().getDrawable(
					R.drawable.homenormal));
			mInfoIv.setBackground(getResources().getDrawable(
					R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycourseselected));
			mMoreIv.setBackground(getResources().getDrawable(
					R.drawable.morenormal));
			ShowCourseView(false);
			hidePlayPage(0);
		}

	}

	/**
	 * Same pattern as goHomeTab with the download icon selected. onCreate also uses it as the
	 * offline start screen.
	 */
	public void goDownloadTab() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mDownloadFragment == null) {
			mDownloadFragment = new DownloadFragment();
			mFragmentTransaction.replace(R.id.framelayout, mDownloadFragment);
			mFragmentTransaction.commit();
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			mHomeFragment = null;
			mStudyFragment = null;
			bookFragment = null;
			mreadBookFragment = null;
			mExamManageFragment = null;

			mDianZiShu.setBackground(getResources().getDrawable(
					R.drawable.dianzishu));
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadselected));
			mHomeIv.setBackground(getResources().getDrawable(
					R.drawable.homenormal));
			mInfoIv.setBackground(getResources().getDrawable(
					R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(
					R.drawable.morenormal));
			ShowCourseView(false);
			hidePlayPage(0);
		}

	}

	public void goMoreTab() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mMoreFragment == null) {
			mMoreFragment = new MoreFragment();
			mFragmentTransaction.replace(R.id.framelayout, mMoreFragment);
			mFragmentTransaction.commit();
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mHomeFragment = null;
			mDownloadFragment = null;
			mStudyFragment = null;
			bookFragment = null;
			mreadBookFragment = null;
			mExamManageFragment = null;

			mDianZiShu.setBackground(getResources().getDrawable(
					R.drawable.dianzishu));
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.dloadnormal));
			mHomeIv.setBackground(getResources().getDrawable(
					R.drawable.homenormal));
			mInfoIv.setBackground(getResources().getDrawable(
					R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(
					R.drawable.moreselected));
			ShowCourseView(false);
			hidePlayPage(0);
		}

	}

	/**
	 * Unlike the other tabs, it neither nulls mDownloadFragment nor calls ShowCourseView, so the
	 * detail panel's visibility is left as it was.
	 */
	public void goExamManageTab() {
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mExamManageFragment == null) {
			mExamManageFragment = new ExamManageFragment();
			mFragmentTransaction
					.replace(R.id.framelayout, mExamManageFragment);
			mFragmentTransaction.commit();
			mInformationFragment = null;
			mCourseLibraryFragment = null;
			mMyCourseFragment = null;
			mMoreFragment = null;
			mHomeFragment = null;
			mStudyFragment = null;
			bookFragment = null;
			mreadBookFragment = null;

			mDianZiShu.setBackground(getResources().getDrawable(
					R.drawable.dianzishu));
			mDownloadIv.setBackground(getResources().getDrawable(
					R.drawable.downloadselected));
			mHomeIv.setBackground(getResources().getDrawable(
					R.drawable.homenormal));
			mInfoIv.setBackground(getResources().getDrawable(
					R.drawable.infonormal));
			mCourseLibraryIv.setBackground(getResources().getDrawable(
					R.drawable.courselibrarynormal));
			mMyCourseIv.setBackground(getResources().getDrawable(
					R.drawable.mycoursenormal));
			mMoreIv.setBackground(getResources().getDrawable(
					R.drawable.morenormal));
			hidePlayPage(0);
		}
		

	}

	/**
	 * Quit confirmation. Online, it starts updateLoginThread to report the user as logged out,
	 * then finishes at once without waiting for that result. Offline, it just finishes.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.surequit));

		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(NetworkStatus.getNetWorkStatus(MainActivity.this)>0){
							new updateLoginThread().start();
							dialog.dismiss();
							MainActivity.this.finish();
						}else{
							MainActivity.this.finish();	
						}
					}
				});

		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * numDays is compared with lastModified as a millisecond timestamp. Passing the current time
	 * deletes every entry changed before the call. Subdirectories are emptied first so that they
	 * can be deleted too, and each deleted directory adds to the count. Any exception, such as
	 * listFiles returning null, ends the scan and returns the count so far.
	 */
	private int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is not called, so back shows the quit dialog instead of closing. The cache is
		// cleared whether or not the user confirms.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
			clearCacheFolder(getCacheDir(), System.currentTimeMillis());
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Raises the static DownloadThread.isStop flag before the activity is torn down.
		DownloadThread.isStop = true;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public ExamManageFragment getmExamManageFragment() {
		return mExamManageFragment;
	}

	public void setmExamManageFragment(ExamManageFragment mExamManageFragment) {
		this.mExamManageFragment = mExamManageFragment;
	}

	public LinearLayout getBottomlayout() {
		return bottomlayout;
	}

	public void setBottomlayout(LinearLayout bottomlayout) {
		this.bottomlayout = bottomlayout;
	}

	/**
	 * type 1 checks login status: "0" shows the logged-in-elsewhere toast, and "1" (spaces
	 * ignored) fetches the user's record for CourseNumber and starts the player. type 0 only
	 * fetches and discards the result. Any other type does nothing.
	 */
	class getCourseInfoThread extends Thread {
		int type = -1;

		public getCourseInfoThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			// 检查登录状态
			if (type == 1) {
				String result = new CheckLoginStatus(LightDBHelper
						.getUserMail(MainActivity.this), LightDBHelper
						.getImei(MainActivity.this)).connect();
				if (result.equals("0")) {
					// A toast needs a Looper on this worker thread. Looper.loop then blocks, so
					// the thread does not return after showing it.
					Looper.prepare();
					Toast.makeText(MainActivity.this, "您的帐号在别处登录，请重新登录！",
							Toast.LENGTH_LONG).show();
					Looper.loop();
				} else if (result.replace(" ", "").equals("1")) {
					List<UserCourseInfo> UserCourseInfoList = new GetUserCosureInfo(
							LightDBHelper.getUserMail(MainActivity.this),
							CourseNumber).connect();

					if (UserCourseInfoList != null && UserCourseInfoList.size() > 0) {
						UserCourseInfo userCourseInfos = UserCourseInfoList
								.get(0);
						StartToMp4Player(userCourseInfos);
					} else {
						Looper.prepare();
						Toast.makeText(MainActivity.this, "未找到课程，或者已下架！",
								Toast.LENGTH_LONG).show();
						Looper.loop();
					}
				}
				super.run();
			} else if (type == 0) {
				new GetUserCosureInfo(LightDBHelper.getUserMail(MainActivity.this),
						CourseNumber).connect();
			}
		}
	}

	/**
	 * Source passed to the player as pathName. toPlayPage sets it to the local file when one
	 * exists; GetStartCourseInfo later sets it to the record's download URL.
	 */
	private String videoUrl = "";
	private String expansion = "";
	private String localCourse = "";

	/**
	 * Called from worker threads, so the offline toast is sent to the UI thread. lastLocation must
	 * be a whole number of seconds as decimal text, or parseInt throws. The course id, name, user,
	 * fixed id "0", state 0 and the HHmmss resume point all travel as extras.
	 */
	private void StartToMp4Player(UserCourseInfo userCourse) {
		if (NetworkStatus.getNetWorkStatus(MainActivity.this) > 0) {
			Intent mIntent = new Intent(this, VideoPlayerActivity.class);
			mIntent.putExtra("id", "0");
			mIntent.putExtra("courseId", userCourse.getCourseNumber());
			mIntent.putExtra("courseName", userCourse.getCourseName());
			mIntent.putExtra("username", GobalConstants.UserHelper.userId);
			mIntent.putExtra("state", 0);
			String timeNode = GetTimeNodeFromLocation(Integer
					.parseInt(userCourse.getLastLocation()));
			mIntent.putExtra("timeNode", timeNode);
			mIntent.putExtra("pathName", videoUrl);
			System.out.println("timeNode:" + timeNode);
			startActivity(mIntent);
		} else {
			CommonUtil.runOnUIThread(new Runnable() {
				public void run() {
					Toast.makeText(MainActivity.this, getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 将秒数转换成 HHmmss 格式的时间点
	 */
	public String GetTimeNodeFromLocation(int lastLocation) {
		// Worked example: 3725 seconds gives minute 62, hour 1, second 5, minuteOfHour 2, so
		// "010205". From 100 hours on, the hour field grows past two digits.
		int minute = lastLocation / 60;
		int hour = minute / 60;
		int second = lastLocation % 60;
		int minuteOfHour = minute % 60;
		return String.format("%02d%02d%02d", hour, minuteOfHour, second);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only refreshes while a course page has been opened and not cleared by hidePlayPage.
		if(!CourseNumber.equals("")){
			new RefreshCourseInfoThread().start();
			Log.e("CourseNumber", "CourseNumber");
		}
	}
	/**
	 * Fetches the record on a worker thread and updates progress and credit on the UI thread. It
	 * writes into the views from the last toPlayPage. A missing record or an empty progress value
	 * leaves them unchanged.
	 */
	class RefreshCourseInfoThread extends Thread{
		public RefreshCourseInfoThread() {

		}

		@Override
		public void run() {
			List<UserCourseInfo> list = new GetUserCosureInfo(LightDBHelper
					.getUserMail(MainActivity.this),CourseNumber).connect();
			final UserCourseInfo userCourseInfo = list != null && list.size() > 0 ? list.get(0) : null;
			Log.e("onResume", userCourseInfo+"lllllll");
			CommonUtil.runOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					if (userCourseInfo!=null&&userCourseInfo.getCurrentProgress() != null
							&& !userCourseInfo.getCurrentProgress().equals("")) {
						String progress = userCourseInfo.getCurrentProgress();
						if (progress.contains("%")) {
							progress = progress.substring(0, progress.indexOf("%"));
						}
						float progressValue = Float.parseFloat(progress);
						int progressPercent = (int) (progressValue + 0.5);
						mCourse_progress.setProgress(progressPercent);
						mCourseprogressTv.setText(progressPercent + "%");
						mScoreTv.setText(userCourseInfo.getCourseCredit());
					}
				}
			});
			}
		}
	
	/**
	 * Uploads PlayedTimeNode and then refreshes the cached course record. If the cached progress
	 * is not complete, it counts another minute and starts another ProgressTimer. With or without
	 * network, it then writes a PathInfo with the current time node. The cache must already hold a
	 * record when get(0) runs.
	 */
	class SendProgressThread extends Thread {
		private boolean isFinish = false;

		public SendProgressThread(boolean oIsFinish) {
			isFinish = oIsFinish;
		}

		public void run() {
			// The DAO is created on first use with the application context, and every later thread
			// reuses it.
			if (pathInfoDao == null)
				pathInfoDao = new PathInfoDao(getApplicationContext());
			String sendResult = "";
			if (NetworkStatus.getNetWorkStatus(MainActivity.this) > 0) {
				sendResult = new UploadTimeNode(LightDBHelper
						.getUserMail(MainActivity.this), CourseNumber, PlayedTimeNode
						.replace(":", "")).connect();
				// Only the first four characters of the reply are compared, so a reply such as
				// "true,ok" still counts as "true".
				if (sendResult.length() > 4) {
					sendResult = sendResult.substring(0, 4);
				}
				List<UserCourseInfo> lUserCourseInfoList = new GetUserCosureInfo(LightDBHelper
						.getUserMail(MainActivity.this), CourseNumber).connect();
				if(lUserCourseInfoList!=null&&lUserCourseInfoList.size()>0){
					UserCourseInfoList.clear();
					UserCourseInfoList.addAll(lUserCourseInfoList);
				}
				System.out.println("usercourseinfolist="+UserCourseInfoList.get(0).getCurrentProgress());
				if(!UserCourseInfoList.get(0).getCurrentProgress().equals(100.0) ){
				minuteCount++;
				new Thread(new ProgressTimer()).start();
				}
			}
			// The record copies playingPathInfo. The DAO's update is always called. When the reply
			// is not "true", including the offline case where sendResult stays "", insertTimeNode
			// is also called.
			PathInfo pathInfo = new PathInfo();
			pathInfo.setId(playingPathInfo.getId());
			pathInfo.setPathName(playingPathInfo.getPathName());
			pathInfo.setCourseId(playingPathInfo.getCourseId());
 			pathInfo.setTimeNode(PlayedTimeNode.replace(":", ""));
			pathInfo.setUserId(playingPathInfo.getUserId());
			pathInfo.setCourseName(playingPathInfo.getCourseName());
			pathInfo.setState(playingPathInfo.getState());
			// State is forced to 0, whatever value was copied from playingPathInfo on the previous
			// line.
			pathInfo.setState(0);
			pathInfoDao.updatePathInfo(pathInfo);
			if (sendResult.equals("true")) {
			} else {
				pathInfoDao.insertTimeNode(pathInfo);
			}
			// Only a thread built with finish set to true can close the activity, and only while
			// isBack is true. The timer path always passes false.
			if (isFinish) {
				if (isBack) {
					MainActivity.this.finish();
				}
			}
		}
	}
    /**
     * Built without an explicit looper, so it uses the constructing thread's looper, which is the
     * main thread here. Message 5 turns minuteCount into HH:mm:ss: 75 minutes gives 4500 s, which
     * is 01:15:00. The upload then runs on a new thread.
     */
    Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
            case 5:
            	elapsedSeconds = minuteCount * 60;
				int minute = elapsedSeconds / 60;
				int hour = minute / 60;
				int second = elapsedSeconds % 60;
				PlayedTimeNode = String.format("%02d:%02d:%02d", hour, minute % 60, second);
				new SendProgressThread(false).start();
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Created lazily by SendProgressThread rather than in onCreate.
     */
    private PathInfoDao pathInfoDao;
    public   class ProgressTimer implements Runnable{
        @Override
        public void run() {
            // 每分钟发送一次进度消息，出错后继续
            while (true){
                try {
                    // Sends message 5 to progressHandler once a minute. Exceptions are ignored and the
                    // loop never ends.
                    Thread.sleep(60*1000);
                    Message message = new Message();
                    message.what = 5;
                    progressHandler.sendMessage(message);
                }catch (Exception e){

                }
            }
        }
    }
	/**
	 * Its Handler is created when the object is constructed. It must therefore be built on a
	 * thread with a Looper, such as the main thread, and that is where the re-login toast is
	 * shown. A "1" reply (spaces ignored) starts GetStartCourseInfo for the current CourseNumber.
	 */
	class GetupdateLoginThreadStatus extends Thread {
		String result;
		Handler handler = new Handler();

		public void run() {
			// 检查登录状态
			result = new CheckLoginStatus(LightDBHelper.getUserMail(MainActivity.this),
					LightDBHelper.getImei(MainActivity.this)).connect()
					.toString();
			if (result.replace(" ", "").equals("1")) {
				new GetStartCourseInfo(GobalConstants.UserHelper.userId, CourseNumber).start();
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(MainActivity.this, R.string.againlogin,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * Sends status "0" with the stored mail and IMEI. A "1" reply finishes the activity, which the
	 * quit dialog may already have done.
	 */
	class updateLoginThread extends Thread {

		public void run() {
			// 设置登录状态为未登录
			String result = new UpdateLoginStatus(
					LightDBHelper.getUserMail(MainActivity.this), "0",
					LightDBHelper.getImei(MainActivity.this)).connect();
			if (result.replace(" ", "").equals("1")) {
				MainActivity.this.finish();
			}

			super.run();
		}
	}

	/**
	 * Reports a course click. The reply is ignored.
	 */
	class CourseClickCountInfo extends Thread {
		private String coursename;
		private String coursenumber;

		public CourseClickCountInfo(String courseName, String courseNumber) {
			this.coursename = courseName;
			this.coursenumber = courseNumber;
		}

		public void run() {
			new CourseClickCount(coursename, coursenumber).connect();
		}
	}

	// 根据课程查询个人信息中对应课程
	class GetStartCourseInfo extends Thread {
		private String cid = "";
		private String uid = "";

		public GetStartCourseInfo(String uid, String cid) {
			this.cid = cid;
			this.uid = uid;
		}

		public void run() {
			List<UserCourseInfo> list = new GetUserCosureInfo(uid, cid).connect();
			UserCourseInfo ucourse = list != null && list.size() > 0 ? list.get(0) : null;
			if (ucourse != null) {
				videoUrl = ucourse.getDOWNLOAD_URL();
				StartToMp4Player(ucourse);
			} else {
				Looper.prepare();
				Toast.makeText(MainActivity.this, "未找到课程，或者已下架！",
						Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}
	}
/**
 * Web-course counterpart of GetStartCourseInfo. It opens HtmlActivity3 with the record's online
 * URL, the course number and an empty biaoshi extra, or shows the not-found toast.
 */
class GetStartCourseInfo2 extends Thread
{
	private String cid = "";
	private String uid = "";
	public GetStartCourseInfo2(String uid, String cid)
	{
		this.cid = cid;
		this.uid = uid;
	}
	public void run()
	{
		List<UserCourseInfo> list = new GetUserCosureInfo(uid, cid).connect();
		UserCourseInfo ucourse = list != null && list.size() > 0 ? list.get(0) : null;
		if (ucourse != null) {
			
			Intent intent = new Intent(MainActivity.this,HtmlActivity3.class);
			String str = ucourse.getONLINE_URL();
			System.out.println("strstr="+str);
			intent.putExtra("biaoshi", "");
			intent.putExtra("CourseNumber", cid);
			intent.putExtra("url", str);
			MainActivity.this.startActivity(intent);
		}else {
			Looper.prepare();
			Toast.makeText(MainActivity.this, "未找到课程，或者已下架！",Toast.LENGTH_LONG).show();
			Looper.loop();
		}
	}}
	

	/**
	 * The reply is expected as "version;url". A non-empty reply without ";" throws at index 1. A
	 * null or empty reply leaves version null, so no dialog is shown. The Handler is made in the
	 * constructor, and onCreate constructs this on the main thread, so the dialog is built there.
	 */
	class CheckVersionThread extends Thread {
		String result;
		String version;
		String url;
		private Handler handler = new Handler();

		public CheckVersionThread() {

		}

		public void run() {
			result = new CheckVersion().connect();
			System.out.println("downloadResult:" + result);
			if (result != null && !result.equals("")) {
				String[] versionAndUrl = result.split(";");
				// 版本号和下载地址的数组
				version = versionAndUrl[0];
				url = versionAndUrl[1];
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					// If the package lookup fails, versionName stays null and is passed to
					// compareVersion as null.
					String versionName = null;
					try {
						versionName = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					// Versions compare number by number, so "1.10" is newer than "1.9". An update is
					// offered only when the server version is newer than the installed versionName.
					if (version != null && CommonUtil.compareVersion(version, versionName) > 0) {
						final AlertDialog alertDialog = new AlertDialog.Builder(
								MainActivity.this).create();
						alertDialog
								.setTitle(getString(R.string.version_release));
						alertDialog.setButton(getString(R.string.update_now),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Both threads share lNotifyHandler. Message 0 is sent
										// first, then the update file is downloaded from url while
										// NotifyThread runs alongside.
										NotifyHandler lNotifyHandler = new NotifyHandler(
												MainActivity.this);
										FileHelper.sendMsg(0,
												lNotifyHandler);
										new cc.jalnotra.jy365.handler.DownloadThread(
												MainActivity.this,
												lNotifyHandler, url).start();
										new NotifyThread(MainActivity.this,
												lNotifyHandler).start();
										alertDialog.cancel();
									}
								});
						// Later only closes the dialog. The next onCreate with a network
						// connection checks again.
						alertDialog.setButton2(getString(R.string.remind_me_later),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										alertDialog.cancel();
									}
								});
						alertDialog.show();
					}
				}
			});
		}
	}
}
