/*
 * Lists the courses of one channel and, when a course is tapped, fetches the user's record for it
 * and passes it to MainActivity for playback. initdata runs from onActivityCreated and binds
 * CourseAdapter to mCourseInfoList. If the network is up, it starts GetCourseInfoListThread for
 * page 1 with 20 rows, using the stored user mail as the id. Each tap starts a
 * getCourseInfoThreads. That thread writes the result into UserCourseInfoList in the background
 * and then posts to the UI thread, which calls toPlayPage with the first record. Only the first
 * page is ever requested, since currentPage is not advanced here.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.adapter.CourseAdapter;
import cc.jalnotra.jy365.appinterface.GetCourseInfoList;
import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.jingjiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名描述：课程库CourseLibrary页面
 */

public class CourseLibraryFragment extends Fragment {
	private ListView mNewCourseListView;
	private List<CourseInfo> mCourseInfoList;
	/**
	 * Holds the records for the most recently tapped course. It is filled on a background thread
	 * and read in the posted runnable.
	 */
	private List<UserCourseInfo> UserCourseInfoList;
	private int currentPage = 1;
	private CourseAdapter mCourseAdapter ;
	private UserAllInfoApplication userAllInfoApplication;
	private Dialog dialog;
	private boolean nodata;

	private boolean isAdding;
	private Dialog loadingDialog;

	private void initdata() {
		UserCourseInfoList = new ArrayList<UserCourseInfo>();
		// The view is found through the activity after onCreateView has inflated the layout.
		mNewCourseListView = (ListView) getActivity().findViewById(R.id.newcourse_listview2);
		mCourseInfoList = new ArrayList<CourseInfo>();
		mCourseAdapter = new CourseAdapter(mCourseInfoList, getActivity());
		mNewCourseListView.setAdapter(mCourseAdapter);
		mNewCourseListView.setCacheColorHint(Color.TRANSPARENT);
		mNewCourseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// The network is checked on every tap. Offline taps only show a toast and start no
				// fetch.
				if (NetworkStatus.getNetWorkStatus(getActivity())> 0) {
					// The course number is read from the tapped row on the UI thread before the
					// thread starts.
					new getCourseInfoThreads(mCourseInfoList.get(position)
							.getCourse_Number()).start();
					((MainActivity)getActivity()).setBiaoshi(0);
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.no_network), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			// The channel name, page size 20, page 1 and the stored user mail are passed to
			// GetCourseInfoList in the background.
			new GetCourseInfoListThread("新增课程", 20, currentPage,LightDBHelper.getUserMail(getActivity())).start();
		} else {
			Toast.makeText(getActivity(), getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.courselibraryfragment, container,false);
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

	/** 获取课程信息 **/
	class GetCourseInfoListThread extends Thread{
		/**
		 * Created with the thread object on the UI thread, so the posted runnable can update the
		 * adapter and show toasts.
		 */
		private Handler handler = new Handler();
		private String channelname,userId;
		private int PageCount,Page;
		public GetCourseInfoListThread(String channelname,int PageCount,int Page,String userId){
			this.channelname=channelname;
			this.PageCount=PageCount;
			this.Page =Page;
			this.userId=userId;
		}
		@Override
		public void run() {

			// This is a blocking network call, which is why it runs off the UI thread.
			final List<CourseInfo> lCourseInfoList = new GetCourseInfoList(channelname,PageCount,Page,userId,1).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The rows reach the adapter's list on the UI thread, right before the notify.
					if(lCourseInfoList!=null&&lCourseInfoList.size()>0){
						mCourseInfoList.addAll(lCourseInfoList);
					}
					if(mCourseInfoList!=null&&mCourseInfoList.size()>0){
						mCourseAdapter.notifyDataSetChanged();
					}else{
						// The nodata toast appears only when the list is still empty after
						// merging, not merely when this page is empty.
						Toast.makeText(getActivity(), R.string.nodata, Toast.LENGTH_SHORT).show();
					}	
					try {
						Thread.sleep(500);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** 获取用户课程信息 **/
	class getCourseInfoThreads extends Thread{
		/**
		 * Bound to the UI thread at construction inside the click listener, so toPlayPage runs on
		 * the UI thread.
		 */
		private Handler handler = new Handler();
		private String courseNumber;
		public getCourseInfoThreads(String courseNumber){
			this.courseNumber=courseNumber;
		}
		@Override
		public void run() {
			// Fetches the records tied to the stored user mail and the tapped course number.
			List<UserCourseInfo> lUserCourseInfoList = new GetUserCosureInfo(LightDBHelper.getUserMail(getActivity()), courseNumber).connect();
				// A null or empty result leaves the list empty, so no earlier tap's record opens.
				UserCourseInfoList.clear();
				if (lUserCourseInfoList != null && lUserCourseInfoList.size() > 0) {
					UserCourseInfoList.addAll(lUserCourseInfoList);
				}
				// Only the first record is passed on, and nothing opens when the list is empty.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if(UserCourseInfoList!=null&&UserCourseInfoList.size()>0){
							((MainActivity)getActivity()).toPlayPage(UserCourseInfoList.get(0));
							System.out.println("UserCourseInfoList:"+UserCourseInfoList.get(0).toString());
						}
					}
				});
		}
	}



}
