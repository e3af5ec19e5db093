/*
 * Shows article titles in a paged list that grows as the user scrolls. Once the activity exists,
 * initdata binds the list and adapter to one shared ArrayList, registers tap and scroll listeners,
 * and starts a thread for page 1. Each worker thread fetches one page off the main thread, then
 * posts a runnable to a Handler built on the main thread. That runnable appends the page to the
 * shared list and refreshes the adapter. Two flags limit scroll loads: isAdding blocks overlapping
 * requests, and nodata stops them after a short or empty page.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.HtmlActivity3;
import cc.jalnotra.jy365.appinterface.GetArticleInfoList;
import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.jingjiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名描述：资讯Information页面
 */
public class InformationFragment extends Fragment {
	private ListView mArticleInfoListView = null;
	private List<ArticleInfo> mArticleInfoList;
	private ArticleInfoAdapter mArticleInfoAdapter;
	/**
	 * currentPage is the last page requested. pageCount is the page size, and it also marks the
	 * end of the data: a reply with fewer rows stops further loads.
	 */
	private int currentPage = 1, pageCount = 20;
	/**
	 * This is set on the main thread when a load-more thread is built, and cleared on the main
	 * thread when its result is posted.
	 */
	private boolean isAdding;

	/**
	 * This is set from the worker thread and read in onScroll; it never resets, so after the last
	 * page no more loads start while the fragment lives.
	 */
	private boolean nodata;

	private void initdata() {
		// A negative network status skips setup entirely, so the list gets no adapter or listeners
		// and shows nothing until the view is created again.
		if (NetworkStatus.getNetWorkStatus(getActivity()) < 0) {
			Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
		} else {
			// The view is looked up through the activity, so this must run after the fragment's
			// layout is attached; onActivityCreated guarantees that.
			mArticleInfoListView = (ListView) getActivity().findViewById(R.id.information_listview);
			mArticleInfoList = new ArrayList<ArticleInfo>();
			mArticleInfoAdapter = new ArticleInfoAdapter(mArticleInfoList, getActivity());
			mArticleInfoListView.setAdapter(mArticleInfoAdapter);
			mArticleInfoListView.setCacheColorHint(Color.TRANSPARENT);
			mArticleInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Intent intent = new Intent(getActivity(), HtmlActivity3.class);
					// Position indexes the same list the adapter shows, so each row opens the
					// address of the article it displays.
					intent.putExtra("url", mArticleInfoList.get(position).getArticleUrl());
					startActivity(intent);
				}
			});

			mArticleInfoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// 滚动到底部时加载下一页
					if (firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem > 0 && visibleItemCount > 0
							&& totalItemCount > 0 && !isAdding && !nodata) {
						if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
							// The page number is advanced before the request. If that page comes
							// back empty, nodata stops further loads, so the count is never
							// retried.
							currentPage = currentPage + 1;
							new AddGetArticleInfoListThread(pageCount, currentPage).start();
						} else {
							Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			// The page 1 request is started last, after the adapter and listeners exist, so its
			// posted result always finds them ready.
			new GetArticleInfoListThread(pageCount, currentPage).start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.informationfragment, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initdata();
	}

	/** 获取第一页资讯 **/
	class GetArticleInfoListThread extends Thread {
		/**
		 * The Handler is created in a field initialiser, which runs on the constructing thread.
		 * Here that is the main thread, so the posted runnables run where touching the list and
		 * adapter is allowed.
		 */
		private Handler handler = new Handler();
		private int PageCount, Page;

		public GetArticleInfoListThread(int PageCount, int Page) {
			this.PageCount = PageCount;
			this.Page = Page;
		}

		@Override
		public void run() {
			// connect() may return null. Only a non-null result is appended below, so a failed
			// first page leaves the list empty.
			final List<ArticleInfo> lArticleInfoList = new GetArticleInfoList(PageCount, Page, "教育资讯").connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (lArticleInfoList != null) {
						mArticleInfoList.addAll(lArticleInfoList);
					}
					if (mArticleInfoList != null && mArticleInfoList.size() > 0) {
						mArticleInfoAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/** 加载更多资讯 **/
	class AddGetArticleInfoListThread extends Thread {
		private Handler handler = new Handler();
		private int PageCount, Page;

		public AddGetArticleInfoListThread(int PageCount, int Page) {
			this.PageCount = PageCount;
			this.Page = Page;
			// The flag is set in the constructor, on the main thread, so a second onScroll call
			// before run() starts already sees it and cannot start a duplicate request.
			isAdding = true;
		}

		@Override
		public void run() {
			final List<ArticleInfo> lArticleInfoList = new GetArticleInfoList(PageCount, Page, "教育资讯").connect();
			// A page of 20 loads more later; a page of 7 with pageCount 20 is treated as the last
			// page; null or an empty page also ends paging.
			if (lArticleInfoList != null && lArticleInfoList.size() > 0) {
				if (lArticleInfoList.size() < PageCount) {
					nodata = true;
				}
			} else {
				nodata = true;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The flag is cleared on the main thread even when the request failed, so
					// scrolling can trigger again unless nodata was set.
					isAdding = false;
					if (lArticleInfoList != null) {
						mArticleInfoList.addAll(lArticleInfoList);
					}
					if (mArticleInfoList != null && mArticleInfoList.size() > 0) {
						mArticleInfoAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/** 资讯列表，一行一篇文章的标题 **/
	class ArticleInfoAdapter extends BaseAdapter {
		private List<ArticleInfo> list;
		private Context context;

		public ArticleInfoAdapter(List<ArticleInfo> list, Context context) {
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
			// The position doubles as the ID, because the articles carry no stable ID for the
			// adapter.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its inflated layout and only has its title replaced.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.article_item, null);
			}
			TextView mArticleTitleTv = (TextView) convertView.findViewById(R.id.articletitle_tv);
			mArticleTitleTv.setText(list.get(position).getArticleTitle());
			return convertView;
		}
	}

}
