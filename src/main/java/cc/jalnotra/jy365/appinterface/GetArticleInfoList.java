/*
 * Fetches one page of article entries for a channel. The constructor stores five form fields in
 * the inherited lNameValuePairs. connect() posts them and joins the UTF-8 response lines. It then
 * reads totalCount from the JSON and, when it is positive, maps the articleInfoList array to
 * ArticleInfo objects with the shared Gson instance. A non-200 status, a caught exception or a
 * zero count returns null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.ArticleInfo;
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

public class GetArticleInfoList extends HttpAppInterface{
	
	/**
	 * PageCount and Page go out as decimal strings, so 10 and 2 become "10" and "2"; Portal is
	 * fixed at "1".
	 */
	public GetArticleInfoList(int PageCount,int Page,String ChannelName){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getArticleInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("ChannelName", ChannelName));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
	}
	

	@Override
	public List<ArticleInfo> connect() {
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
				// A totalCount of 0 yields null, not an empty list. A missing or non-numeric
				// totalCount throws and is caught, which also gives null.
				if(Integer.parseInt(jsonObject.get("totalCount").toString())>0){
					Gson gson=GsonFactory.getGsonInstance();
					// The anonymous TypeToken subclass keeps the generic element type, which a
					// plain List.class would lose, so Gson builds ArticleInfo objects instead of
					// generic maps.
					Type type = new TypeToken<List<ArticleInfo>>(){}  .getType(); 
		            return gson.fromJson(jsonObject.get("articleInfoList").toString(), type);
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
