/*
 * Retrieves the list of book categories. The constructor sets two form fields. connect() posts
 * them, joins the UTF-8 reply and converts its Data array into Data objects with the shared Gson
 * instance. Unlike the paged requests, this one never consults totalCount, so an empty array gives
 * an empty list rather than null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.Data;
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

public class GetBookSort extends HttpAppInterface{
	
	public GetBookSort(){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method","getBookSort"));
		// The key is the lower-case "portal", with the fixed value "1"; field names are sent
		// exactly as written.
		lNameValuePairs.add(new BasicNameValuePair("portal", "1"));
	}

	@Override
	public List<Data> connect() {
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
					Gson gson=GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<Data>>(){}  .getType(); 
		            // A missing Data key throws JSONException, which the catch turns into null.
		            List<Data> datalist = gson.fromJson(jsonObject.get("Data").toString(), type);
		            System.out.println("datalist"+datalist);
		            return datalist;				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Receives the joined text even when parsing fails, because the body was fully read
			// before the exception.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
	
}
