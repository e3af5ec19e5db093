/*
 * Classifies the active network as Wi-Fi, another connected type, or none.
 */
package cc.jalnotra.jy365.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkStatus {

	/**
	 * @return 1 wifi，2 移动网络（其他已连接的网络也算作 2），-1 无网络
	 */
	public static int getNetWorkStatus(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// Having no active network and having one that is still connecting both give -1.
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return 1;
			}
			return 2;
		}
		return -1;
	}
}
