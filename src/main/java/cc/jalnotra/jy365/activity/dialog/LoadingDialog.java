/*
 * Builds a dialog with no title that shows the loadingdialog layout and does not close on an
 * outside touch; the caller must show and dismiss it itself.
 */
package cc.jalnotra.jy365.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.jy365.jingjiang.R;

/**
 * 加载中对话框
 */
public class LoadingDialog {

	public static Dialog createLoadingDialog(Context context) {
		Dialog loadingDialog = new Dialog(context);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.loadingdialog);
		// 点击对话框外部不取消
		loadingDialog.setCanceledOnTouchOutside(false);
		return loadingDialog;
	}
}
