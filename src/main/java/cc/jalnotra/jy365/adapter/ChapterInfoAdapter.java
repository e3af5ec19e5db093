/*
 * ListView adapter with one chapter per row, showing each ChapterInfo's getBookTitle value in
 * chaptertitle_tv. It sets no click listener, so clicks belong to whoever owns the ListView.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.jalnotra.jy365.data.ChapterInfo;

import com.jy365.jingjiang.R;

import java.util.List;

/**
 * 章节列表，一行一章
 */
public class ChapterInfoAdapter extends BaseAdapter {
	private List<ChapterInfo> list;
	private Context context;

	public ChapterInfoAdapter(List<ChapterInfo> list, Context context) {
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
		// Position doubles as the id, so an id does not stay with a chapter if the list is
		// rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chapterinfo_item, null);
		}
		TextView mChapterTitleTv = (TextView) convertView.findViewById(R.id.chaptertitle_tv);
		// The title comes from getBookTitle, the only ChapterInfo value this adapter reads.
		mChapterTitleTv.setText(list.get(position).getBookTitle());
		return convertView;
	}

}
