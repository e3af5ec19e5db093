/*
 * Fetches one page of book entries of a given book type. The constructor fills five form fields
 * and prints an equivalent query-string url. connect() posts the fields and joins the UTF-8 reply.
 * When totalCount is positive, it converts bookInfoList into BookInfo objects via the shared Gson
 * instance. A non-200 status, an exception or a zero count all produce null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.BookInfo;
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

public class GetBookInfoList extends HttpAppInterface{
	
	public GetBookInfoList(int PageCount,int Page,int BookTypeID){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getBookInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		lNameValuePairs.add(new BasicNameValuePair("BookTypeID", String.valueOf(BookTypeID)));
		//添加测试
		System.out.println("bookurl="+url+"?method=getBookInfoList&PageCount="+String.valueOf(PageCount)+"&Page="+String.valueOf(Page)+"&Portal=1&BookTypeID="+String.valueOf(BookTypeID));
	}

	@Override
	public List<BookInfo> connect() {
		saveConnectlog(url);
		StringBuilder s=new StringBuilder();
		try {
			HttpPost lHttpPost=new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse response=lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(),url);
			
			// Checked before the body is touched, so an error page is never parsed as JSON.
			if(HttpStatus.SC_OK==response.getStatusLine().getStatusCode()){
				 
				InputStream instream=response.getEntity().getContent();
		        BufferedReader reader = new BufferedReader(new InputStreamReader(instream,HTTP.UTF_8));
		        String sResponse;
		        while ((sResponse = reader.readLine()) != null) {
		            s.append(sResponse);
		        }
				JSONObject jsonObject=new JSONObject(s.toString());
				if(Integer.parseInt(jsonObject.get("totalCount").toString())>0){
					Gson gson=GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<BookInfo>>(){}  .getType(); 
		            // If bookInfoList is absent, get throws and the catch returns null, so the
		            // debug print below runs only on success.
		            List<BookInfo> datalist = gson.fromJson(jsonObject.get("bookInfoList").toString(), type);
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
