/*
 * Shows the text passed in the launching intent under "txt" as a scrolling list, one item per
 * 400-character slice. The first slice is added on creation; when the list is scrolled to its end,
 * a worker thread cuts the next slice and posts it back to the UI thread, which appends it to the
 * shared list and refreshes the adapter. Two shared flags stop overlapping loads and end loading
 * once a slice is empty or under 20 characters.
 */
package cc.jalnotra.jy365.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cc.jalnotra.jy365.adapter.BookReadAdapter;
import cc.jalnotra.jy365.application.UserAllInfoApplication;

import com.jy365.jingjiang.R;

import java.util.ArrayList;

public class BookTxt extends Activity{
	private ListView readbooklist;
	private BookReadAdapter bookReadAdapter;
	private TextView booktex;
	private String txt;
	private boolean isAdding;
	private int currentPage=0;
	private boolean nodata;
	ArrayList<String> list=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readbook);
		UserAllInfoApplication.getInstance().addActivity(this);
		initView();
		txt=getIntent().getStringExtra("txt");
		add(currentPage);
		readbooklist.setOnScrollListener(new AbsListView.OnScrollListener() {											
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {						
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// load the next 400-character page once the list is scrolled to its end
				if(firstVisibleItem+visibleItemCount==totalItemCount&&visibleItemCount>0&&totalItemCount>0&&!isAdding&&!nodata){
					currentPage++;
					new Addbooklist(currentPage).start();
				}
			}
		});
				
	}
	
	private void add(int currentpage) {
		// Both bounds are clamped to the text length, so for a 1000-character text page 2 gives
		// characters 800 to 1000 and page 3 gives an empty string instead of throwing.
		String pageText=txt.substring(Math.min(0+(currentpage)*400,txt.length()),Math.min(400+(currentpage)*400,txt.length()));
		list.add(pageText);
		bookReadAdapter=new BookReadAdapter(list,BookTxt.this);
		readbooklist.setAdapter(bookReadAdapter);
		readbooklist.setCacheColorHint(Color.TRANSPARENT);
		
	}
	private void initView() {
		readbooklist=(ListView) findViewById(R.id.readbook);
		
	}
	class Addbooklist extends Thread{
		private int currentPage;
		/**
		 * Created when the thread object is built in the scroll callback, so it posts to the UI
		 * thread's looper.
		 */
		private Handler handler=new Handler();
		public Addbooklist(int currentpage) {
			this.currentPage=currentpage;
			// Set before the thread starts, so further scroll events are ignored until the posted
			// result arrives.
			isAdding=true;
		}
		@Override
		public void run() {
			String pageText=txt.substring(Math.min(0+(currentPage)*400,txt.length()),Math.min(400+(currentPage)*400,txt.length()));
			System.out.println("frist="+pageText);
			if(pageText!=null&&pageText.length()>0){
				if(pageText.length()<20)nodata=true;
			}else{
				nodata=true;
			}
			handler.post(new Runnable() {												
				@Override
				public void run() {
					isAdding=false;
					// the chunk reaches the adapter's list on the UI thread, right before the notify
					if(pageText.length()>0)list.add(pageText);
					if(list!=null&&list.size()>0)bookReadAdapter.notifyDataSetChanged();						
				}
			});
		}
	}
}
