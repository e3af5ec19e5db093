/*
 * Shows a web page inside this activity: onCreate loads the URL passed as the "url" intent extra
 * with JavaScript turned on, and the back button finishes the activity.
 */
package cc.jalnotra.jy365.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cc.jalnotra.jy365.application.UserAllInfoApplication;

import com.jy365.jingjiang.R;

/**
 * 网页页面：H5课程和资讯文章
 */
public class HtmlActivity3 extends Activity {
	private WebView mWebView;
	private Button mBackBt;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmlactivity);
		UserAllInfoApplication.getInstance().addActivity(this);
		mWebView = (WebView) findViewById(R.id.html_webview);
		mBackBt = (Button) findViewById(R.id.htmlback_bt);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that the page follows loading inside this WebView
		// instead of handing them to another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
		mBackBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HtmlActivity3.this.finish();
			}
		});
	}

}
