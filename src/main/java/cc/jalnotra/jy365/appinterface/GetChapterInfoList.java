/*
 * Fetches one page of the chapters belonging to a book. The constructor fills five form fields,
 * including BookNameID, and prints a matching query-string url. connect() posts the fields and
 * joins the UTF-8 reply. If totalCount exceeds zero, it turns chapterInfoList into ChapterInfo
 * objects with the shared Gson instance. Any failure and a zero count both end in null, so callers
 * must check for it.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.ChapterInfo;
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

public class GetChapterInfoList extends HttpAppInterface{
	
	/**
	 * All numbers are sent as decimal text; PageCount 20, Page 1 and BookNameId 7 become "20", "1"
	 * and "7".
	 */
	public GetChapterInfoList(int PageCount,int Page,int BookNameId){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getBookChapterInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("BookNameID", String.valueOf(BookNameId)));
	    lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
	    
	    System.out.println("book2url="+url+"?method=getBookChapterInfoList&BookNameID="+String.valueOf(BookNameId)+"&PageCount="+String.valueOf(PageCount)+"&Page="+String.valueOf(Page)+"&Portal=1");
	}
	
	@Override
	public List<ChapterInfo> connect() {
		saveConnectlog(url);
		StringBuilder s=new StringBuilder();
		try {
			HttpPost lHttpPost=new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse response=lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(),url);
			if(HttpStatus.SC_OK==response.getStatusLine().getStatusCode()){
				 
				InputStream instream=response.getEntity().getContent();
		        // readLine strips line terminators, so a reply spread over several lines is joined
		        // into one string before parsing.
		        BufferedReader reader = new BufferedReader(new InputStreamReader(instream,HTTP.UTF_8));
		        String sResponse;
		        while ((sResponse = reader.readLine()) != null) {
		            s.append(sResponse);
		        }
				JSONObject jsonObject=new JSONObject(s.toString());
				// If totalCount is "5", it parses to 5 and the list is built. "0" skips to return
				// null. A value such as "5.0" makes parseInt throw, which also ends in null.
				if(Integer.parseInt(jsonObject.get("totalCount").toString())>0){
					Gson gson=GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<ChapterInfo>>(){}  .getType(); 
		            List<ChapterInfo> datalist = gson.fromJson(jsonObject.get("chapterInfoList").toString(), type);
		            System.out.println("dataList:"+datalist.toString());
		            return datalist;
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
