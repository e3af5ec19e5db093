/*
 * Shows a paged list of chapter rows for one chapter id and, when a row with a download link is
 * tapped, fetches that chapter's text, saves it and opens it in the Read activity. onCreate binds
 * the list, copies the id from the intent into the application's shared cid and starts
 * GetChapterInfoListThread for page 1. Scrolling to the bottom starts AddGetChapterInfoListThread
 * for the next page. Both threads fetch off the UI thread and post the rows back through a
 * Handler, where they are appended to mChapterInfoList, the list the adapter was given. A tap
 * stores bookTitleID and chapterUrl in fields that DownloadChapterTask reads afterwards, so those
 * fields must be set before the task runs.
 */
package cc.jalnotra.jy365.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cc.jalnotra.jy365.activitytemplate.BaseActivity;
import cc.jalnotra.jy365.adapter.ChapterInfoAdapter;
import cc.jalnotra.jy365.appinterface.GetChapterInfoList;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.ChapterInfo;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.HttpDownloader;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.jingjiang.R;
import com.kaixinbook.Read;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ChapterInfoActivity extends BaseActivity {
	private UserAllInfoApplication userAllInfoApplication;
	/**
	 * Chapter id from the starting intent, 0 when the extra is absent; each load-more request asks
	 * for pages of this id.
	 */
	private int ChapterNameId = 0;
	private Button chapterinfoback_bt; // 框体返回按钮
	private List<ChapterInfo> mChapterInfoList; // 数据源
	/**
	 * Entries that isDownloadExist searches; only the setter assigns it, so it stays null until
	 * that setter is called.
	 */
	private List<Object> mDownloadList;
	ChapterInfo chapterInfo;

	public List<Object> getmDownloadList() {
		return mDownloadList;
	}

	public void setmDownloadList(List<Object> mDownloadList) {
		this.mDownloadList = mDownloadList;
	}

	private ListView mChapterInfoListView; // 列表控件
	private ChapterInfoAdapter mChapterInfoAdapter; // 列表后台控件
	/**
	 * Number of the last requested page, starting at 1 and raised by onScroll before each
	 * load-more request.
	 */
	private int currentPage = 1;// 列表数据当前页
	private int pageCount = 20; // 列表数据每页最大数
	private String expansion = "";
	private String bookTitleID;
	private String rsults;
	private String chapterUrl;
	private String bookContent;
	/**
	 * Set once a page comes back short or empty, after which onScroll requests no further pages.
	 */
	private boolean nodata; // 服务器无数据
	/**
	 * True from the construction of AddGetChapterInfoListThread until its rows are posted back to
	 * the UI thread.
	 */
	private boolean isAdding; // 正在加载数据

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapterinfoactivity);
		UserAllInfoApplication.getInstance().addActivity(this);
		userAllInfoApplication = (UserAllInfoApplication) getApplication();
		chapterinfoback_bt = (Button) findViewById(R.id.chapterinfoback_bt);
		chapterinfoback_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChapterInfoActivity.this.finish();

			}
		});

		if (this.getIntent() != null) {
			ChapterNameId = this.getIntent().getIntExtra("ChapterNameId", 0);

		}
		// cid on the application holds the current chapter id; the download task passes it to Read
		// as ChapterNameIds and onActivityResult replaces it.
		userAllInfoApplication.cid = ChapterNameId;
		mChapterInfoListView = (ListView) findViewById(R.id.chapter_listview);
		mChapterInfoList = new ArrayList<ChapterInfo>();
		// mChapterInfoList is handed to the adapter, and the load threads only append to it and
		// then call notifyDataSetChanged.
		mChapterInfoAdapter = new ChapterInfoAdapter(mChapterInfoList, getApplicationContext());
		mChapterInfoListView.setAdapter(mChapterInfoAdapter);
		mChapterInfoListView.setCacheColorHint(Color.TRANSPARENT);
		mChapterInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bookTitleID = String.valueOf(mChapterInfoList.get(position).getBookTitleID() );
				// The link is built before the check; rows without a download URL are heading
				// rows, so for them only the toast is shown and no download starts.
				chapterUrl = "http://www.study-portal.example/" + mChapterInfoList.get(position).getDownloadUrl();
				if (mChapterInfoList.get(position).getDownloadUrl() == null || mChapterInfoList.get(position).getDownloadUrl().equals("")) {
					Toast.makeText(ChapterInfoActivity.this,"此章为标题栏，无内容，请看下节",Toast.LENGTH_SHORT).show();
					Log.e("eeeeeeee", "jjjjjjjjjjj");
			} else{
				// The task takes bookTitleID and chapterUrl from the fields set above rather than
				// from its parameter; the empty-string argument is not used.
				new DownloadChapterTask().execute("");
			} 
				System.out.println("bookloaddownurl=" + mChapterInfoList.get(position).getDownloadUrl());
				

}
		});
		mChapterInfoListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires only when the last row is visible and the list is scrolled past its first
				// row, with no load in flight and no short page seen yet.
				if (((firstVisibleItem + visibleItemCount) == totalItemCount) && (firstVisibleItem > 0) && (visibleItemCount > 0) && (totalItemCount > 0) && (!isAdding) && (!nodata)) {
					currentPage++;
					if (NetworkStatus.getNetWorkStatus(getApplicationContext()) > 0) {
						new AddGetChapterInfoListThread(pageCount, currentPage).start();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// First page for cid; unlike the scroll path, no network check is made here.
		new GetChapterInfoListThread(pageCount, currentPage, userAllInfoApplication.cid).start();

	}

	class AddGetChapterInfoListThread extends Thread {

		private int PageCount;
		private int Page;
		/**
		 * Created when the thread object is constructed on the UI thread, so the posted Runnable
		 * runs there.
		 */
		private Handler handler = new Handler();

		public AddGetChapterInfoListThread(int PageCount, int Page) {
			this.PageCount = PageCount;
			this.Page = Page;
			// The constructor runs on the UI thread inside onScroll, so later scroll events see
			// the flag before the thread even starts.
			isAdding = true;
		}

		@Override
		public void run() {
			final List<ChapterInfo> lChapterInfoList = new GetChapterInfoList(PageCount, Page, ChapterNameId).connect();
			if ((lChapterInfoList != null) && (lChapterInfoList.size() > 0)) {
				// With pageCount 20, a page of 13 rows sets nodata and no more pages are asked
				// for; a full page of 20 leaves it false, and if the following page comes back
				// empty nodata is set then.
				if (lChapterInfoList.size() < pageCount) {
					nodata = true;
				}
			} else {
				nodata = true;
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					// Cleared only after the new rows reach the adapter, so the next page cannot
					// be requested early. The rows reach the adapter's list here, on the UI thread.
					isAdding = false;
					if (lChapterInfoList != null) {
						mChapterInfoList.addAll(lChapterInfoList);
					}
					if ((mChapterInfoList != null) && (mChapterInfoList.size() > 0)) {
						mChapterInfoAdapter.notifyDataSetChanged();
					}
				}

			});
		}

	}

	// 加载章节列表线程
	class GetChapterInfoListThread extends Thread {

		private int PageCount;
		private int Page;
		private int chapterNameId;
		private Handler handler = new Handler();

		public GetChapterInfoListThread(int PageCount, int Page, int chapterNameId) {
			this.PageCount = PageCount;
			this.Page = Page;
			this.chapterNameId = chapterNameId;
		}

		@Override
		public void run() {
			// Unlike the load-more thread, this one never touches nodata or isAdding, so the first
			// page does not stop paging even when short.
			final List<ChapterInfo> lChapterInfoList = new GetChapterInfoList(PageCount, Page, chapterNameId).connect();
			// Posted back so the rows are added and notifyDataSetChanged runs on the thread that
			// created the Handler.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if ((lChapterInfoList != null) && (lChapterInfoList.size() > 0)) {
						mChapterInfoList.addAll(lChapterInfoList);
					}
					if ((mChapterInfoList != null) && (mChapterInfoList.size() > 0)) {
						mChapterInfoAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/**
	 * Downloads the chapter at chapterUrl, turns its markup and spacing into plain line breaks,
	 * writes it to bookTitleID + "1.txt" in the files directory and opens Read. chapterUrl and
	 * bookTitleID come from the last tapped row.
	 */
	class DownloadChapterTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpDownloader httpDownloader = new HttpDownloader();
			// bookContent is a field, so the downloaded text is also what dialogVideo checks and
			// clears.
			bookContent = httpDownloader.download(chapterUrl);
			System.out.println("wetfwes=" + chapterUrl);
			System.out.println("s=" + bookContent);
			// A failed download is replaced by a fixed placeholder text, so the replacements below
			// and the written file always get a string.
			if (bookContent == null) {
				bookContent = "暂无内容";
			}
			// Closing paragraph tags and break tags become newlines; every other tag is left in
			// the text.
			bookContent = bookContent.replace("</p>", "\n");
			bookContent = bookContent.replace("<br />", "\n");
			// Runs of spaces are replaced longest first, from twenty down to one. A longer run
			// splits: 25 spaces give a marker at the 20-space step plus 5 spaces, which the
			// 5-space step turns into a second marker, so two indented lines result. The
			// single-space step runs last, so no plain space is left in the text.
			bookContent = bookContent.replace("                    ", "ssnn");
			bookContent = bookContent.replace("                   ", "ssnn");
			bookContent = bookContent.replace("                  ", "ssnn");
			bookContent = bookContent.replace("                 ", "ssnn");
			bookContent = bookContent.replace("                ", "ssnn");
			bookContent = bookContent.replace("               ", "ssnn");
			bookContent = bookContent.replace("              ", "ssnn");
			bookContent = bookContent.replace("             ", "ssnn");
			bookContent = bookContent.replace("            ", "ssnn");
			bookContent = bookContent.replace("           ", "ssnn");
			bookContent = bookContent.replace("          ", "ssnn");
			bookContent = bookContent.replace("         ", "ssnn");
			bookContent = bookContent.replace("        ", "ssnn");
			bookContent = bookContent.replace("       ", "ssnn");
			bookContent = bookContent.replace("      ", "ssnn");
			bookContent = bookContent.replace("     ", "ssnn");
			bookContent = bookContent.replace("    ", "ssnn");
			bookContent = bookContent.replace("   ", "ssnn");
			bookContent = bookContent.replace("  ", "ssnn");
			bookContent = bookContent.replace(" ", "ssnn");
			// The marker becomes a newline plus eight spaces. For example, "a  b" becomes
			// "assnnb", then "a\n        b". An "ss" or "nn" of the text itself stays as it is.
			bookContent = bookContent.replace("ssnn", "\n        ");

			// The app's private files directory is both cleared and used as the place for the
			// chapter file.
			File path = getFilesDir();
			File[] files = path.listFiles();

			// Every entry in the directory is deleted first, yet files keeps the same array, so
			// len still counts the entries that were there.
			int len = files.length;
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			len = files.length;
			// An entry that was removed no longer reports isFile, so it goes to the else branch;
			// the outer else covers a directory that was empty.
			if (len > 0) {
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						// Matched on the path string: that file is opened in Read as it is,
						// without writing bookContent into it, though the text still goes along as
						// extra s.
						if (files[i].toString().contains(bookTitleID + "1.txt")) {
							it = new Intent();
							it.setClass(ChapterInfoActivity.this, Read.class);
							it.putExtra("aaa", path + "/" + bookTitleID + "1.txt");
							it.putExtra("ChapterNameIds", String.valueOf(userAllInfoApplication.cid));
							it.putExtra("s", bookContent);
							startActivity(it);
							Log.e("eeeeeeee111111", "llllllll");

							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							break;
						} else {
							File dir = new File(path + "");
							if (!dir.exists()) {
								dir.mkdirs();
							}
							File file = new File(dir, bookTitleID + "1.txt");
							if (!file.exists()) {
								Log.e("eeeeeeee111222", "llllllll");
								try {
									file.createNewFile();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
							}
							try {
								// Append mode with GB2312 encoding, so any text already in the
								// file stays ahead of the new chapter; the reader is given the
								// same path under aaa.
								OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(path + "/" + bookTitleID + "1.txt", true), "GB2312");
								osw.write(bookContent);
								osw.flush();
								osw.close();

								its = new Intent();
								its.setClass(ChapterInfoActivity.this, Read.class);
								its.putExtra("ChapterNameIds", String.valueOf(userAllInfoApplication.cid));
								its.putExtra("s", bookContent);
								its.putExtra("aaa", path + "/" + bookTitleID + "1.txt");
								// Extras: aaa is the file path, ChapterNameIds the current cid as
								// text, s the whole converted chapter.
								startActivity(its);
								Log.e("eeeeeeee2222", "llllllll");

								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								// Stops after the first entry that led to a write, so the reader
								// opens once.
								break;

							} catch (UnsupportedEncodingException e) {
								// A write failure only prints the stack trace; the reader is not
								// opened and the loop moves on to the next entry.
								e.printStackTrace();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {

						File dir = new File(path + "");
						if (!dir.exists()) {
							dir.mkdirs();
						}
						File file = new File(dir, bookTitleID + "1.txt");
						if (!file.exists()) {
							Log.e("eeeeeeee33333", "llllllll");
							try {
								file.createNewFile();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						try {
							OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(path + "/" + bookTitleID + "1.txt", true), "GB2312");
							osw.write(bookContent);
							osw.flush();
							osw.close();
							itss = new Intent();
							Log.e("eeeeeeee44444", "llllllll");
							itss.setClass(ChapterInfoActivity.this, Read.class);
							itss.putExtra("ChapterNameIds", String.valueOf(userAllInfoApplication.cid));
							itss.putExtra("s", bookContent);
							itss.putExtra("aaa", path + "/" + bookTitleID + "1.txt");
							startActivity(itss);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Like the branch above, one chapter file is written and the reader opened
						// once, however many entries the directory held.
						break;
					}
				}
			} else {

				// Empty directory: the same create, write and open steps run once without a loop.
				File dir = new File(path + "");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, bookTitleID + "1.txt");
				if (!file.exists()) {
					Log.e("eeeeeeee33333", "llllllll");
					try {
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				try {
					OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(path + "/" + bookTitleID + "1.txt", true), "GB2312");
					osw.write(bookContent);
					osw.flush();
					osw.close();
					itss = new Intent();
					Log.e("eeeeeeee44444", "llllllll");
					itss.setClass(ChapterInfoActivity.this, Read.class);
					itss.putExtra("ChapterNameIds", String.valueOf(userAllInfoApplication.cid));
					itss.putExtra("s", bookContent);
					itss.putExtra("aaa", path + "/" + bookTitleID + "1.txt");
					startActivity(itss);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The result is unused; onPostExecute does nothing beyond the superclass call.
			return null;

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

	private Dialog loadingDialog;

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (String.valueOf(resultCode) != null) {
			switch (resultCode) {
			case 1:
				Bundle bundle = data.getExtras();
				// Result code 1 carries the new chapter id as a string under ChapterNameIdss; it
				// replaces cid and the list is fetched again at currentPage and appended to the
				// rows already shown. Other codes are ignored.
				userAllInfoApplication.cid = Integer.parseInt(bundle.getString("ChapterNameIdss").toString());
				new GetChapterInfoListThread(pageCount, currentPage, userAllInfoApplication.cid).start();

				break;

			default:
				break;

			}
		}
	}

	/**
	 * The intents that open Read are kept as fields and assigned inside the download task.
	 */
	private Intent it;
	private Intent its;
	private Intent itss;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();

	}

	/**
	 * On confirm this runs the same download and open flow as tapping a row, using the chapterUrl
	 * and bookTitleID already set.
	 */
	protected void dialogVideo(final String i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ChapterInfoActivity.this);
		System.out.println("i=" + i);
		builder.setTitle("是否确认下载？");
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Both branches only show a loading toast; clearing bookContent leaves no trace,
				// since the task reassigns it from the download.
				if (bookContent == null) {
					Toast.makeText(ChapterInfoActivity.this, "开始载入...", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(ChapterInfoActivity.this, "开始载入。。。", Toast.LENGTH_SHORT).show();
					bookContent = null;

				}
				new DownloadChapterTask().execute("");

			}

		});

		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 下载文件的另一种方式
	 * 
	 * @param chapterInfo
	 * @param isOpen
	 * @param fileExpansion
	 * @param postion
	 */
	private void DownCourseFile(final ChapterInfo chapterInfo, final boolean isOpen, final String fileExpansion, final String postion) {
		// The network is checked on the calling thread; chapterInfo is only printed, and the
		// download gets postion, fileExpansion and isOpen.
		if (NetworkStatus.getNetWorkStatus(ChapterInfoActivity.this) > 0) {
			System.out.println("postion=" + postion);
			System.out.println("chapterInfo=" + chapterInfo);
			// FileHelper runs on a new plain thread with this activity as its context.
			new Thread() {
				public void run() {
					FileHelper.downloadbookFile(ChapterInfoActivity.this, postion, fileExpansion, isOpen);
				}
			}.start();
		} else {
			Toast.makeText(ChapterInfoActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 判断下载表里面是否已经存在该对象数据
	 * 
	 * @param postion
	 * @return
	 */
	public boolean isDownloadExist(String postion) {
		// Linear search that compares each entry's download URL with postion; an empty list gives
		// false.
		for (int i = 0; i < mDownloadList.size(); i++) {
			ChapterInfo chapterInfo = null;
			Object object = mDownloadList.get(i);
			// Entries that are not CourseInfo leave chapterInfo null and are skipped by the check
			// below.
			if (object instanceof CourseInfo) {

				chapterInfo = (ChapterInfo) object;
			}
			if (chapterInfo != null && chapterInfo.getDownloadUrl() != null && chapterInfo.getDownloadUrl().equals(postion)) {
				return true;
			}
		}
		return false;
	}

}
