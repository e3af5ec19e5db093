package cc.jalnotra.jy365.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import cc.jalnotra.jy365.application.UserAllInfoApplication;

import com.jy365.jingjiang.R;

/**
 * 视频播放页面：从时间点(HHmmss)开始播放网络地址或本地文件。
 * Callers also send courseId, username, id and state; nothing here reads them.
 */
public class VideoPlayerActivity extends Activity {
	private VideoView mVideoView;
	private TextView mVideoNameTv;
	private Button mBackBt;
	private String pathName;
	private String timeNode;
	private String courseName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayeractivity);
		UserAllInfoApplication.getInstance().addActivity(this);
		pathName = getIntent().getStringExtra("pathName");
		timeNode = getIntent().getStringExtra("timeNode");
		courseName = getIntent().getStringExtra("courseName");

		mVideoView = (VideoView) findViewById(R.id.videoview);
		mVideoNameTv = (TextView) findViewById(R.id.videoname_tv);
		mBackBt = (Button) findViewById(R.id.videoback_bt);
		mVideoNameTv.setText(courseName);
		mBackBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoPlayerActivity.this.finish();
			}
		});

		if (pathName.startsWith("http")) {
			mVideoView.setVideoURI(Uri.parse(pathName));
		} else {
			mVideoView.setVideoPath(pathName);
		}
		// HHmmss: the last four digits are minutes and seconds, the rest are hours. A course
		// downloaded but never played has no time node yet and starts at 0.
		int seconds = 0;
		if (timeNode != null && timeNode.length() >= 6) {
			int len = timeNode.length();
			seconds = Integer.parseInt(timeNode.substring(0, len - 4)) * 3600
					+ Integer.parseInt(timeNode.substring(len - 4, len - 2)) * 60
					+ Integer.parseInt(timeNode.substring(len - 2));
		}
		mVideoView.seekTo(seconds * 1000);
		mVideoView.start();
	}

}
