/*
 * Adapter for downloaded courses. Each playcourse_item row shows a PathInfo's course name with
 * play and delete buttons. Play starts VideoPlayerActivity with the stored path, time node and
 * name, plus the course id, user id, record id and state as extras. Delete hands the PathInfo to
 * deleteDownFile on the fragment that MainActivity.getmDownloadFragment returns, so the context
 * must be the MainActivity.
 */
package cc.jalnotra.jy365.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.activity.VideoPlayerActivity;
import cc.jalnotra.jy365.data.PathInfo;

import com.jy365.jingjiang.R;

import java.util.List;

/**
 * 已下载的课程列表：播放本地文件或删除
 */
public class PlayCourseAdapter extends BaseAdapter {
	private List<PathInfo> list;
	private Context context;
	private Dialog dialog;

	public PlayCourseAdapter(List<PathInfo> list, Context context, Dialog dialog) {
		this.list = list;
		this.context = context;
		this.dialog = dialog;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.playcourse_item, null);
		}
		TextView mPlayNameTv = (TextView) convertView.findViewById(R.id.playname_tv);
		Button mPlayBt = (Button) convertView.findViewById(R.id.playplay_bt);
		Button mDeleteBt = (Button) convertView.findViewById(R.id.playdelete_bt);
		final PathInfo pathInfo = list.get(position);
		mPlayNameTv.setText(pathInfo.getCourseName());
		mPlayBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, VideoPlayerActivity.class);
				// VideoPlayerActivity streams pathName when it starts with "http" and otherwise
				// plays it as a local file; timeNode is the HHmmss point it seeks to first.
				mIntent.putExtra("pathName", pathInfo.getPathName());
				mIntent.putExtra("timeNode", pathInfo.getTimeNode());
				mIntent.putExtra("courseName", pathInfo.getCourseName());
				mIntent.putExtra("courseId", pathInfo.getCourseId());
				mIntent.putExtra("username", pathInfo.getUserId());
				// The numeric id is sent as a String, so the receiver must read it with
				// getStringExtra.
				mIntent.putExtra("id", String.valueOf(pathInfo.getId()));
				mIntent.putExtra("state", pathInfo.getState());
				context.startActivity(mIntent);
			}
		});
		// Both listeners are set again on each bind, so a recycled row acts on the PathInfo it now
		// shows.
		mDeleteBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).getmDownloadFragment().deleteDownFile(pathInfo);
			}
		});
		return convertView;
	}

}
