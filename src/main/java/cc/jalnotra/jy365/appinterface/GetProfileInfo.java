/*
 * Fetches the user's profile record without changing the logged-in device. The constructor queues
 * the form fields method, UserID and password in the inherited pair list. connect() posts them to
 * the inherited url, reads the whole reply, and checks its Result field. Only a Result of 1 hands
 * the same text to the shared Gson instance to build a Profile. Every other outcome returns null.
 * The inherited logging hooks run before the request, once the status is known, and again on every
 * exit path.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.Profile;
import cc.jalnotra.jy365.json.GsonFactory;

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
 * 获取个人信息：与用户登录验证返回的记录相同，但不改变登录设备
 */
public class GetProfileInfo extends HttpAppInterface {

	/**
	 * @param UserID
	 *            用户名
	 * @param password
	 *            密码
	 */
	public GetProfileInfo(String UserID, String password) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "GetProfileInfo"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("password", password));
	}

	/**
	 * @return 个人信息，验证失败或请求失败时为null
	 */
	@Override
	public Profile connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			// The form is encoded as UTF-8, and the reply below is decoded with the same charset,
			// so non-ASCII IDs and passwords survive both directions.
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
				// Result is compared as text, so a numeric 1 and a string "1" both pass, while a
				// value such as 0 falls through to null. A missing Result makes JSONObject.get
				// throw JSONException, and the catch also turns that into null.
				if (jsonObject.get("Result").toString().equals("1")) {
					// The body is parsed a second time, here into Profile; fields of the reply
					// that Profile lacks are not read.
					return GsonFactory.getGsonInstance().fromJson(s.toString(),
							Profile.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs on every path, including the return above, so the log gets the body read
			// so far, or an empty string when the status was not 200 or the request failed.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
