/*
 * Loads the text of one book chapter with a GET request. The constructor appends the method,
 * BookTitleID and portal to the inherited url as a query string. connect() reads the UTF-8 reply
 * as JSON and returns its content field as a string, or null on any failure.
 */
package cc.jalnotra.jy365.appinterface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetBookContent extends HttpAppInterface{
	
	public GetBookContent(String bookTitleId){
		super(null);
		// The id is concatenated as given; with id 42 the appended part is
		// "?method=getBookChapterContent&BookTitleID=42&portal=1".
		url=url+"?method=getBookChapterContent"+"&BookTitleID="+bookTitleId+"&portal=1";
		System.out.println("BookChapterContenturl="+url);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s=new StringBuilder();
		try {
			HttpGet lHttpGet=new HttpGet(url);
			HttpResponse response=lClient.execute(lHttpGet);
			saveStatusCode(response.getStatusLine().getStatusCode(),url);
			if(HttpStatus.SC_OK==response.getStatusLine().getStatusCode()){
				 
				InputStream instream=response.getEntity().getContent();
		        BufferedReader reader = new BufferedReader(new InputStreamReader(instream,HTTP.UTF_8));
		        String sResponse;
		        while ((sResponse = reader.readLine()) != null) {
		            s.append(sResponse);
		        }
				JSONObject jsonObject=new JSONObject(s.toString());
					System.out.println("123345678="+s.toString());
		            // String.valueOf turns a JSON null content into the text "null". A missing
		            // content key throws, and the catch returns null.
		            return String.valueOf(jsonObject.get("content"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
