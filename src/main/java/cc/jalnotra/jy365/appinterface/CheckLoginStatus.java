/*
 * Asks the server whether this user is logged in on this device. The constructor adds the method
 * name, the user and the mac to the form fields, and connect posts them, UTF-8 encoded, to the
 * inherited url and returns the whole reply body. A status other than 200, or any exception, gives
 * an empty string, so callers must treat "" as neither "1" nor "0".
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
 * 检查登录状态：服务器返回"1"表示在本设备登录，"0"表示在别处登录
 */
public class CheckLoginStatus extends HttpAppInterface {

	/**
	 * @param UserID
	 *            用户名
	 * @param mac
	 *            设备号，与登录时发送的mac相同
	 */
	public CheckLoginStatus(String UserID, String mac) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "CheckLoginStatus"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("mac", mac));
	}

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
				// readLine drops line breaks, so a reply that spans several lines is joined into
				// one string.
				while ((sResponse = reader.readLine()) != null) {
					s.append(sResponse);
				}
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so saveResultlog gets the body read so far, or "" when nothing
			// was read.
			saveResultlog(s.toString(), url);
		}
		return "";
	}
}
