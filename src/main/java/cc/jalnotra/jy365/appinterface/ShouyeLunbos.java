/*
 * Fetches one page of home-page carousel articles with a POST list call and, before returning
 * them, starts a background download for each article image not yet stored locally. The local file
 * list comes from FindFile, and names are matched against FileHelper.baseName of each image
 * address plus ".jpg". Each download runs on its own DownloadThread. The list is returned at once,
 * so images may still be downloading when the caller uses it.
 */
package cc.jalnotra.jy365.appinterface;

import android.util.Log;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.json.GsonFactory;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.FindFile;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * @ClassName: ShouyeLunbos
 * @Description: 获取首页轮播文章列表，并下载本地没有的图片
 * 
 */
public class ShouyeLunbos extends HttpAppInterface {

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
	public ShouyeLunbos(int PageCount, int Page, String ChannelName, String userId) {
		super(null);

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
				Log.e("sssssssssssssssssssss", s+"ss");
				
				JSONObject jsonObject = new JSONObject(s.toString());
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<ArticleInfo>>() {
					}.getType();

					// If articleInfoList holds JSON null, Gson returns null and the loop below
					// throws. The catch then turns the call into a null result.
					List<ArticleInfo> datalist = gson.fromJson(jsonObject
							.get("articleInfoList").toString(), type);
					// The list is read once before the loop and never refreshed, so two articles
					// with the same missing image each start a download. If it is null, no
					// downloads start at all, because the whole check sits inside the null test.
					List<HashMap<String, String>> list = new FindFile().getimagePathFromSD();

					// 本地图片中没有的才下载
					for(ArticleInfo articleInfos : datalist){
						// 没有图片地址的文章不下载，显示占位图
						if(articleInfos.getArticleimg() == null) continue;
						// For a base name of banner1, the loop looks for a local entry whose name
						// is banner1.jpg. Matching is exact and case-sensitive.
						String imageName = FileHelper.baseName(articleInfos.getArticleimg())+".jpg";
						if(list != null){
							boolean found = false;
							for(int j = 0;j<list.size();j++){
								if(imageName.equals(list.get(j).get("name"))){
									found = true;
									break;
								}
							}
							if(!found){
								// Null is already skipped above, so this test adds only the
								// empty-string case.
								if(articleInfos.getArticleimg() != null && !
										articleInfos.getArticleimg().equals("")){
									new DownloadThread(articleInfos).start();
								}
							}
						}
					
					}
					return datalist;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}

	class DownloadThread extends Thread {

		private ArticleInfo articleInfos;

		public DownloadThread(ArticleInfo articleInfos) {
			this.articleInfos = articleInfos;
		}

		/**
		 * Download failures are printed and swallowed, and nothing reports back to connect or the
		 * caller.
		 */
		@Override
		public void run() {
			try {
				FileHelper.downloadImage(articleInfos.getArticleimg(),
						articleInfos);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
