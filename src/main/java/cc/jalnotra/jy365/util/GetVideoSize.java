/*
 * Asks the server for the Content-Length of a URL and formats it as megabytes with two decimals.
 */
package cc.jalnotra.jy365.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 取视频文件大小
 */
public class GetVideoSize {
	private String url;

	public GetVideoSize(String url) {
		this.url = url;
	}

	/**
	 * @return 服务器 Content-Length 换算的 MB 数，如 "1.25"
	 */
	public String getVideoSize() {
		long size = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// An unknown length (-1) or any failure leaves the size at 0, which gives "0.00".
			size = Math.max(conn.getContentLengthLong(), 0);
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For example, 1310720 bytes / 1024 / 1024 = 1.25, shown as "1.25".
		return new DecimalFormat("0.00").format(size / 1024.0 / 1024.0);
	}
}
