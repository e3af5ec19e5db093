/*
 * Checks a login by POSTing the user id, password and MAC address as form fields, and returns the
 * integer in the reply's Result field. connect returns -1 for a non-200 status, unparseable JSON,
 * a missing or non-numeric Result, or any other exception. A server Result of -1 therefore cannot
 * be told apart from a failure.
 */
package cc.jalnotra.jy365.appinterface;

import android.util.Log;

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
 * 
 * 类:ValidateUser 功能描述:用户登录验证
 * 
 * 
 */
public class ValidateUser extends HttpAppInterface {
	/**
	 * 
	 * 方法:ValidateUser 功能描述:ValidateUser 参数与返回说明:
	 * 
	 * @param UserID
	 *            用户名
	 * @param Password
	 *            密码
	 * @param mac
	 *            MAC地址
	 * 
	 */
	public ValidateUser(String UserID, String Password, String mac) {
		super(null);

		lNameValuePairs.add(new BasicNameValuePair("method", "ValidateUser"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("password", Password));
		lNameValuePairs.add(new BasicNameValuePair("mac", mac));
		// The password is masked as *** in this log line, while the real value travels in the POST
		// body.
		Log.e("ValidateUser++++++", url + "?method=ValidateUser&UserID="
				+ UserID + "&password=***&mac=" + mac);
	}

	/**
	 * 
	 * 方法:connect() 功能描述: 参数与返回说明:
	 * 
	 * @return 服务器返回的Result，请求失败时为-1
	 * 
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
				Log.e("s6s6s6s60", s+"fff");
				JSONObject jsonObject = new JSONObject(s.toString());
				System.out.println("result:" + jsonObject.toString());
				// Result goes through toString, so both 1 and "1" parse to 1. A decimal such as
				// 1.0 throws NumberFormatException and ends in -1.
				return Integer.parseInt(jsonObject.get("Result").toString());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
			// Runs even after the successful return, so this instance's client cannot be reused
			// for a second connect.
			lClient.getConnectionManager().shutdown();
		}
		return -1;
	}
}
