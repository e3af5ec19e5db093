/*
 * Base for the server calls. Each subclass fills url or the form pairs in its constructor, and
 * then connect sends one request with the shared client and parses the reply. The three save
 * methods are hooks that most subclasses call around the request; they do nothing here.
 */
package cc.jalnotra.jy365.appinterface;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 与服务器交互抽象接口类
 * 
 */
public abstract class HttpAppInterface {
	/**
	 * Action接口url地址
	 */
	String url = "https://www.service.example/ipad/default.aspx";
	/**
	 * A separate address that GetLiveList requests instead of url.
	 */
	String liveListUrl = "http://www.live.example/ipad/default.aspx?method=GetLiveList&PageCount=20&Page=1&ChannelName=琴以乐心";

	DefaultHttpClient lClient;

	Context context;

	/**
	 * Form fields for the POST subclasses, which UrlEncodedFormEntity sends in insertion order.
	 * The GET subclasses leave this list empty and put their parameters in the URL instead.
	 */
	List<NameValuePair> lNameValuePairs;

	/**
	 * 
	 * 方法:HttpAppInterface 功能描述:HttpAppInterface 参数与返回说明:
	 * 
	 * @param context
	 *            主Activety
	 * 
	 */
	public HttpAppInterface(Context context) {
		super();
		this.context = context;
		// Both timeouts are in milliseconds, so a connect attempt or a silent socket read gives up
		// after 60 seconds. The connect methods here catch the resulting exception.
		int timeoutConnection = 60000;
		int timeoutSocket = 60000;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		lClient = new DefaultHttpClient(httpParameters);
		lNameValuePairs = new ArrayList<NameValuePair>();
	}

	/**
	 * 
	 * 方法:connect() 功能描述:抽象方法connect() 参数与返回说明:
	 * 
	 * @return
	 * 
	 */
	public abstract Object connect();

	/**
	 * 
	 * 方法:saveConnectlog 功能描述:记录请求 参数与返回说明:
	 * 
	 * @param pUrl
	 * 
	 */
	public void saveConnectlog(String pUrl) {

	}

	/**
	 * 
	 * 方法:saveResultlog 功能描述:记录返回结果 参数与返回说明:
	 * 
	 * @param result
	 * @param pUrl
	 * 
	 */
	public void saveResultlog(String result, String pUrl) {

	}

	/**
	 * 
	 * 方法:saveStatusCode 功能描述:返回http状态信息 参数与返回说明:
	 * 
	 * @param statusCode
	 * @param pUrl
	 * 
	 */
	public void saveStatusCode(int statusCode, String pUrl) {

	}

}
