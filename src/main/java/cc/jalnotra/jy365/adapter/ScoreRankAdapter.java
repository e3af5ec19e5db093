/*
 * Credit ranking adapter: each row uses the rank_item layout shared with the course rankings and
 * shows a RankInfo's user name and total credit.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.jalnotra.jy365.data.RankInfo;

import com.jy365.jingjiang.R;

import java.util.List;

/**
 * 学分排行榜
 */
public class ScoreRankAdapter extends BaseAdapter {
	private List<RankInfo> list;
	private Context context;

	public ScoreRankAdapter(List<RankInfo> list, Context context) {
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
		// Ids equal positions, so an id does not follow a user when the ranking is re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rank_item, null);
		}
		TextView mRankNameTv = (TextView) convertView.findViewById(R.id.rankname_tv);
		TextView mRankValueTv = (TextView) convertView.findViewById(R.id.rankvalue_tv);
		mRankNameTv.setText(list.get(position).getUserName());
		// The total credit goes to setText as the getter returns it, with no conversion.
		mRankValueTv.setText(list.get(position).getTotalCredit());
		return convertView;
	}

}
