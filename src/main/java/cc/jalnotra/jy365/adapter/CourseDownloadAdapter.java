/*
 * Adapter for the list of downloads in progress. Each row shows a UserCourseInfo's name, a percent
 * bar from its current and total sizes, and a delete button. Binding a row whose download is
 * complete asks the download fragment to move it to the finished list, and delete asks the
 * fragment to remove the row. Both steps run only while MainActivity.getmDownloadFragment is
 * non-null.
 */
package cc.jalnotra.jy365.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.dao.PathInfoDao;

import com.jy365.jingjiang.R;

import java.util.List;

/**
 * 正在下载的课程列表：课程名和下载进度
 */
public class CourseDownloadAdapter extends BaseAdapter {
	/**
	 * The list is typed as Object, but getView casts every item to UserCourseInfo, so only those
	 * may be added.
	 */
	private List<Object> list;
	private MainActivity activity;

	public CourseDownloadAdapter(List<Object> list, MainActivity activity) {
		this.list = list;
		this.activity = activity;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.download_item, null);
		}
		TextView mDownNameTv = (TextView) convertView.findViewById(R.id.downname_tv);
		ProgressBar mDownProgress = (ProgressBar) convertView.findViewById(R.id.down_progress);
		TextView mDownSizeTv = (TextView) convertView.findViewById(R.id.downsize_tv);
		Button mDownDeleteBt = (Button) convertView.findViewById(R.id.downdelete_bt);

		UserCourseInfo userCourseInfo = (UserCourseInfo) list.get(position);
		long current = userCourseInfo.getCurrentSize();
		long total = userCourseInfo.getTotalSize();
		int progress = 0;
		if (total > 0) {
			// Multiplying before dividing keeps a whole percent: 30 of 120 bytes gives 3000 / 120
			// = 25. A total of zero or less leaves the progress at 0 and avoids dividing by zero.
			progress = (int) (current * 100 / total);
		}
		mDownNameTv.setText(userCourseInfo.getCourseName());
		mDownProgress.setMax(100);
		mDownProgress.setProgress(progress);
		mDownSizeTv.setText(progress + "%");

		// A whole file moves to the finished list while the download tab is showing.
		if (total > 0 && current == total && activity.getmDownloadFragment() != null) {
			// The finished file's PathInfo is looked up by the course number.
			PathInfo pathInfo = new PathInfoDao(activity).findPathInfoByName(userCourseInfo.getCourseNumber());
			int size = list.size();
			activity.getmDownloadFragment().sendDownloadList(pathInfo, position);
			// sendDownloadList removes the row from this list (not for a course id it has just
			// had), and the ListView must be told of a removed row.
			if (list.size() != size) {
				notifyDataSetChanged();
			}
		}

		mDownDeleteBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.getmDownloadFragment() != null) {
					activity.getmDownloadFragment().removePosition(position);
					// Redraws the list after the fragment removes the row at the position captured
					// in this bind.
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

}
