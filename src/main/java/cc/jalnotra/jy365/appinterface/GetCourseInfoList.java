/*
 * Fetches one page of courses for a channel and user, optionally limited to top entries. The
 * constructor builds the form fields, adding isTop=1 only when type is 1, and prints a
 * query-string form. connect() posts the fields and joins the UTF-8 reply. When totalCount is
 * positive, it maps CourseInfoList into CourseInfo objects through the shared Gson instance.
 * Failures and an empty result both return null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.json.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetCourseInfoList extends HttpAppInterface{
	
	public GetCourseInfoList(String channelname,int PageCount,int Page,String userid,int type){
		super(null);
		// Any other type, such as 0 or 2, leaves isTop out of the request entirely rather than
		// sending 0.
		if (type==1){
			lNameValuePairs.add(new BasicNameValuePair("isTop", String.valueOf(1)));
		}
		lNameValuePairs.add(new BasicNameValuePair("method", "getCourseInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("channelname", channelname));
		// The field names here are mixed case (channelname, UserID, pagecount, page, portal) and
		// are sent exactly as written.
		lNameValuePairs.add(new BasicNameValuePair("UserID", userid));
		lNameValuePairs.add(new BasicNameValuePair("pagecount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("portal", "1"));
		//添加测试
		System.out.println("courselibraryurl="+url+"?method=getCourseInfoList&channelname="+channelname+"&UserID="+userid+"&pagecount="+String.valueOf(PageCount)+"&page="+String.valueOf(Page)+"&portal=1"+"&isTop="+String.valueOf(1));
	}

	@Override
	public List<CourseInfo> connect() {
		saveConnectlog(url);
		StringBuilder s=new StringBuilder();
		try {
			HttpPost lHttpPost=new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse response=lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(),url);
			if(HttpStatus.SC_OK==response.getStatusLine().getStatusCode()){
				InputStream instream=response.getEntity().getContent();
		        BufferedReader reader = new BufferedReader(new InputStreamReader(instream,HTTP.UTF_8));
		        String sResponse;
		        while ((sResponse = reader.readLine()) != null) {
		            s.append(sResponse);
		        }
				JSONObject jsonObject=new JSONObject(s.toString());
				// Zero results give null rather than an empty list, so the return value alone does
				// not tell an empty channel from a failed request.
				if(Integer.parseInt(jsonObject.get("totalCount").toString())>0){
					Gson gson=GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<CourseInfo>>(){}  .getType(); 
		            return gson.fromJson(jsonObject.get("CourseInfoList").toString(), type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
