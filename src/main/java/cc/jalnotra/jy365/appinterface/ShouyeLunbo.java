/*
 * Fetches one page of home-page carousel articles by POSTing paging, channel and user fields, and
 * maps the reply's articleInfoList array into ArticleInfo objects. connect returns that list, or
 * null for a non-200 status, a totalCount of 0 or less, or any exception. The inner DownloadThread
 * fetches a channel image on its own thread; connect does not start it.
 */
package cc.jalnotra.jy365.appinterface;

import android.os.Handler;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.ChannelInfos;
import cc.jalnotra.jy365.json.GsonFactory;
import cc.jalnotra.jy365.util.FileHelper;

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
 * @ClassName: ShouyeLunbo
 * @Description: 获取首页轮播文章列表
 * 
 */
public class ShouyeLunbo extends HttpAppInterface {

	private int index;

	/**
	 * @param PageCount
	 *            每页显示的条数
	 * @param Page
	 *            页数
	 * @param ChannelName
	 *            频道名
	 * @param userId
	 *            用户ID
	 */
	public ShouyeLunbo(int PageCount, int Page, String ChannelName, String userId) {
		super(null);

		// Every request carries method getArticleInfoList and Portal 1. The other fields come from
		// the arguments and are form-encoded when connect builds the entity.
		lNameValuePairs.add(new BasicNameValuePair("method",
				"getArticleInfoList"));
		lNameValuePairs
				.add(new BasicNameValuePair("PageCount", String
						.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String
				.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("ChannelName", ChannelName));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
	}

	@Override
	public List<ArticleInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();

		try {

			HttpPost lHttpPost = new HttpPost(url);

			// Encoding happens here, so non-ASCII channel names are sent as percent-encoded UTF-8
			// bytes.
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					HTTP.UTF_8));

			HttpResponse response = lClient.execute(lHttpPost);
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
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<ArticleInfo>>() {
					}.getType();

					return gson.fromJson(jsonObject
							.get("articleInfoList").toString(), type);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}

	/**
	 * Downloads the image named by a ChannelInfos object through FileHelper.downloadImage, off the
	 * calling thread. The caller must call start, not run, to get that separate thread.
	 */
	class DownloadThread extends Thread {

		private Handler handler = new Handler();
		private ChannelInfos channelInfos;

		public DownloadThread(ChannelInfos channelInfos) {
			this.channelInfos = channelInfos;
		}

		/**
		 * Any exception from the download is printed and swallowed, so a failed download ends the
		 * thread without telling the caller.
		 */
		@Override
		public void run() {
			try {
				FileHelper.downloadImage(channelInfos.getChannel_img(),
						channelInfos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
