/*
 * Adapter for the home page's channel list. Each channel_item row shows the channel name and, when
 * show is set, a folder icon. A click passes the ChannelInfo and its position to
 * clickFirstCourseChannelListView on the fragment that MainActivity.getmHomeFragment returns, so
 * the context must be that activity.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.data.ChannelInfo;

import com.jy365.jingjiang.R;

import java.util.List;

/**
 * 首页课程分类列表，点击行打开下一层分类或分类下的课程
 */
public class CourseChannelInfoAdapter extends BaseAdapter {
	private List<ChannelInfo> list;
	private Context context;
	/**
	 * 是否显示行前的文件夹图标
	 */
	private boolean show;

	public CourseChannelInfoAdapter(List<ChannelInfo> list, Context context, boolean show) {
		this.list = list;
		this.context = context;
		this.show = show;
	}

	/**
	 * HomeFragment changes the list and then calls this, often with no notifyDataSetChanged of
	 * its own, so the rows are refreshed here.
	 */
	public void setShow(boolean show) {
		this.show = show;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
		}
		ImageView mChannelFolderIv = (ImageView) convertView.findViewById(R.id.channelfolder_iv);
		TextView mChannelNameTv = (TextView) convertView.findViewById(R.id.channelname_tv);
		final ChannelInfo channelInfo = list.get(position);
		mChannelNameTv.setText(channelInfo.getChannel_name());
		// Both branches set the visibility, because a recycled row may still carry the other state
		// from its last use.
		if (show) {
			mChannelFolderIv.setVisibility(View.VISIBLE);
		} else {
			mChannelFolderIv.setVisibility(View.GONE);
		}
		// The ChannelInfo and position are captured per bind, so a click reports the row as it was
		// last drawn; after a list change the rows must be redrawn before clicks match again.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) context).getmHomeFragment().clickFirstCourseChannelListView(channelInfo, position);
			}
		});
		return convertView;
	}

}
