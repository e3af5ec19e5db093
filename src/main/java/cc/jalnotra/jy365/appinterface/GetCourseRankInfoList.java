/*
 * Fetches the course ranking list. The constructor sends the requested count as the Count form
 * field. connect() posts it and joins the UTF-8 reply. If the reply's totalCount is positive, it
 * maps CourseClickInfoList into CourseRankInfo objects with the shared Gson instance; otherwise it
 * returns null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.CourseRankInfo;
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

/**
 * 获取课件排行榜
 * **/
public class GetCourseRankInfoList extends HttpAppInterface{
	
	//构造函数
	public GetCourseRankInfoList(int totalCount){
		super(null);

        //填充参数名和值
        lNameValuePairs.add(new BasicNameValuePair("method", "GetMobileCourseRank"));
        // The totalCount argument goes out as Count, so 10 becomes "10". It is separate from the
        // totalCount field read from the reply, which alone decides whether a list is returned.
        lNameValuePairs.add(new BasicNameValuePair("Count", String.valueOf(totalCount)));
	}

	@Override
	public List<CourseRankInfo> connect() {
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
				// A missing or non-numeric totalCount throws inside the try and ends in null, as
				// does a count of 0.
				if(Integer.parseInt(jsonObject.get("totalCount").toString())>0){
					Gson gson=GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<CourseRankInfo>>(){}  .getType(); 
		            return gson.fromJson(jsonObject.get("CourseClickInfoList").toString(), type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs after a successful return too, passing on the full reply text.
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
