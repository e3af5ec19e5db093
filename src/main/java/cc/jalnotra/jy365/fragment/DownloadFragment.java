/*
 * Manages the download screen, which has two lists switched by buttons. One list shows
 * MainActivity's pending downloads through the activity's own adapter. The other shows finished
 * videos through PlayCourseAdapter over DownloadList. Opening the finished tab rescans storage for
 * mp4 files, keeps those with a stored PathInfo and deletes the rest. The clear flag records the
 * visible tab, and it decides whether the confirm dialog empties the pending list or deletes the
 * whole download directory. sendDownloadList and deleteDownFile are public entry points that move
 * a finished item into DownloadList or remove one with its file and database record.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.adapter.PlayCourseAdapter;
import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.util.FindFile;
import cc.jalnotra.jy365.util.SystemSetting;

import com.jy365.jingjiang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadFragment extends Fragment {
	private Button downinfoBt,unDownloadBt,downloadBt,clear_fileBt;
	private ListView unDownloadListView,DownloadListView;
	private Dialog dialog;
	/**
	 * DownloadList backs playCourseAdapter, so it must only change on the UI thread and be
	 * followed by notifyDataSetChanged.
	 */
	private List<PathInfo> DownloadList,DownloadLists;
	private PathInfoDao pathInfoDao;
	private PlayCourseAdapter playCourseAdapter;
	/**
	 * A false value means the pending tab is shown and true means the finished tab is shown. It
	 * starts false to match the initial button selection.
	 */
	private boolean clear=false;
	
	private void initdata()
	{
		
		// Created once and handed to PlayCourseAdapter.
		dialog=LoadingDialog.createLoadingDialog(getActivity());
		downinfoBt=(Button)getActivity().findViewById(R.id.down_bt);
		unDownloadBt=(Button)getActivity().findViewById(R.id.undownload_bt);
		downloadBt=(Button)getActivity().findViewById(R.id.download_bt);
		clear_fileBt=(Button)getActivity().findViewById(R.id.clear_file);
		unDownloadListView=(ListView)getActivity().findViewById(R.id.undownload_listview);
		// The pending list's adapter belongs to MainActivity, so this view shows the activity's
		// data, and the notify below refreshes it.
		unDownloadListView.setAdapter(((MainActivity)getActivity()).getCourseDownloadAdapter());
		DownloadListView=(ListView)getActivity().findViewById(R.id.download_listview);
		DownloadList=new ArrayList<PathInfo>();
		DownloadLists=new ArrayList<PathInfo>();
		playCourseAdapter=new PlayCourseAdapter(DownloadList, getActivity(), dialog);
		DownloadListView.setAdapter(playCourseAdapter);
		DownloadListView.setCacheColorHint(Color.TRANSPARENT);
		// Needed by the finished-tab scan and by deleteDownFile, both of which run only after
		// initdata.
		pathInfoDao=new PathInfoDao(getActivity().getApplicationContext());
		((MainActivity)getActivity()).getCourseDownloadAdapter().notifyDataSetChanged();
		downinfoBt.setSelected(false);
		unDownloadBt.setSelected(true);
		downloadBt.setSelected(false);

		downinfoBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button only changes the selection states and leaves the list visibility and
				// clear unchanged.
				downinfoBt.setSelected(true);
				unDownloadBt.setSelected(false);
				downloadBt.setSelected(false);
			}
		});
		unDownloadBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downinfoBt.setSelected(false);
				unDownloadBt.setSelected(true);
				downloadBt.setSelected(false);
				unDownloadListView.setVisibility(View.VISIBLE);
				DownloadListView.setVisibility(View.GONE);
				clear=false;
			}
		});
		downloadBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downinfoBt.setSelected(false);
				unDownloadBt.setSelected(false);
				downloadBt.setSelected(true);
				unDownloadListView.setVisibility(View.GONE);
				DownloadListView.setVisibility(View.VISIBLE);
				clear=true;
				// The list is rebuilt from scratch on each tap, so repeated taps do not duplicate
				// rows.
				DownloadList.clear();
				// Each map carries a "name" and a "path" entry for one mp4 file.
				List<HashMap<String, String>> list = new FindFile().getMp4PathFromSD();
				for(int i=0;i<list.size();i++){
					// split takes a regex, so the dot is escaped. For "abc.mp4", names[0] is "abc".
					String[] names = list.get(i).get("name").split("\\.mp4");
					
					// The code relies on a non-null return and treats a null or empty course name
					// as having no matching record.
					PathInfo p = pathInfoDao.findPathInfoByName(names[0]);
					if(p.getCourseName()!=null&&!p.getCourseName().equals("")){
						DownloadList.add(p);
					}else{
						// A file with no record is deleted from storage during the scan.
						new FindFile().RecursionDeleteFile(new File(list.get(i).get("path")));
					}
				}
				playCourseAdapter.notifyDataSetChanged();
			}
			
		});
		clear_fileBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});
	
	}

	
	/** 提示框 **/
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.surequitallmp4));
		builder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On the pending tab, only MainActivity's in-memory list is emptied and no files
				// are touched. On the finished tab, the whole download directory is deleted and
				// the list cleared, but no PathInfo records are removed.
				if(!clear){
					((MainActivity)getActivity()).getDownloadList().clear();
					((MainActivity)getActivity()).getCourseDownloadAdapter().notifyDataSetChanged();
				}else if(clear){
					new FindFile().RecursionDeleteFile(new File(SystemSetting.GetCqDownVideo()));
					DownloadList.clear();
					playCourseAdapter.notifyDataSetChanged();
				}
				// Here dialog is the alert's own DialogInterface, which shadows the field.
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/*
	 * courseDownloadAdapter 删除点击的坐标
	 */
	public void removePosition(int position){
		((MainActivity)getActivity()).getmDownloadList().remove(position);
	}
	
	/*
	 * courseDownloadAdapter 添加下载成功的pathinfo
	 */
	public PathInfo infos=new PathInfo();
	/**
	 * Called when a download finishes. infos keeps the last PathInfo received, so a repeat call
	 * with the same course id changes nothing. Each new one is appended to DownloadLists and to
	 * the finished list.
	 */
	public void sendDownloadList(PathInfo pathInfo,int position) {
		if (pathInfo != null) {
			// Only consecutive duplicates are skipped. Course ids A, A, B add A and B, while A, B,
			// A add A twice.
			if(!pathInfo.getCourseId().equals(infos.getCourseId())){
				DownloadLists.add(pathInfo);
				// The position must be a valid index in MainActivity's mDownloadList, or remove
				// throws.
				removePosition(position);
				DownloadList.add(pathInfo);
				playCourseAdapter.notifyDataSetChanged();
			}
			// infos is updated even when the call was skipped as a duplicate.
			infos=pathInfo;
		}
	}
	public void deleteDownFile(PathInfo pinfo){
		// The i-- after remove keeps the index on the element that shifted into slot i. For ids
		// [5,5,7] with 5 removed, both 5s go.
		for(int i=0;i<DownloadList.size();i++){
			if(DownloadList.get(i).getId()==pinfo.getId()){
				DownloadList.remove(i--);
			}
		}
		// If deleting the file or the record throws, a failure toast shows and the method returns
		// without notifying the adapter.
		try {
			File file = new File(pinfo.getPathName());
			// A missing file is not an error, and the record is still deleted.
			if (file.exists() == true) {							
				file.delete();
			}
			pathInfoDao.delPathInfo(pinfo.getId());
		} catch (Exception e) {
			Toast.makeText(getActivity(), "刪除失败！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		playCourseAdapter.notifyDataSetChanged();
		Toast.makeText(getActivity(), "刪除成功！", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.downloadfragment, container,false);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onPause() {
		super.onPause();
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

	
}
