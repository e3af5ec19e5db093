/*
 * Home-page course list with the same rows as CourseAdapter, but each row handles its own click. A
 * GetUserCourseInfoThread asks GetUserCosureInfo off the main thread for the record of that course
 * under the user saved in LightDBHelper. Back on the main thread it passes the first record to
 * MainActivity.toPlayPage and then calls setBiaoshi(1). The context must therefore be the
 * MainActivity, or the casts fail.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;

import com.jy365.jingjiang.R;

import java.util.List;

/**
 * 首页课程列表。HomeFragment不设置item点击，点击行时在这里取用户的课程记录并打开课程页面
 */
public class CourseAdapter2 extends BaseAdapter {
	private List<CourseInfo> list;
	private Context context;

	public CourseAdapter2(List<CourseInfo> list, Context context) {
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
		final CourseInfo courseInfo = list.get(position);
		mItemNameTv.setText(courseInfo.getCourse_Name());
		mItemInfoTv.setText("主讲:" + courseInfo.getTeachername() + "  学分:" + courseInfo.getCourse_Credit());
		// The listener is replaced on every bind, so a recycled row opens the course it now shows,
		// not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetUserCourseInfoThread(courseInfo.getCourse_Number()).start();
			}
		});
		return convertView;
	}

	/** 获取用户课程信息，在主线程打开课程页面 **/
	class GetUserCourseInfoThread extends Thread {
		/**
		 * The thread is built in onClick on the main thread, so the posted Runnable runs there,
		 * where the MainActivity calls must happen.
		 */
		private Handler handler = new Handler();// 创建属于主线程的handler
		private String courseNumber;

		public GetUserCourseInfoThread(String courseNumber) {
			this.courseNumber = courseNumber;
		}

		@Override
		public void run() {
			final List<UserCourseInfo> lUserCourseInfoList = new GetUserCosureInfo(
					LightDBHelper.getUserMail(context), courseNumber).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A null or empty reply does nothing, and the user stays on the list. When
					// there are several records, only the first is opened.
					if (lUserCourseInfoList != null && lUserCourseInfoList.size() > 0) {
						((MainActivity) context).toPlayPage(lUserCourseInfoList.get(0));
						((MainActivity) context).setBiaoshi(1);
					}
				}
			});
		}
	}

}
