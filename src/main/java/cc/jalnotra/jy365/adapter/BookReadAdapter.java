/*
 * ListView adapter for reading text, with one paragraph string per row in bookread_tv of the
 * bookread_item layout. A recycled row keeps its view and only its text is replaced.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy365.jingjiang.R;

import java.util.ArrayList;

/**
 * 文本阅读，一行一段文字
 */
public class BookReadAdapter extends BaseAdapter {
	/**
	 * Held by reference, so paragraphs the caller appends show after notifyDataSetChanged.
	 */
	private ArrayList<String> list;
	private Context context;

	public BookReadAdapter(ArrayList<String> list, Context context) {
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
		// Row ids are positions and change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bookread_item, null);
		}
		TextView mBookReadTv = (TextView) convertView.findViewById(R.id.bookread_tv);
		mBookReadTv.setText(list.get(position));
		return convertView;
	}

}
