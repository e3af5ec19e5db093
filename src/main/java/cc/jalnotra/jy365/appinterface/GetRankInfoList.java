/*
 * Requests a ranking list with a GET whose parameters all sit in the query string, and maps the
 * RankInfoList array into RankInfo objects. The constructor extends the inherited url once, so
 * connect just sends it. Null comes back on a non-200 status, a totalCount of 0 or less, or any
 * exception.
 */
package cc.jalnotra.jy365.appinterface;

import cc.jalnotra.jy365.data.RankInfo;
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

public class GetRankInfoList extends HttpAppInterface {
	public String ranktypes;

	public GetRankInfoList(String ranktype, int totalCount,String userId) {
		super(null);
		// Values are appended without URL encoding, so they must already be query-safe. For
		// ranktype "week", totalCount 10 and userId "u1" the suffix is
		// ?method=getRankInfoList&ranktype=week&totalCount=10&Portal=1&userId=u1.
		url += "?method=getRankInfoList&ranktype=" + ranktype + "&totalCount="
				+ totalCount+"&Portal=1&userId="+userId;
	}

	@Override
	public List<RankInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpGet lHttpGet = new HttpGet(url);
			HttpResponse response = lClient.execute(lHttpGet);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				String sResponse;

				while ((sResponse = reader.readLine()) != null) {
					s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				// This totalCount comes from the reply, not from the constructor argument of the
				// same name.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<RankInfo>>() {
					}.getType();
					return gson.fromJson(jsonObject.get(
							"RankInfoList").toString(), type);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
