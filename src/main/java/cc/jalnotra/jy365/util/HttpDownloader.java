/*
 * Reads the whole body at a URL into a string, decoding it as UTF-8.
 */
package cc.jalnotra.jy365.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文本
 */
public class HttpDownloader {

	/**
	 * @return url 处的文本（UTF-8），失败时返回 null
	 */
	public String download(String urlStr) {
		StringBuilder sb = new StringBuilder();
		// Any failure, even part way through, discards what was read and returns null; an empty
		// body gives "" rather than null.
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(urlStr).openConnection();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream(), "UTF-8"))) {
				char[] buffer = new char[1024];
				int len;
				while ((len = reader.read(buffer)) != -1) {
					sb.append(buffer, 0, len);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}
}
