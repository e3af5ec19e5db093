/*
 * Fetches live entries with a GET to the inherited liveListUrl and maps the JSON reply into OnLine
 * objects. connect reads the whole body, checks totalCount, then converts the LiveInfoList array
 * with the shared Gson instance, and every failure path ends in null.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.OnLine;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetLiveList extends HttpAppInterface {
	public GetLiveList() {
		super(null);
	}

	@Override
	public List<OnLine> connect() {
		saveConnectlog(liveListUrl);
		System.out.println("ssdfsdf=" + liveListUrl);
		StringBuilder s = new StringBuilder();
		try {
			HttpGet lHttpGet = new HttpGet(liveListUrl);
			HttpResponse response = lClient.execute(lHttpGet);
			saveStatusCode(response.getStatusLine().getStatusCode(), liveListUrl);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				// totalCount goes through toString, so a number and a numeric string both parse. A
				// missing key or a non-numeric value throws and is caught, giving null, and so
				// does a count of 0.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<OnLine>>() {
					}.getType();
					List<OnLine> datalist = gson.fromJson(jsonObject.get(
							"LiveInfoList").toString(), type);
					System.out.println("ssdfsdf=" + datalist);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs on the successful return too, handing the hook whatever body was read,
			// which is empty if the request failed before reading.
			saveResultlog(s.toString(), liveListUrl);
		}
		return null;
	}
}
