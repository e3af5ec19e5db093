/*
 * Requests the whole channel list, with no paging. The constructor sets the method and Portal
 * fields and prints a query-string form of the request. connect() posts the fields and prints the
 * raw body. When totalCount is above zero, it converts ChannelInfoList into ChannelInfo objects
 * through the shared Gson instance and prints each channel name before returning the list. Non-200
 * replies, parse errors and a zero count return null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.ChannelInfo;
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

public class GetChannelInfoList extends HttpAppInterface{
	
	public GetChannelInfoList(){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getChannelInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		//添加测试
		System.out.println("bigeji="+url+"?method=getChannelInfoList&Portal=1");
	}

	@Override
	public List<ChannelInfo> connect() {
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
		        // Printed before parsing, so a body that is not valid JSON still shows up in the
		        // output.
		        System.out.println(s);
				JSONObject jsonObject=new JSONObject(s.toString());
				if(Integer.parseInt(jsonObject.get("totalCount").toString())>0){
					Gson gson=GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<ChannelInfo>>(){}  .getType(); 
		            // The key is ChannelInfoList with a capital C; a lookup that misses throws and
		            // yields null.
		            List<ChannelInfo> datalist = gson.fromJson(jsonObject.get("ChannelInfoList").toString(), type);
		            // Only a debug trace; it does not alter the list that is returned.
		            for(ChannelInfo cinfo :datalist){
		            	System.out.println("cinfo:"+cinfo.getChannel_name());
		            }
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
