/*
 * ListView adapter with one book per row. It fills bookname_tv in the bookinfo_item layout with
 * each BookInfo's book name, and it reuses a row view when the ListView passes one back.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.jalnotra.jy365.data.BookInfo;

import com.jy365.jingjiang.R;

import java.util.List;

/**
 * 电子书列表，一行一本书
 */
public class BookInfoAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so books the caller adds to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<BookInfo> list;
	private Context context;

	public BookInfoAdapter(List<BookInfo> list, Context context) {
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
		// The id is just the position, so it is not a stable key once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bookinfo_item, null);
		}
		TextView mBookNameTv = (TextView) convertView.findViewById(R.id.bookname_tv);
		mBookNameTv.setText(list.get(position).getBookName());
		return convertView;
	}

}
