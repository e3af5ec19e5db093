// Stand-in for the reader activity of the outside e-book reader library (com.kaixinbook).
// A plain reader: it shows the chapter text it gets as extra "s"; the chapter file path comes
// as extra "aaa" and is not needed to show the text.
package com.kaixinbook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jy365.jingjiang.R;

public class Read extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readactivity);
		TextView readTv = (TextView) findViewById(R.id.read_tv);
		readTv.setText(getIntent().getStringExtra("s"));
	}
}
