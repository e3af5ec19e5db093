/*
 * Changes a user's password on the server. The constructor queues method SetUserPassword, the user
 * ID and the new password as form pairs. connect() posts them with UTF-8 encoding, reads the whole
 * reply, and returns the server's Result as an integer. Request failures, non-200 replies and
 * replies without a usable Result all give -1. The same inherited logging hooks run before, during
 * and after the request.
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
import org.json.JSONObject;

/**
 * 修改用户密码
 */
public class SetUserPassword extends HttpAppInterface {

	/**
	 * @param UserID
	 *            用户名
	 * @param password
	 *            新密码
	 */
	public SetUserPassword(String UserID, String password) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "SetUserPassword"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		// The password is sent as given; nothing here checks it for being empty or null.
		lNameValuePairs.add(new BasicNameValuePair("password", password));
	}

	/**
	 * @return 服务器返回的Result，1为修改成功，请求失败时为-1
	 */
	@Override
	public Integer connect() {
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
				JSONObject jsonObject = new JSONObject(s.toString());
				// Result goes through toString before parsing, so 1 and "1" both yield 1. Text
				// such as "ok" throws NumberFormatException, and a missing key throws
				// JSONException; the catch maps both to -1.
				return Integer.parseInt(jsonObject.get("Result").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		// This line is reached after a non-200 status or any caught exception.
		return -1;
	}
}
