/*
 * Gets the latest version from the server. It posts, UTF-8 encoded, a form holding only the method
 * name to the inherited url, and connect returns the reply body with line breaks removed. A status
 * other than 200, or any exception, returns null, while CheckLoginStatus returns an empty string
 * in the same cases.
 */
package cc.jalnotra.jy365.appinterface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 检查新版本：服务器返回"版本号;下载地址"
 */
public class CheckVersion extends HttpAppInterface {

	public CheckVersion() {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "CheckVersion"));
	}

	/**
	 * @return "版本号;下载地址"，请求失败时为null
	 */
	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s.append(sResponse);
				}
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// saveResultlog is called on every path, failures included, with whatever body had
			// been read.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
