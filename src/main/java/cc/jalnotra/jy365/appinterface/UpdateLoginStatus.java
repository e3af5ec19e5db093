/*
 * Tells the server the login status of a user on a given device and returns the raw reply text.
 * The constructor queues method UpdateLoginStatus, UserID, status and mac as form pairs. connect()
 * posts them as UTF-8 and joins the reply lines into one string. It returns an empty string when
 * the status is not 200 or any exception occurs.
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
 * 设置登录状态（"0"为退出登录）：服务器保存后返回"1"
 */
public class UpdateLoginStatus extends HttpAppInterface {

	/**
	 * @param UserID
	 *            用户名
	 * @param status
	 *            登录状态，"1"登录，"0"未登录
	 * @param mac
	 *            设备号
	 */
	public UpdateLoginStatus(String UserID, String status, String mac) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "UpdateLoginStatus"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("status", status));
		// The device number is sent as passed; callers elsewhere may get it from
		// LightDBHelper.getImei, which can return "".
		lNameValuePairs.add(new BasicNameValuePair("mac", mac));
	}

	/**
	 * Unlike the other calls, the body is not parsed as JSON, so callers compare the returned text
	 * themselves, e.g. against "1".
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
					// readLine strips line terminators, so a body of "1\r\n" comes back as "1",
					// and a body spread over several lines is joined without separators.
					s.append(sResponse);
				}
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		// An empty string here means a non-200 reply or a failed request, not an empty server
		// reply.
		return "";
	}
}
