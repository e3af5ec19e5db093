/*
 * ViewPager adapter for home-page articles. instantiateItem inflates a new page on each call,
 * shows the article's locally saved image or a placeholder, sets the title, and adds the page to
 * the container; destroyItem removes it again. The page view itself is the key object, which
 * isViewFromObject compares by identity.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.SystemSetting;

import com.jy365.jingjiang.R;

import java.io.File;
import java.util.List;

/**
 * 首页轮播，一页一篇文章：图片文件夹中有的图片和标题
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<ArticleInfo> list;
	private Context context;

	public MyPagerAdapter(List<ArticleInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.pager_item, null);
		ImageView mPagerIv = (ImageView) view.findViewById(R.id.pager_iv);
		TextView mPagerTv = (TextView) view.findViewById(R.id.pager_tv);
		ArticleInfo articleInfo = list.get(position);
		// The image is saved under the base name of its URL with ".jpg", as ShouyeLunbos looks
		// for it. An article with no image address shows the placeholder.
		String imageName = articleInfo.getArticleimg() == null ? "" : FileHelper.baseName(articleInfo.getArticleimg()) + ".jpg";
		// Example: for an image URL whose FileHelper.baseName is "a1", the file read is "a1.jpg"
		// in the image folder. isFile is false for a missing file or a directory, and either case
		// shows the placeholder.
		File file = new File(SystemSetting.GetImageFolder() + "/" + imageName);
		if (file.isFile()) {
			mPagerIv.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		} else {
			mPagerIv.setImageResource(R.drawable.placeholder);
		}
		mPagerTv.setText(articleInfo.getArticleTitle());
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
