/*
 * Lists all of the logged-in user's courses with each one's progress, and hands a tapped course to
 * the hosting MainActivity for playback. Once the activity exists, initdata binds the list,
 * adapter and application object. It then starts a thread that fetches the courses for the user ID
 * kept in LightDBHelper. The fetched list is added to the shared ArrayList on the main thread
 * through a Handler. It is also passed to the application object, presumably for other screens.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.jingjiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名描述：我的课程MyCourse页面
 */
public class MyCourseFragment extends Fragment {
	private ListView mMyCourseListView;
	private List<UserCourseInfo> mUserCourseInfoList;
	private MyCourseAdapter mMyCourseAdapter;
	/**
	 * The application object carries the selected course and the full course list between screens.
	 */
	private UserAllInfoApplication userAllInfoApplication;

	private void initdata() {
		// The views are bound before the network check, so the empty list and its tap listener
		// exist even when no request is made.
		userAllInfoApplication = (UserAllInfoApplication) getActivity().getApplication();
		mMyCourseListView = (ListView) getActivity().findViewById(R.id.mycourse_listview);
		mUserCourseInfoList = new ArrayList<UserCourseInfo>();
		mMyCourseAdapter = new MyCourseAdapter(mUserCourseInfoList, getActivity());
		mMyCourseListView.setAdapter(mMyCourseAdapter);
		mMyCourseListView.setCacheColorHint(Color.TRANSPARENT);
		mMyCourseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The course is stored in the application before MainActivity is told to switch
				// pages, so the play page can read it as soon as it opens. The casts below require
				// the host activity to be MainActivity.
				UserCourseInfo userCourseInfo = mUserCourseInfoList.get(position);
				userAllInfoApplication.setUserCourseInfo(userCourseInfo);
				((MainActivity) getActivity()).toPlayPage(userCourseInfo);
				((MainActivity) getActivity()).setBiaoshi(1);
			}
		});
		// Only a status above zero starts the request; any other status shows the no-network
		// message and leaves the list empty.
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			// An empty course number asks for every course of the user.
			new GetUserCourseInfoListThread(LightDBHelper.getUserMail(getActivity()), "").start();
		} else {
			Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mycoursefragment, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initdata();
	}

	/** 获取用户的全部课程 **/
	class GetUserCourseInfoListThread extends Thread {
		/**
		 * The Handler is created while the thread object is built on the main thread, so the
		 * runnable below runs on the main thread.
		 */
		private Handler handler = new Handler();
		private String userId, courseNumber;

		public GetUserCourseInfoListThread(String userId, String courseNumber) {
			this.userId = userId;
			this.courseNumber = courseNumber;
		}

		@Override
		public void run() {
			// This blocking call runs on the worker thread. A null result means the request
			// failed, and nothing is added.
			final List<UserCourseInfo> lUserCourseInfoList = new GetUserCosureInfo(userId, courseNumber).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (lUserCourseInfoList != null) {
						mUserCourseInfoList.addAll(lUserCourseInfoList);
					}
					// The application receives the list even when the fetch failed. In that case
					// it holds no courses, rather than keeping a stale list.
					userAllInfoApplication.setmALLUserCourseInfo(mUserCourseInfoList);
					// The adapter is refreshed only when rows exist; with an empty list the view
					// stays as first drawn.
					if (mUserCourseInfoList != null && mUserCourseInfoList.size() > 0) {
						mMyCourseAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/** 我的课程列表：课程名和学习进度 **/
	class MyCourseAdapter extends BaseAdapter {
		private List<UserCourseInfo> list;
		private Context context;

		public MyCourseAdapter(List<UserCourseInfo> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.course_item, null);
			}
			TextView mItemNameTv = (TextView) convertView.findViewById(R.id.itemname_tv);
			TextView mItemInfoTv = (TextView) convertView.findViewById(R.id.iteminfo_tv);
			mItemNameTv.setText(list.get(position).getCourseName());
			// The progress value is appended as returned by getCurrentProgress, so its format
			// comes from the server data, e.g. a value of 50 shows as "学习进度:50".
			mItemInfoTv.setText("学习进度:" + list.get(position).getCurrentProgress());
			return convertView;
		}
	}

}
