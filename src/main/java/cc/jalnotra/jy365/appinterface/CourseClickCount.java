/*
 * Reports a course click to the server. The constructor queues the method name, course name and
 * course number as form fields. connect() posts them UTF-8 form-encoded to the inherited url and
 * hands back the raw response body without parsing it.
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
 * 记录课件点击量
 */
public class CourseClickCount extends HttpAppInterface{
	
	public CourseClickCount(String coursename,String coursenumber){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "AddMobileCourseClickNumber"));
		lNameValuePairs.add(new BasicNameValuePair("CourseName", coursename));
		lNameValuePairs.add(new BasicNameValuePair("CourseNumber", coursenumber));
	}
	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(),url);
			// Any status other than 200 skips reading and falls through to return null; exceptions
			// end there too.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, HTTP.UTF_8));
				String sResponse;
				// readLine drops line terminators, so a reply of two lines "a" and "b" comes back
				// as "ab".
				while ((sResponse = reader.readLine()) != null) {
					s.append(sResponse);
				}
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the return inside the try, so saveResultlog always
			// receives the text read so far, which is empty if nothing was read.
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
