/*
 * Shows a paged list of books and opens a book's chapters when a row is tapped. onActivityCreated
 * calls initdata. If the network check passes, initdata binds BookInfoAdapter to mBookInfoList,
 * wires the click and scroll listeners, and starts GetBookInfoListThread for page 1. Reaching the
 * bottom of the list starts AddGetBookInfoListThread for the next page. Both threads fetch in the
 * background and post the rows back through a Handler, where the shared list grows and the adapter
 * is notified. The isAdding and nodata flags gate further page loads.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.ChapterInfoActivity;
import cc.jalnotra.jy365.adapter.BookInfoAdapter;
import cc.jalnotra.jy365.appinterface.GetBookInfoList;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.BookInfo;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.jingjiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名描述：电子书Book页面
 */
public class BookFragment extends Fragment{
	private UserAllInfoApplication userAllInfoApplication;
	private ListView mBookInfoListView = null;
	private List<BookInfo> mBookInfoList;
	private BookInfoAdapter mBookInfoAdapter ;
	/**
	 * currentPage starts at 1 and goes up by one for each next-page request. pageCount, 20, is the
	 * size asked for on every fetch and the threshold for a short last page.
	 */
	private int currentPage = 1 , pageCount = 20;
	private Dialog loadingDialog;
	/**
	 * True from the moment an AddGetBookInfoListThread is constructed until its posted result
	 * runs, so only one next-page load is in flight at a time.
	 */
	private boolean isAdding;

	/**
	 * Set once a next page comes back short or empty. It is never cleared in this class, so
	 * loading more stops for the fragment's lifetime.
	 */
	private boolean nodata;


	private void initdata()
	{
		userAllInfoApplication =(UserAllInfoApplication)getActivity().getApplication();
		userAllInfoApplication.isQingqiu=false;
		// When the status is negative, only a toast is shown. The list gets no adapter or
		// listeners and stays empty.
		if(NetworkStatus.getNetWorkStatus(getActivity())<0){
			Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
		}else{
			// The view is found through the activity. That works here because onCreateView has
			// already inflated the layout.
			mBookInfoListView = (ListView)getActivity().findViewById(R.id.book_listview);
			mBookInfoList = new ArrayList<BookInfo>();
			mBookInfoAdapter = new BookInfoAdapter(mBookInfoList, getActivity());
			mBookInfoListView.setAdapter(mBookInfoAdapter);
			mBookInfoListView.setCacheColorHint(Color.TRANSPARENT);
			mBookInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Intent intent = new Intent(getActivity(),ChapterInfoActivity.class);
					// The position indexes mBookInfoList directly, since the adapter wraps that
					// same list.
					intent.putExtra("ChapterNameId", mBookInfoList.get(position).getBookNameID());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});

			mBookInfoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// This fires when the last visible row is the last item, for example first 15
					// + visible 5 == total 20. firstVisibleItem > 0 stops a list that fits on
					// screen from triggering on layout.
					if (firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem > 0 && visibleItemCount > 0
							&& totalItemCount > 0&&!isAdding&&!nodata) {
						// Here a status of 0 also counts as offline. The initial check in initdata
						// only rejects negative values. The page counter moves on only when the
						// page is asked for.
						if(NetworkStatus.getNetWorkStatus(getActivity())>0){
							currentPage = currentPage+1;
							new AddGetBookInfoListThread(pageCount,currentPage).start();
						}else{
							Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			// The first load sets neither isAdding nor nodata, so even a short first page lets a
			// scroll to the end request page 2.
			new GetBookInfoListThread(pageCount,currentPage).start();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bookfragment, container,false);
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

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	class GetBookInfoListThread extends Thread{
		/**
		 * Built when the thread object is constructed, on the UI thread, so posted runnables run
		 * there and may touch the list and adapter.
		 */
		private Handler handler = new Handler();
		private int PageCount,Page;
		public GetBookInfoListThread(int PageCount,int Page){
			this.PageCount=PageCount;
			this.Page = Page;
		}
		@Override
		public void run() {
			final List<BookInfo> lBookInfoList = new GetBookInfoList(PageCount,Page,1).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The rows reach the adapter's list on the UI thread, right before the notify.
					if(lBookInfoList!=null&&lBookInfoList.size()>0){
						mBookInfoList.addAll(lBookInfoList);
					}

					if(mBookInfoList!=null&&mBookInfoList.size()>0){
						mBookInfoAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	class AddGetBookInfoListThread extends Thread{
		private Handler handler = new Handler();
		private int PageCount,Page;
		public AddGetBookInfoListThread(int PageCount,int Page){
			this.PageCount=PageCount;
			this.Page = Page;
			// Set on the caller's UI thread before start(), so onScroll calls during the fetch are
			// blocked at once.
			isAdding = true;
		}
		@Override
		public void run() {
			final List<BookInfo> lBookInfoList = new GetBookInfoList(PageCount,Page,1).connect();
			// The end-of-data decision is made in the background before posting. With PageCount
			// 20, a page of 7 sets nodata, while a page of 20 leaves it false so the next scroll
			// loads more.
			if(lBookInfoList!=null&&lBookInfoList.size()>0){
				// A page shorter than PageCount is taken as the last one.
				if(lBookInfoList.size()<PageCount){
					nodata=true;
				}

			}else{
				nodata = true;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Cleared only once the result is back on the UI thread, which re-enables the
					// scroll trigger.
					isAdding = false;
					if(lBookInfoList!=null){
						mBookInfoList.addAll(lBookInfoList);
					}
					if(mBookInfoList!=null&&mBookInfoList.size()>0){
						mBookInfoAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

}
