/*
 * Reports a playback time point for a user's course by POSTing the ids and the time node as form
 * fields, and hands back the raw reply body unparsed. connect returns that text on status 200, and
 * an empty string on any other status or on an exception.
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

public class UploadTimeNode extends HttpAppInterface {
	public UploadTimeNode(String UserID,String CourseNumber,String TimeNode) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",
				"UploadTimeNode"));
		lNameValuePairs.add(new BasicNameValuePair("userid", UserID));
		lNameValuePairs.add(new BasicNameValuePair("coursenumber", CourseNumber));
		lNameValuePairs.add(new BasicNameValuePair("timenode", TimeNode));
		// Console output only, showing the request in GET query form with unencoded values; the
		// actual request sends the pairs as a POST body.
		System.out.println("timenodeurl="+url+"?method=UploadTimeNode&userid="+UserID+"&coursenumber="+CourseNumber+"&timenode="+TimeNode);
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

				while ((sResponse = reader.readLine()) != null) {
					s.append(sResponse);
				}
				// The body comes back with its line breaks removed, because readLine drops them
				// and nothing is appended between lines.
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return "";
	}
}
