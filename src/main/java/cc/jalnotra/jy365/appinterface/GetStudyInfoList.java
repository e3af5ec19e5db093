/*
 * Loads one page of study articles with a GET and maps the reply's articleInfoList array into
 * StudyInfo objects. The constructor builds a complete request URL of its own, and connect sends
 * it with the inherited client, returning the list or null. This class calls none of the logging
 * hooks of HttpAppInterface.
 */
package cc.jalnotra.jy365.appinterface;

import android.net.Uri;

import cc.jalnotra.jy365.data.StudyInfo;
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

/**
 * 
 * 类:GetStudyInfoList 功能描述:教育资讯获取资讯列表
 * 
 * 
 */
public class GetStudyInfoList extends HttpAppInterface {
	/**
	 * 
	 * 方法:GetStudyInfoList 功能描述:GetStudyInfoList 参数与返回说明:
	 * 
	 * @param channelname
	 *            频道类型
	 * @param PageCount
	 *            每次显示数
	 * @param Page
	 *            第几页
	 * @param TypeId
	 *            类型ID
	 * 
	 */
	public GetStudyInfoList(String channelname, int PageCount, int Page,
			String TypeId) {
		super(null);
		// Assigns rather than appends, so the inherited default url is discarded and the request
		// goes to a fixed address on a different host over plain HTTP. The channel name and type
		// id are percent-encoded with Uri.encode, and the page size and page number are plain
		// decimal integers.
		url = "http://www.service.example/ipad/default.aspx?method=getArticleInfoDayList&channelname="
				+ Uri.encode(channelname)
				+ "&PageCount="
				+ String.valueOf(PageCount)
				+ "&Page=" + String.valueOf(Page) + "&typeid=" + Uri.encode(TypeId);

	}

	/**
	 * 
	 * 方法:connect() 功能描述: 参数与返回说明:
	 * 
	 * @return 资讯列表
	 * 
	 */
	@Override
	public List<StudyInfo> connect() {
		HttpGet httpGet;
		HttpResponse response;
		// Stays null unless the reply parses and its totalCount is above 0, so a non-200 status,
		// an empty result and any exception all return null.
		List<StudyInfo> datalist = null;

		try {
			httpGet = new HttpGet(url);
			response = lClient.execute(httpGet);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				StringBuilder s = new StringBuilder();
				String str;
				while ((str = reader.readLine()) != null) {
					s.append(str);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<StudyInfo>>() {
					}.getType();
					datalist = gson.fromJson(jsonObject
							.get("articleInfoList").toString(), type);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datalist;
	}
}
