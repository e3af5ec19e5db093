/*
 * Asks the server for a channel's parent by POSTing a method name and the channel name as form
 * fields, then builds one ChannelInfo from the reply's Channel_id, Channel_name and Parent_id.
 * Unlike the list calls there is no totalCount check, and any non-200 status or parsing failure
 * returns null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.ChannelInfo;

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

public class GetParentChannelName extends HttpAppInterface {
	public GetParentChannelName(String ChannelName) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",
				"getParentChannelName"));
		lNameValuePairs.add(new BasicNameValuePair("ChannelName", ChannelName));
		// Prints the same request in GET query form, with the channel name unencoded, as console
		// output only; the real request sends the pairs as a POST body.
		System.out.println("GetParentChannelName=" + url
				+ "?method=getParentChannelName&ChannelName=" + ChannelName);
	}

	@Override
	public ChannelInfo connect() {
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
				// getInt and getString throw JSONException when a key is missing or its value
				// cannot be converted, and the catch turns that into a null result.
				return new ChannelInfo(jsonObject.getInt("Channel_id"),
						jsonObject.getString("Channel_name"),jsonObject.getInt("Parent_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
