/*
 * ListView adapter for the course library. Each course_item row shows the course name and a second
 * line built from the teacher and the credit. It sets no listener on a row, so clicks reach the
 * ListView's own item-click handler.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.jalnotra.jy365.data.CourseInfo;

import com.jy365.jingjiang.R;

import java.util.List;

/**
 * 课程库课程列表，点击由Fragment处理
 */
public class CourseAdapter extends BaseAdapter {
	private List<CourseInfo> list;
	private Context context;

	public CourseAdapter(List<CourseInfo> list, Context context) {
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
		CourseInfo courseInfo = list.get(position);
		mItemNameTv.setText(courseInfo.getCourse_Name());
		// Example: teacher "X" and credit 2 give "主讲:X  学分:2", with two spaces before 学分. A null
		// from either getter is printed as "null".
		mItemInfoTv.setText("主讲:" + courseInfo.getTeachername() + "  学分:" + courseInfo.getCourse_Credit());
		return convertView;
	}

}
