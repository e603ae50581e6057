/*
 * Client for the reading service's HTTP API and for the JSON files it keeps on external storage
 * for offline use. Each public call builds name/value parameters and sends them through
 * getApiUrlContent to a host-name endpoint. When that returns null it retries once against the
 * matching endpoint on the IP-address base, then parses the JSON body into Vo* objects; JSON
 * errors are swallowed, so callers get empty, partly filled or null results. isNetworkable decides
 * between live requests and the cache files under the three folders the constructor creates.
 * Static fields (ids, folders, auth handler, CSS) are shared by all instances, so one instance
 * must be constructed before any cache path is used.
 */
package com.dormevio.android.zhiyue.libproject.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dormevio.android.util.FlushedInputStream;
import com.dormevio.android.util.Hex;
import com.dormevio.android.zhiyue.libproject.GlobalSettings;
import com.dormevio.android.zhiyue.libproject.R;
import com.dormevio.sns.http.AuthHandler;
import com.dormevio.sns.http.HttpUtils;
import com.dormevio.sns.http.ServerResponse;
import com.dormevio.sns.http.SnsAuthHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold only a context, its settings and a connectivity manager; everything else lives in
 * unsynchronized static fields that every instance reads and writes.
 */
public class ZhiYueAPI
{
	/**
	 * Single-worker pool shared by every instance, so tasks submitted to it run one at a time in
	 * submission order.
	 */
	public static ExecutorService exec = Executors.newFixedThreadPool(1);

	/**
	 * Log tag used by getApiUrlContent when a request throws HttpException.
	 */
	private static final String TAG = "ZhiyueAPI";
	/**
	 * Application id, overwritten from the appid string resource by every constructor call; sent
	 * as the "app" header by downloadBitmap and passed to SnsAuthHandler.
	 */
	public static String aid = "";
	/**
	 * Device id resolved once per process: the constructor fills it only while it still equals "",
	 * and it then feeds the auth handler, image headers and the activation digest.
	 */
	public static String did = "";
	/**
	 * Per-instance connectivity service that isNetworkable queries before nearly every request.
	 */
	private ConnectivityManager cm;
	/**
	 * Built lazily from aid and did on the first online request in getApiUrlContent and then
	 * reused by all instances, so later changes to aid or did do not reach it.
	 */
	private static AuthHandler authHandler;
	private GlobalSettings globalSetting;
	private Context context;
	/**
	 * Image cache folder; also used as the flag for one-time folder setup, since the constructor
	 * creates all three folders only while this is null.
	 */
	private static File root = null;
	/**
	 * Holds one file per article id, each containing that article's raw JSON as returned by the
	 * server.
	 */
	private static File article_root = null;
	/**
	 * Holds the fixed-name cache files: myChannels, lastOfflineInfo, headlineArticles,
	 * FavoriteToics, myLiked, myArticles and ShakedTopics.
	 */
	private static File offline_root = null;
	/**
	 * Process-wide memo for getCss; once set it is returned without any request or settings
	 * lookup, even when it is an empty list.
	 */
	private static ArrayList<String> cached_css = null;

	/**
	 * Image prefix, overridable through the zhiyue.baseImgUrl system property; downloadBitmap
	 * slices image ids out of URLs by this prefix's length, so it must match what generateImageUrl
	 * produced.
	 */
	private static String baseImgUrl = System.getProperty("zhiyue.baseImgUrl", "http://img.a.example/img/");
	/**
	 * Every endpoint field below is this prefix plus a path, concatenated once when the class
	 * initializes, so setting the system property after class load changes nothing.
	 */
	private static String baseUrl = System.getProperty("zhiyue.baseUrl", "http://api.reader.example/api/");
	/**
	 * Fallback base with the same paths as baseUrl; each *IpUrl field is tried only after its
	 * host-name twin returned null.
	 */
	private static String baseIpUrl = System.getProperty("zhiyue.baseIpUrl", "http://203.0.113.10/api/");
	// 频道
	private static String channelsUrl = baseUrl + "channels";
	private static String channelsMyUrl = baseUrl + "channels/my";
	/**
	 * Has no IP twin; saveMyChannels posts to it directly and does not retry on failure.
	 */
	private static String channelsSaveUrl = baseUrl + "channels/save";
	private static String channelArticlesUrl = baseUrl + "channel/articles";
	private static String headlineArticlesUrl = baseUrl + "channel/headlines";
	
	// 话题
	private static String shakeTopicUrl = baseUrl + "topic/shake";
	private static String likeTopicUrl = baseUrl + "user/feedback";
	private static String topicUrl = baseUrl + "topic";
	private static String topicArticlesUrl = baseUrl + "topic/articles";
	private static String topicImagesUrl = baseUrl + "topic/images";
	
	// 来源
	private static String sourceUrl = baseUrl + "source";
	private static String sourceArticlesUrl = baseUrl + "source/articles";
	
	// 文章
	private static String articleUrl = baseUrl + "article/body";
	private static String articleRelatedUrl = baseUrl + "article/related";
	private static String articleLikeUrl = baseUrl + "article/like";
	private static String articleResetUrl = baseUrl + "article/reset";
	private static String articleLikedUrl = baseUrl + "article/liked";
	// 评论
	private static String articleCommentsUrl = baseUrl + "article/comments";
	private static String articleCommentUrl = baseUrl + "article/comment";
	
	// 收藏
	private static String favoritesUrl = baseUrl + "favorites";
	private static String favoriteTopicUrl = baseUrl + "favorite/topic";
	private static String favoriteRemoveTopicUrl = baseUrl + "favorite/remove/topic";
	private static String favoriteStatusUrl = baseUrl + "favorite/status";
	private static String favoriteSourceUrl = baseUrl + "favorite/source";
	private static String favoriteRemoveSourceUrl = baseUrl + "favorite/remove/source";
	
	// 搜索
	private static String searchUrl = baseUrl + "search";
	private static String searchMoreUrl = baseUrl + "search/more";
	
	// 分享
	private static String shareTextUrl = baseUrl + "share/text";
	private static String shareArticleUrl = baseUrl + "share/article";
	private static String shareAuthInfoUrl = baseUrl + "share/authInfo";
	
	// 离线下载
	private static String offlineUrl = baseUrl + "offline";
	private static String offlineArticlesUrl = baseUrl + "offline/articles";
	private static String offlineArticlesBodyUrl = baseUrl + "offline/body";
	private static String offlineClickUrl = baseUrl + "offline/click";
	
	// 发现
	private static String discoverUrl = baseUrl + "discover";
	private static String discoverHotUrl = baseUrl + "discover/hot";
	private static String discoverRecentUrl = baseUrl + "discover/recent";
	private static String discoverSubUrl = baseUrl + "discover/sub";
	
	// 特色频道
	private static String userFeaturedUrl = baseUrl + "user/featured";
	
	// 我要反馈
	private static String feedbackUrl = baseUrl + "feedback";
	
	// 计数
	private static String countsUrl = baseUrl + "counts";
	
	// 获取自定义CSS
	private static String cssUrl = baseUrl + "css";
	
	// 解绑
	private static String unbindUrl = baseUrl + "unbind";
	
	// 授权
	private static String vendorsUrl = baseUrl + "vendors";
	
	// App信息
	private static String appUrl = baseUrl + "app";
	
	// 当前版本信息
	private static String versionUrl = baseUrl + "version";
	
	// 激活
	private static String activeUrl = baseUrl + "active";
	
	// 我喜欢的
	private static String myLikeUrl = baseUrl + "my/liked";
	
	// 我的文章
	private static String myArticlesUrl = baseUrl + "my/articles";
	
	// 文章计数
	private static String articlesCountsUrl = baseUrl + "counts/article";
	
	
	

	
	
	/**
	 * IP-base twins of the endpoints above, one per host-name field with the same stem; keep the
	 * two lists in step when adding an endpoint.
	 */
	private static String channelsIpUrl = baseIpUrl + "channels";
	private static String channelsMyIpUrl = baseIpUrl + "channels/my";
	private static String channelArticlesIpUrl = baseIpUrl + "channel/articles";
	private static String headlineArticlesIpUrl = baseIpUrl + "channel/headlines";
	// 话题
	private static String shakeTopicIpUrl = baseIpUrl + "topic/shake";
	private static String likeTopicIpUrl = baseIpUrl + "user/feedback";
	private static String topicIpUrl = baseIpUrl + "topic";
	private static String topicArticlesIpUrl = baseIpUrl + "topic/articles";
	private static String topicImagesIpUrl = baseIpUrl + "topic/images";
	//来源
	private static String sourceIpUrl = baseIpUrl + "source";
	private static String sourceArticlesIpUrl = baseIpUrl + "source/articles";
	// 文章
	private static String articleIpUrl = baseIpUrl + "article/body";
	private static String articleRelatedIpUrl = baseIpUrl + "article/related";
	private static String articleLikeIpUrl = baseIpUrl + "article/like";
	private static String articleResetIpUrl = baseIpUrl + "article/reset";
	private static String articleLikedIpUrl = baseIpUrl + "article/liked";
	
	// 评论
	private static String articleCommentsIpUrl = baseIpUrl + "article/comments";
	private static String articleCommentIpUrl = baseIpUrl + "article/comment";
	// 收藏
	private static String favoritesIpUrl = baseIpUrl + "favorites";
	private static String favoriteTopicIpUrl = baseIpUrl + "favorite/topic";
	private static String favoriteRemoveTopicIpUrl = baseIpUrl + "favorite/remove/topic";
	private static String favoriteStatusIpUrl = baseIpUrl + "favorite/status";
	private static String favoriteSourceIpUrl = baseIpUrl + "favorite/source";
	private static String favoriteRemoveSourceIpUrl = baseIpUrl + "favorite/remove/source";
	
	// 搜索
	private static String searchIpUrl = baseIpUrl + "search";
	private static String searchMoreIpUrl = baseIpUrl + "search/more";
	// 分享
	private static String shareTextIpUrl = baseIpUrl + "share/text";
	private static String shareArticleIpUrl = baseIpUrl + "share/article";
	private static String shareAuthInfoIpUrl = baseIpUrl + "share/authInfo";
	// 离线下载
	private static String offlineIpUrl = baseIpUrl + "offline";
	private static String offlineArticlesIpUrl = baseIpUrl + "offline/articles";
	private static String offlineArticlesBodyIpUrl = baseIpUrl + "offline/body";
	private static String offlineClickIpUrl = baseIpUrl + "offline/click";
	// 发现
	private static String discoverIpUrl = baseIpUrl + "discover";
	private static String discoverHotIpUrl = baseIpUrl + "discover/hot";
	private static String discoverRecentIpUrl = baseIpUrl + "discover/recent";
	private static String discoverSubIpUrl = baseIpUrl + "discover/sub";
	// 特色频道
	private static String userFeaturedIpUrl = baseIpUrl + "user/featured";
	// 我要反馈
	private static String feedbackIpUrl = baseIpUrl + "feedback";
	// 计数
	private static String countsIpUrl = baseIpUrl + "counts";
	// 获取自定义CSS
	private static String cssIpUrl = baseIpUrl + "css";
	// 解绑
	private static String unbindIpUrl = baseIpUrl + "unbind";
	// 授权
	private static String vendorsIpUrl = baseIpUrl + "vendors";
	// App信息
	private static String appIpUrl = baseIpUrl + "app";
	// 当前版本信息
	private static String versionIpUrl = baseIpUrl + "version";
	// 激活
	private static String activeIpUrl = baseIpUrl + "active";
	// 我喜欢的
	private static String myLikeIpUrl = baseIpUrl + "my/liked";
	// 我的文章
	private static String myArticlesIpUrl = baseIpUrl + "my/articles";
	// 文章计数
	private static String articlesCountsIpUrl = baseIpUrl + "counts/article";
	
	
	
	/**
	 * Sets up the shared ids and the cache folders; it reads the telephony, Wi-Fi and connectivity
	 * services, so it needs a context that can provide them.
	 */
	public ZhiYueAPI(Context context)
	{
		this.context = context;
		this.globalSetting = new GlobalSettings(this.context);
		// Refreshed from resources on every construction, unlike did, which is resolved only once
		// per process.
		ZhiYueAPI.aid = context.getString(R.string.appid);
		// The device id is resolved once; later instances reuse the static value even if the
		// hardware answer would differ.
		if (ZhiYueAPI.did.equals("")) {
			TelephonyManager thisPhone = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
			ZhiYueAPI.did = thisPhone.getDeviceId();
			// A null or very short telephony id (fewer than four characters) is not trusted, and
			// the code falls through to a persisted identifier instead.
			if (ZhiYueAPI.did == null || ZhiYueAPI.did.length() < 4) {
				// Reading the stored value first keeps the fallback id stable across launches; ""
				// means nothing has been stored yet.
				String id = this.globalSetting.getUUID();
				if (id.equals("")) {
					WifiManager wifim = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifim.getConnectionInfo();
					if (wifiInfo != null) {
						// The Wi-Fi MAC address is the second choice; getConnectionInfo can return
						// null, which leaves id at "" for the length check below.
						id = wifiInfo.getMacAddress();
					}
					
					if (id == null || id.length() < 4) {
						// Last resort is a random UUID; storing it right after means the next
						// launch finds it at the settings step and never reaches this line again.
						id = UUID.randomUUID().toString();
					}
					this.globalSetting.setUUID(id);
				}
				ZhiYueAPI.did = id;
			}
		}
		
		this.cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// The folders are set up once per process; mkdirs results are ignored, so a missing or
		// unwritable storage directory surfaces later as failed reads and writes.
		if (ZhiYueAPI.root == null){
			ZhiYueAPI.root = new File(Environment.getExternalStorageDirectory(),context.getString(R.string.imageFolder));
			if (!ZhiYueAPI.root .exists()){
				ZhiYueAPI.root.mkdirs();
			}
			
			// The article and offline folders are derived by swapping the "zhiyue_images" part of
			// the imageFolder resource; if the resource lacks that text, all three roots name the
			// same folder.
			ZhiYueAPI.article_root = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.imageFolder).replace("zhiyue_images", "zhiyue_articles"));
			if (!ZhiYueAPI.article_root.exists()){
				ZhiYueAPI.article_root.mkdirs();
			}
			
			ZhiYueAPI.offline_root = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.imageFolder).replace("zhiyue_images", "zhiyue_offline"));
			if (!ZhiYueAPI.offline_root.exists()){
				ZhiYueAPI.offline_root.mkdirs();
			}
		}
	}
	
	
	
	/**
	 * Fetches the full channel catalogue with no network check of its own; offline,
	 * getApiUrlContent returns null for both URLs, so the result is an empty list, never null.
	 */
	public ArrayList<VoChannel> getAllChannels() {
		ArrayList<VoChannel> channels = new ArrayList<VoChannel>();
		
		String result = this.getApiUrlContent(ZhiYueAPI.channelsUrl, null, false);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.channelsIpUrl, null, false);
			if (result == null)
				return channels;
		}
		
		try {
			// A JSON error part-way through the array keeps the channels already added, because
			// the catch sits outside the loop.
			JSONArray json = new JSONArray(result);
			for (int i = 0; i < json.length(); i++) {
				JSONObject curJsonObj = json.getJSONObject(i);
				
				channels.add(getChannelFromJson(curJsonObj));
			}
		} catch (JSONException e) {
			
		}
		
		return channels;
	}
	
	
	
	/**
	 * Returns the user's channel selection, reading the myChannels file first; only when that
	 * yields nothing and the device is online does it fetch from the server, then caches and
	 * re-posts the result.
	 */
	public ArrayList<VoChannel> getChannels() {
		ArrayList<VoChannel> channels = new ArrayList<VoChannel>();
		
		File path = new File(ZhiYueAPI.offline_root, "myChannels");
		if (path.exists()) {
			String customChannels = "";
			try {
				// The whole file is read in 4096-char chunks and concatenated before any parsing.
				FileReader fr = new FileReader(path);
				char[] buffer = new char[4096];
				while (true) {
					try {
						int read_chars = fr.read(buffer);
						if (read_chars == -1) {
							break;
						}
						customChannels = customChannels + String.copyValueOf(buffer, 0, read_chars);
					}catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (customChannels != null && customChannels.trim().length() > 0) {
					// String.split drops trailing empty strings, so the final newline that
					// storeCustomChannels writes does not create a blank entry; for
					// "12\tNews\n34\tSports\n" this gives two lines and two channels.
					String[] customChannelInfos = customChannels.split("[\n]");
					for (String customChannelInfo : customChannelInfos) {
						// Each line holds "id<TAB>name", so part 0 is the id and part 1 the name.
						String[] customChannelInfoParts = customChannelInfo.split("[\t]");
						VoChannel channel = new VoChannel();
						channel.setId(customChannelInfoParts[0]);
						channel.setName(customChannelInfoParts[1]);
						// Every channel in the file counts as shown, because storeCustomChannels
						// writes only displayed channels.
						channel.setDisplay(true);
						channels.add(channel);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		
		// The server is asked only when the file gave no channels, so a non-empty file always wins
		// over the network.
		if (channels.size() <= 0 && this.isNetworkable()) {
			String result = this.getApiUrlContent(ZhiYueAPI.channelsMyUrl, null, false);
			if (result == null) {
				result = this.getApiUrlContent(ZhiYueAPI.channelsMyIpUrl, null, false);
				if (result == null)
					return channels;
			}
			try {
				JSONArray json = new JSONArray(result);
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					VoChannel channel = getChannelFromJson(curJsonObj);
					// Marked displayed so that storeCustomChannels writes every fetched channel
					// back to the file.
					channel.setDisplay(true);
					channels.add(channel);
				}
			} catch (JSONException e) {
				
			}
			
			// Besides rewriting myChannels, this posts the id list through saveMyChannels, so
			// every server fallback also re-saves the selection remotely.
			storeCustomChannels(channels);
		}
		
		return channels;
	}
	/**
	 * Online, builds a topic plus its articles and image entries from the topic endpoint; offline,
	 * looks the topic up in the lastOfflineInfo file written by getOfflineInfo. Returns null only
	 * when both online URLs fail.
	 */
	public VoTopic getTopic(String topicId) {
		VoTopic topic = new VoTopic();
		
		if (this.isNetworkable()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("topicId", topicId));
			String result = this.getApiUrlContent(ZhiYueAPI.topicUrl, params, false);
			if (result == null) {
				result = this.getApiUrlContent(ZhiYueAPI.topicIpUrl, params, false);
				if (result == null)
					return null;
			}
			// Logs only the last 50 characters; Math.max keeps the start index at 0 for shorter
			// responses.
			Log.d("debug:", "debug: get topic rslt " + result.substring(Math.max(0, result.length()-50)));
			try {
				JSONObject json = new JSONObject(result);
				topic.setId(json.getString("id"));
				topic.setName(json.getString("name"));
				topic.setDesc(json.getString("desc"));
				topic.setImageId(json.getString("imageId"));
				topic.setCount(json.getInt("count"));
				// Any star value other than "false" (case-insensitive) counts as starred, so
				// "true" or "1" both give true.
				topic.setStar((!json.getString("star").equalsIgnoreCase("false")));
				ArrayList<VoArticleDetail> articles = new ArrayList<VoArticleDetail>();
				// The articles array is read as text and parsed again; a missing key throws, ends
				// parsing at the catch, and leaves the topic with only the fields set so far.
				JSONArray articlesJson = new JSONArray(json.getString("articles"));
				for (int i = 0; i < articlesJson.length(); i++) {
					JSONObject curJsonObj = articlesJson.getJSONObject(i);
					articles.add(getArticleDetailFromJson(curJsonObj));
				}
				topic.setArticles(articles);
				
				ArrayList<VoArticleDetail> images = new ArrayList<VoArticleDetail>();
				JSONArray imagesJson = new JSONArray(json.getString("images"));
				for (int i = 0; i < imagesJson.length(); i++) {
					JSONObject curJsonObj = imagesJson.getJSONObject(i);
					// Image entries use the smaller image-only mapping, so they carry id, time,
					// image id, ratio and read/like flags but no title.
					images.add(getArticleDetailofImageFromJson(curJsonObj));
				}
				topic.setImages(images);
			} catch (JSONException e) {
				
			}
		} else {
			String result = "";
			
			File path = new File(ZhiYueAPI.offline_root, "lastOfflineInfo");
			if (path.exists()) {
				try {
					FileReader fr = new FileReader(path);
					char[] buffer = new char[4096];
					while (true) {
						try {
							int read_chars = fr.read(buffer);
							if (read_chars == -1) {
								break;
							}
							result = result + String.copyValueOf(buffer, 0, read_chars);
						}catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					JSONObject json = new JSONObject(result);
					// lastOfflineInfo holds an object whose "topics" array has entries shaped
					// {"topic":{...},"articles":[...]}; only the nested topic object is mapped
					// here.
					JSONArray topicArticles = json.getJSONArray("topics");
					if (topicArticles != null && topicArticles.length() > 0) {
						for (int k = 0; k < topicArticles.length(); k++) {
							JSONObject curItemAndArticles = topicArticles.getJSONObject(k);
							JSONObject curItem = curItemAndArticles.getJSONObject("topic");
							if (curItem.getString("id").equals(topicId)) {
								// Offline, the topic comes from getTopicFromJson, so unlike the
								// online branch its article and image lists are not filled.
								topic = this.getTopicFromJson(curItem);
								break;
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
		return topic;
	}
	
	
	
	/**
	 * Returns null when offline, when both requests fail or when the body cannot be parsed; only
	 * the first element of the "topics" array is used.
	 */
	public VoTopic getShakedTopic() {
		VoTopic topic = null;
		if (this.isNetworkable()) {
			String result = this.getApiUrlContent(ZhiYueAPI.shakeTopicUrl, null, false);
			if (result == null) {
				result = this.getApiUrlContent(ZhiYueAPI.shakeTopicIpUrl, null, false);
				if (result == null)
					return topic;
			}
			try {
				JSONObject json = new JSONObject(result);
				JSONArray jsonArray = json.getJSONArray("topics");
				// An empty "topics" array makes getJSONObject(0) throw, which leaves topic null.
				json = jsonArray.getJSONObject(0);
				topic = getTopicFromJson(json);
			} catch (JSONException e) {
				
			}
		}
		
		return topic;
	}
	
	
	
	/**
	 * Posts the user's opinion on a target; true only when the server's "result" field is exactly
	 * "0".
	 */
	public boolean likeShakedTopic(String type, String opinion, String targetId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("opinion", opinion));
		params.add(new BasicNameValuePair("targetId", targetId));
		String result = this.getApiUrlContent(ZhiYueAPI.likeTopicUrl, params, true);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.likeTopicIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		} catch (JSONException e) {
			
		}
		
		return rslt;
	}
	
	
	/**
	 * Online, maps the source endpoint's object; offline, searches the "sources" entries of
	 * lastOfflineInfo by id. Unlike getTopic it returns an empty VoSource, not null, when both
	 * requests fail.
	 */
	public VoSource getSource(String sourceId) {
		VoSource source = new VoSource();
		
		if (this.isNetworkable()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sourceId", sourceId));
			String result = this.getApiUrlContent(ZhiYueAPI.sourceUrl, params, false);
			if (result == null) {
				result = this.getApiUrlContent(ZhiYueAPI.sourceIpUrl, params, false);
				if (result == null)
					return source;
			}
			try {
				JSONObject json = new JSONObject(result);
				source = getSourceFromJson(json);
				
			} catch (JSONException e) {
				
			}
		} else {
			String result = "";
			
			File path = new File(ZhiYueAPI.offline_root, "lastOfflineInfo");
			if (path.exists()) {
				try {
					FileReader fr = new FileReader(path);
					char[] buffer = new char[4096];
					while (true) {
						try {
							int read_chars = fr.read(buffer);
							if (read_chars == -1) {
								break;
							}
							result = result + String.copyValueOf(buffer, 0, read_chars);
						}catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					JSONObject json = new JSONObject(result);
					JSONArray topicArticles = json.getJSONArray("sources");
					if (topicArticles != null && topicArticles.length() > 0) {
						for (int k = 0; k < topicArticles.length(); k++) {
							JSONObject curItemAndArticles = topicArticles.getJSONObject(k);
							JSONObject curItem = curItemAndArticles.getJSONObject("source");
							if (curItem.getString("id").equals(sourceId)) {
								source = this.getSourceFromJson(curItem);
								break;
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
		return source;
	}
	
	
	
	/**
	 * Online with a channel id, fetches that channel's headlines and keeps the raw response as
	 * headlineArticles; offline, it ignores channelId and returns whatever headlines were last
	 * cached, from any channel.
	 */
	public ArrayList<VoArticleDetail> getArticlesOfChannel(String channelId) {
		ArrayList<VoArticleDetail> articles = new ArrayList<VoArticleDetail>();
		String result = "";
		if (this.isNetworkable()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// An empty channelId while online sends no request and returns an empty list.
			if (!channelId.equals("")) {
				params.add(new BasicNameValuePair("channelId", channelId));
				
				result = this.getApiUrlContent(ZhiYueAPI.headlineArticlesUrl, params, false);
				if (result == null) {
					result = this.getApiUrlContent(ZhiYueAPI.headlineArticlesIpUrl, params, false);
					if (result == null)
						return articles;
				}
				try {
					JSONArray json = new JSONArray(result);
					for (int i = 0; i < json.length(); i++) {
						JSONObject curJsonObj = json.getJSONObject(i);
						articles.add(getArticleDetailFromJson(curJsonObj));
					}
				}catch (JSONException e) {
					
				}
				
				// The cache file is written only when at least one article parsed, so an empty or
				// malformed response never replaces the last good headlines.
				if (articles.size() < 1) {
					Log.e("Reader_API_Error", "no article gotted from channel" + channelId);
				} else {
					File path = new File(ZhiYueAPI.offline_root, "headlineArticles");
					if (!path.exists()){
						try {
							path.createNewFile();
						}catch (IOException e1) {
						}
					}
					try {
						// false opens in truncate mode, so the file holds only the latest
						// response.
						FileWriter output = new FileWriter(path, false);
						output.write(result);
						output.flush();
						output.close();
					}catch (FileNotFoundException e1) {
				    }catch (IOException e1) {
					}
				}
			}
		} else {	// "全部"头条文章取下来存好的离线版（模拟在线请求）
			File path = new File(ZhiYueAPI.offline_root, "headlineArticles");
			if (path.exists()) {
				try {
					FileReader fr = new FileReader(path);
					char[] buffer = new char[4096];
					while (true) {
						try {
							int read_chars = fr.read(buffer);
							if (read_chars == -1) {
								break;
							}
							result = result + String.copyValueOf(buffer, 0, read_chars);
						}catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				try {
					JSONArray json = new JSONArray(result);
					for (int i = 0; i < json.length(); i++) {
						JSONObject curJsonObj = json.getJSONObject(i);
						articles.add(getArticleDetailFromJson(curJsonObj));
					}
				}catch (JSONException e) {
					
				}
			}
		}
		
		return articles;
	}
	

	/**
	 * Pages through a topic's articles; maxId and sinceId are sent only when non-empty. Online
	 * failure returns null while offline misses return an empty list, so callers must handle both.
	 */
	public ArrayList<VoArticleDetail> getArticlesOfTopic(String topicId, String maxId, String sinceId) {
		ArrayList<VoArticleDetail> articles = new ArrayList<VoArticleDetail>();
		
		if (this.isNetworkable()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (!topicId.equals("")) {
				params.add(new BasicNameValuePair("topicId", topicId));
			}
			if (!maxId.equals("")) {
				params.add(new BasicNameValuePair("maxId", maxId));
			}
			if (!sinceId.equals("")) {
				params.add(new BasicNameValuePair("sinceId", sinceId));
			}
			String result = this.getApiUrlContent(ZhiYueAPI.topicArticlesUrl, params, false);
			if (result == null) {
				result = this.getApiUrlContent(ZhiYueAPI.topicArticlesIpUrl, params, false);
				if (result == null)
					return null;
			}
			try {
				JSONArray json = new JSONArray(result);
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					articles.add(getArticleDetailFromJson(curJsonObj));
				}
			}catch (JSONException e) {
				
			}
		} else {
			String result = "";
			
			File path = new File(ZhiYueAPI.offline_root, "lastOfflineInfo");
			if (path.exists()) {
				try {
					FileReader fr = new FileReader(path);
					char[] buffer = new char[4096];
					while (true) {
						try {
							int read_chars = fr.read(buffer);
							if (read_chars == -1) {
								break;
							}
							result = result + String.copyValueOf(buffer, 0, read_chars);
						}catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					JSONObject json = new JSONObject(result);
					JSONArray topicArticles = json.getJSONArray("topics");
					if (topicArticles != null && topicArticles.length() > 0) {
						for (int k = 0; k < topicArticles.length(); k++) {
							JSONObject curItemAndArticles = topicArticles.getJSONObject(k);
							JSONObject curItem = curItemAndArticles.getJSONObject("topic");
							if (curItem.getString("id").equals(topicId)) {
								// The topic's article id array is turned into text and its
								// brackets are removed; for [101,102] this gives "101,102", which
								// is split into "101" and "102".
								String articleIds = curItemAndArticles.getString("articles").replace("[", "").replace("]", "");
								if (!articleIds.trim().equals("")) {
									String[] articleIdArray = articleIds.split("[,]");
									for (String articleId : articleIdArray) {
										if (!articleId.trim().equals("")) {
											// Each article is loaded through getArticleDetail,
											// which reads the per-article file written during
											// offline download.
											VoArticleDetail article = this.getArticleDetail(articleId);
											// Articles whose title is blank are skipped, so ids
											// without a readable stored file do not appear as
											// empty rows.
											if (!article.getTitle().trim().equals("")) {
												articles.add(article);
											}
										}
									}
								}
								break;
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
		return articles;
	}
	

	/**
	 * Same flow as getArticlesOfTopic but against the source endpoints and the "sources" entries
	 * of lastOfflineInfo; here a failed online request gives an empty list rather than null.
	 */
	public ArrayList<VoArticleDetail> getArticlesOfSource(String sourceId, String maxId, String sinceId) {
		ArrayList<VoArticleDetail> articles = new ArrayList<VoArticleDetail>();
		
		if (this.isNetworkable()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (!sourceId.equals("")) {
				params.add(new BasicNameValuePair("sourceId", sourceId));
			}
			if (!maxId.equals("")) {
				params.add(new BasicNameValuePair("maxId", maxId));
			}
			if (!sinceId.equals("")) {
				params.add(new BasicNameValuePair("sinceId", sinceId));
			}
			String result = this.getApiUrlContent(ZhiYueAPI.sourceArticlesUrl, params, false);
			if (result == null) {
				result = this.getApiUrlContent(ZhiYueAPI.sourceArticlesIpUrl, params, false);
				if (result == null)
					return articles;
			}
			try {
				JSONArray json = new JSONArray(result);
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					articles.add(getArticleDetailFromJson(curJsonObj));
				}
			}catch (JSONException e) {
				
			}
		} else {
			String result = "";
			
			File path = new File(ZhiYueAPI.offline_root, "lastOfflineInfo");
			if (path.exists()) {
				try {
					FileReader fr = new FileReader(path);
					char[] buffer = new char[4096];
					while (true) {
						try {
							int read_chars = fr.read(buffer);
							if (read_chars == -1) {
								break;
							}
							result = result + String.copyValueOf(buffer, 0, read_chars);
						}catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					JSONObject json = new JSONObject(result);
					JSONArray sourceArticles = json.getJSONArray("sources");
					if (sourceArticles != null && sourceArticles.length() > 0) {
						for (int k = 0; k < sourceArticles.length(); k++) {
							JSONObject curItemAndArticles = sourceArticles.getJSONObject(k);
							JSONObject curItem = curItemAndArticles.getJSONObject("source");
							if (curItem.getString("id").equals(sourceId)) {
								String articleIds = curItemAndArticles.getString("articles").replace("[", "").replace("]", "");
								if (!articleIds.trim().equals("")) {
									String[] articleIdArray = articleIds.split("[,]");
									for (String articleId : articleIdArray) {
										if (!articleId.trim().equals("")) {
											VoArticleDetail article = this.getArticleDetail(articleId);
											if (!article.getTitle().trim().equals("")) {
												articles.add(article);
											}
										}
									}
								}
								break;
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
		return articles;
	}
	
	
	
	/**
	 * Returns one page of related articles plus the server's total count and next offset; an empty
	 * articleId sends no request and yields an empty result object.
	 */
	public VoArticleRelated getRelatedArticles(String articleId, int offset) {
		VoArticleRelated relatedResult = new VoArticleRelated();
		ArrayList<VoArticleDetail> articles = new ArrayList<VoArticleDetail>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!articleId.equals("")) {
			params.add(new BasicNameValuePair("articleId", articleId));
			params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
			String result = this.getApiUrlContent(ZhiYueAPI.articleRelatedUrl, params, false);
			if (result == null) {
				result = this.getApiUrlContent(ZhiYueAPI.articleRelatedIpUrl, params, false);
				if (result == null)
					return relatedResult;
			}
			try {
				JSONObject json = new JSONObject(result);
				relatedResult.setCount(json.getInt("count"));
				relatedResult.setOffset(json.getInt("offset"));
				JSONArray jsonArray = json.getJSONArray("articles");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject curJsonObj = jsonArray.getJSONObject(i);
					articles.add(getArticleDetailFromJson(curJsonObj));
				}
				relatedResult.setArticles(articles);
			}catch (JSONException e) {
				
			}
		}
		return relatedResult;
	}
	
	
	
	/**
	 * Likes an article; when the like-sync setting is "1" it also asks the server to share the
	 * like. On success it marks the myLiked cache stale so getArticlesILiked fetches again.
	 */
	public boolean likeArticle(String articleId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		if (this.globalSetting.getLikeSync().equals("1")){
			params.add(new BasicNameValuePair("share", "1"));
		}
		String result = this.getApiUrlContent(ZhiYueAPI.articleLikeUrl, params, true);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.articleLikeIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				// Setting the flag to "0" is what forces the next first-page getArticlesILiked
				// call to skip its cached file.
				this.globalSetting.setMyLikedIsNewest("0");
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	/**
	 * Uses the same endpoint as likeArticle with type=1, and invalidates the myLiked cache the
	 * same way on success.
	 */
	public boolean dislikeArticle(String articleId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		params.add(new BasicNameValuePair("type", "1"));
		String result = this.getApiUrlContent(ZhiYueAPI.articleLikeUrl, params, true);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.articleLikeIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				this.globalSetting.setMyLikedIsNewest("0");
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	/**
	 * Clears the user's like state for an article; the myLiked cache is marked stale as soon as
	 * any response arrives, even if "result" is not "0".
	 */
	public boolean resetArticle(String articleId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		String result = this.getApiUrlContent(ZhiYueAPI.articleResetUrl, params, true);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.articleResetIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		this.globalSetting.setMyLikedIsNewest("0");
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	/**
	 * True for any "liked" value except the exact string "false"; network failure or a missing key
	 * gives false.
	 */
	public boolean haveLikedArticle(String articleId) {
		boolean result = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		String jsonResult = this.getApiUrlContent(ZhiYueAPI.articleLikedUrl, params, false);
		if (jsonResult == null) {
			jsonResult = this.getApiUrlContent(ZhiYueAPI.articleLikedIpUrl, params, false);
			if (jsonResult == null)
				return result;
		}

		try {
			JSONObject json = new JSONObject(jsonResult);
			if (!json.getString("liked").equals("false")) {
				result = true;
			}
		}catch (JSONException e) {
			
		}

		return result;
	}
	
	
	
	/**
	 * Rewrites the stored article's like count in place, without parsing, using a regex on the raw
	 * JSON. Returns false when the id is blank or outside article_root, the file is missing or
	 * under 60 characters, or deletion throws.
	 */
	public boolean setStoredArticleLikeCounts(String articleId, int likedCounts) {
		// isInArticleRoot compares canonical paths, so an id such as "../x" that resolves outside
		// article_root is refused before any file access.
		if (articleId == null || articleId.trim().equals("") || !isInArticleRoot(new File(ZhiYueAPI.article_root, articleId)))
		return false;
		
		String storedArticle = "";
		File path = new File(ZhiYueAPI.article_root, articleId);
		if (path.exists()){
			try {
				FileReader fr = new FileReader(path);
				char[] buffer = new char[4096];
				while (true) {
					try {
						int read_chars = fr.read(buffer);
						if (read_chars == -1) {
							break;
						}
						storedArticle = storedArticle + String.copyValueOf(buffer, 0, read_chars);
					}catch (IOException e) {
						storedArticle = "";
						break;
					}
				}
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				storedArticle = "";
			}
		}

		// The 60-character minimum matches getArticleDetail, which also treats shorter files as
		// having no usable cached copy.
		if (storedArticle.equals("") || storedArticle.length() < 60){
			return false ;
		} else {	// simple 改写
			// Only the first "likes":N, occurrence is replaced, and the trailing comma is part of
			// the pattern; with likedCounts 13, "likes":12, becomes "likes":13,.
			storedArticle = storedArticle.replaceFirst("\"likes\":[0-9]*,", "\"likes\":" + likedCounts + ",");
			if (path.exists()) {
				try {
					// The old file must go first because storeArticleDetail writes only when no
					// file exists.
					path.delete();
				} catch (Exception e) {
					return false;
				}
			}
		}
		
		// The one-argument overload takes the file name from the JSON's own "id" field, not from
		// articleId.
		storeArticleDetail (storedArticle);
		return true;
	}
	
	
	
	/**
	 * Like the two-argument overload, but also flips the stored "like" flag by overwriting one
	 * character; returns true only when that character position exists.
	 */
	public boolean setStoredArticleLikeCounts(String articleId, int likedCounts, boolean liked) {
		if (articleId == null || articleId.trim().equals("") || !isInArticleRoot(new File(ZhiYueAPI.article_root, articleId)))
			return false;
			boolean result = false;
			
			String storedArticle = "";
			File path = new File(ZhiYueAPI.article_root, articleId);
			if (path.exists()){
				try {
					FileReader fr = new FileReader(path);
					char[] buffer = new char[4096];
					while (true) {
						try {
							int read_chars = fr.read(buffer);
							if (read_chars == -1) {
								break;
							}
							storedArticle = storedArticle + String.copyValueOf(buffer, 0, read_chars);
						}catch (IOException e) {
							storedArticle = "";
							break;
						}
					}
					try {
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					storedArticle = "";
				}
			}

			if (storedArticle.equals("") || storedArticle.length() < 60){
				return false ;
			} else {
				String likeKey = "\"like\"";
				int likePos = storedArticle.indexOf(likeKey);
				// The key "\"like\"" is six characters and the colon is the seventh, so +7 points
				// at the first value character; for "like":0 that is the 0 that becomes 1 or 0.
				likePos += 7;
				char[] storedArticleChars = storedArticle.toCharArray();
				// The bounds check keeps the write inside the array; the edit assumes a one-digit
				// value directly after the colon with no space.
				if (storedArticleChars.length > likePos) {
					if (liked) {
						storedArticleChars[likePos] = '1';
					} else {
						storedArticleChars[likePos] = '0';
					}
					storedArticle = String.valueOf(storedArticleChars);
					storedArticle = storedArticle.replaceFirst("\"likes\":[0-9]*,", "\"likes\":" + likedCounts + ",");
					if (path.exists()) {
						try {
							path.delete();
						} catch (Exception e) {
							return false;
						}
					}
					Log.d("debug:","debug: change stored article liked likecounts" + storedArticle);
					storeArticleDetail (storedArticle);
					result = true;
				}
			}
			return result;
	}
	
	
	/**
	 * Same read, regex-patch, delete and rewrite flow as setStoredArticleLikeCounts, applied to
	 * the first "comments":N, occurrence.
	 */
	public boolean setStoredArticleCommentCounts(String articleId, int CommentsCounts) {
		if (articleId == null || articleId.trim().equals("") || !isInArticleRoot(new File(ZhiYueAPI.article_root, articleId)))
		return false;
		boolean result = false;
		
		String storedArticle = "";
		File path = new File(ZhiYueAPI.article_root, articleId);
		if (path.exists()){
			try {
				FileReader fr = new FileReader(path);
				char[] buffer = new char[4096];
				while (true) {
					try {
						int read_chars = fr.read(buffer);
						if (read_chars == -1) {
							break;
						}
						storedArticle = storedArticle + String.copyValueOf(buffer, 0, read_chars);
					}catch (IOException e) {
						storedArticle = "";
						break;
					}
				}
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				storedArticle = "";
			}
		}

		if (storedArticle.equals("") || storedArticle.length() < 60){
			return false ;
		} else {	// simple 改写
			storedArticle = storedArticle.replaceFirst("\"comments\":[0-9]*,", "\"comments\":" + CommentsCounts + ",");
			if (path.exists()) {
				try {
					path.delete();
				} catch (Exception e) {
					return false;
				}
			}
			Log.d("debug:","debug: change stored article liked likecounts" + storedArticle);
			storeArticleDetail (storedArticle);
			result = true;
		}
		
		return result;
	}
	
	
	
	/**
	 * Online, serves favorites from the FavoriteToics file while the settings flag says it is
	 * newest, otherwise fetches and caches; offline, builds them from lastOfflineInfo with unread
	 * set to 0. Returns null when the fetch fails or, offline, when lastOfflineInfo is missing.
	 */
	public ArrayList<VoFavorite> getFavorites() {
		ArrayList<VoFavorite> favorites = new ArrayList<VoFavorite>();
		String result = null;
		if (this.isNetworkable()) {
			result = "";
			// "1" is written by storeFavoriteToics after a successful write; favoriteTopic and
			// unfavoriteTopic reset it to "0" to force a refetch.
			if (this.globalSetting.getFavoriteTopicIsNewest().equals("1")) {
				File path = new File(ZhiYueAPI.offline_root, "FavoriteToics");
				if (path.exists()){
					try {
						FileReader fr = new FileReader(path);
						char[] buffer = new char[4096];
						while (true) {
							try {
								int read_chars = fr.read(buffer);
								if (read_chars == -1) {
									break;
								}
								result = result + String.copyValueOf(buffer, 0, read_chars);
							}catch (IOException e) {
								e.printStackTrace();
								result = null;
							}
						}
						try {
							fr.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						result = null;
					}
				}else{
					// A flag that says newest while the file is missing is reset, so later calls
					// go straight to the network.
					this.globalSetting.setFavoriteTopicIsNewest("0");
					result = null;
				}
			} else {
				result = null;
			}
			if (result == null) {
				result = this.getApiUrlContent(ZhiYueAPI.favoritesUrl, null, false);
				if (result == null){
					result = this.getApiUrlContent(ZhiYueAPI.favoritesIpUrl, null, false);
					if (result == null){
						return null;
					}
				} else {
					// Only a response from the host-name URL is cached; a result that came from
					// the IP fallback is used once and not stored.
					this.storeFavoriteToics(result);
				}
			}
			try {
				JSONObject json = new JSONObject(result);
				// The favorites object has a "topics" and a "sources" array; topics are listed
				// first, each marked as a topic favorite.
				JSONArray topicsJson = json.getJSONArray("topics");
				VoFavorite favorite;
				if (topicsJson != null) {
					for (int i = 0; i < topicsJson.length(); i++) {
						JSONObject curJsonObj = topicsJson.getJSONObject(i);
						favorite = getFavoriteFromJson(curJsonObj);
						favorite.setSourceFavorite(false);
						favorite.setTopicFavorite(true);
						favorites.add(favorite);
					}
				}
				// getJSONArray throws when "sources" is absent, so the topics already added are
				// kept and no sources are added.
				JSONArray sourcesJson = json.getJSONArray("sources");
				if (sourcesJson != null) {
					for (int i = 0; i < sourcesJson.length(); i++) {
						JSONObject curJsonObj = sourcesJson.getJSONObject(i);
						favorite = getFavoriteFromJson(curJsonObj);
						favorite.setSourceFavorite(true);
						favorite.setTopicFavorite(false);
						favorites.add(favorite);
					}
				}
				
			}catch (JSONException e) {
				
			}
		} else {
			result = "";
			File path = new File(ZhiYueAPI.offline_root, "lastOfflineInfo");
			if (!path.exists()) {
				return null;
			} else {
				try {
					FileReader fr = new FileReader(path);
					char[] buffer = new char[4096];
					while (true) {
						try {
							int read_chars = fr.read(buffer);
							if (read_chars == -1) {
								break;
							}
							result = result + String.copyValueOf(buffer, 0, read_chars);
						}catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				try {
					JSONObject json = new JSONObject(result);
					JSONArray topicArticles = json.getJSONArray("topics");
					if (topicArticles != null && topicArticles.length() > 0) {
						for (int k = 0; k < topicArticles.length(); k++) {
							JSONObject curItemAndArticles = topicArticles.getJSONObject(k);
							JSONObject curItem = curItemAndArticles.getJSONObject("topic");
							VoFavorite favorite = this.getFavoriteFromJson(curItem);
							// Offline entries come from the topic and source objects in
							// lastOfflineInfo, which carry no unread count, so it is forced to 0.
							favorite.setUnread(0);
							favorite.setSourceFavorite(false);
							favorite.setTopicFavorite(true);
							favorites.add(favorite);
						}
					}
				
					JSONArray sourceArticles = json.getJSONArray("sources");
					if (sourceArticles != null && sourceArticles.length() > 0) {
						for (int k = 0; k < sourceArticles.length(); k++) {
							JSONObject curItemAndArticles = sourceArticles.getJSONObject(k);
							JSONObject curItem = curItemAndArticles.getJSONObject("source");
							VoFavorite favorite = this.getFavoriteFromJson(curItem);
							favorite.setUnread(0);
							favorite.setSourceFavorite(true);
							favorite.setTopicFavorite(false);
							favorites.add(favorite);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return favorites;
	}
	
	
	
	/**
	 * Favorites a topic; the favorites cache flag is cleared on any response, so the next
	 * getFavorites refetches even if this call failed on the server.
	 */
	public boolean favoriteTopic(String topicId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("topicId", topicId));
		String result = this.getApiUrlContent(ZhiYueAPI.favoriteTopicUrl, params, true);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.favoriteTopicIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		this.globalSetting.setFavoriteTopicIsNewest("0");
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	public boolean unfavoriteTopic(String topicId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("topicId", topicId));
		String result = this.getApiUrlContent(ZhiYueAPI.favoriteRemoveTopicUrl, params, true);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.favoriteRemoveTopicIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		this.globalSetting.setFavoriteTopicIsNewest("0");
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	/**
	 * The status response is keyed by the id itself, and "1" means favorited; for sourceId "42"
	 * the code reads field "42".
	 */
	public boolean isFavoritedSource(String sourceId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sourceId", sourceId));
		String result = this.getApiUrlContent(ZhiYueAPI.favoriteStatusUrl, params, false);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.favoriteStatusIpUrl, params, false);
			if (result == null)
				return rslt;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString(sourceId).equals("1")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	/**
	 * Shares the status endpoint with isFavoritedSource and differs only in sending topicId
	 * instead of sourceId.
	 */
	public boolean isFavoritedTopic(String topicId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("topicId", topicId));
		String result = this.getApiUrlContent(ZhiYueAPI.favoriteStatusUrl, params, false);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.favoriteStatusIpUrl, params, false);
			if (result == null)
				return rslt;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString(topicId).equals("1")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	/**
	 * Favorites a source; unlike the topic calls it leaves the favorites cache flag untouched.
	 */
	public boolean favoriteSource(String sourceId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sourceId", sourceId));
		String result = this.getApiUrlContent(ZhiYueAPI.favoriteSourceUrl, params, true);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.favoriteSourceIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	public boolean unfavoriteSource(String sourceId) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sourceId", sourceId));
		String result = this.getApiUrlContent(ZhiYueAPI.favoriteRemoveSourceUrl, params, true);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.favoriteRemoveSourceIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	/**
	 * Returns a stored article when a usable file exists, refreshing its like and comment counts
	 * from the server; otherwise fetches the body, maps it and stores it. An invalid id returns an
	 * empty detail, and a JSON error returns a detail whose error message is set.
	 */
	public VoArticleDetail getArticleDetail(String articleId) {
		VoArticleDetail detailInfo = new VoArticleDetail();
		if (articleId == null || articleId.trim().equals("") || !isInArticleRoot(new File(ZhiYueAPI.article_root, articleId))) {
			return detailInfo;
		}
		
		String result = "";
		boolean newResult = false;
		
		File path = new File(ZhiYueAPI.article_root, articleId);
		if (path.exists()){
			try {
				FileReader fr = new FileReader(path);
				char[] buffer = new char[4096];
				while (true) {
					try {
						int read_chars = fr.read(buffer);
						if (read_chars == -1) {
							break;
						}
						result = result + String.copyValueOf(buffer, 0, read_chars);
					}catch (IOException e) {
						result = "";
						break;
					}
				}
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				result = "";
			}
		}

		// A missing, unreadable or shorter-than-60-character file counts as no cache; newResult
		// then marks the text for storing after a successful parse.
		if (result.equals("") || result.length() < 60){
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("articleId", articleId));
			
			result = this.getApiUrlContent(ZhiYueAPI.articleUrl, params, false);
			if (result == null) {
				result = this.getApiUrlContent(ZhiYueAPI.articleIpUrl, params, false);
			}
			newResult = true;
			
		} else {
			// For a cached article the live counts are fetched with the single id, so element 0
			// holds this article's comment and like counts.
			ArrayList<VoArticleCount> counts = this.getArticlesCount(articleId);
			if (counts != null && counts.size() > 0) {
				// The counts are written both to the file (each setter rereads, patches, deletes
				// and rewrites it) and to the in-memory text, because result was read before those
				// rewrites.
				this.setStoredArticleCommentCounts(articleId, counts.get(0).getCommentsCount());
				this.setStoredArticleLikeCounts(articleId, counts.get(0).getLikesCount());
				result = result.replaceFirst("\"comments\":[0-9]*,", "\"comments\":" + counts.get(0).getCommentsCount() + ",")
						.replaceFirst("\"likes\":[0-9]*,", "\"likes\":" + counts.get(0).getLikesCount() + ",");
			}
		}
		
		// A null result means both online requests failed; the empty detail is returned without an
		// error message.
		if (result != null && !result.equals("")) {
			try {
				JSONObject json = new JSONObject(result);
				
				detailInfo.setContent(json.getString("content"));
				detailInfo.setUrl(json.getString("url"));
				detailInfo.setId(json.getString("id"));
				detailInfo.setTimestamp(json.getLong("timestamp"));
				detailInfo.setTitle(json.getString("title"));
				detailInfo.setArticleTime(json.getLong("articleTime"));
				detailInfo.setImageId(json.getString("imageId"));
				detailInfo.setComment(json.getInt("comment"));
				detailInfo.setSourcesCount(json.getInt("sourcesCount"));
				detailInfo.setShareText(json.getString("shareText"));
				detailInfo.setLike(json.getInt("like"));
				detailInfo.setRead(json.getInt("read"));
				detailInfo.setImgRatio(json.getString("imgRatio"));
				// Like and comment totals come from the nested "stat" object, while the regex
				// patches hit the first matching text anywhere in the body.
				detailInfo.setLikeCounts(json.getJSONObject("stat").getInt("likes"));
				detailInfo.setComments(json.getJSONObject("stat").getInt("comments"));
				ArrayList<String> imageIds = new ArrayList<String>();
				JSONArray imageIdsJson = json.getJSONArray("imageIds");
				if (imageIdsJson != null) {
					for (int i = 0; i < imageIdsJson.length(); i++) {
							imageIds.add(imageIdsJson.getString(i));
					}
				}
				detailInfo.setImageIds(imageIds);
				
				JSONObject curSourceObj = json.getJSONObject("source");
				// getJSONObject and getJSONArray throw when a key is missing instead of returning
				// null, so a missing key ends parsing at the catch below.
				if (curSourceObj != null) {
					VoSource source = new VoSource();
					source.setId(curSourceObj.getString("id"));
					source.setName(curSourceObj.getString("name"));
					source.setDesc(curSourceObj.getString("desc"));
					source.setImageId(curSourceObj.getString("imageId"));
					detailInfo.setSource(source);
				}
				
				
				ArrayList<VoTopic> topics = new ArrayList<VoTopic>();
				JSONArray topicsJson = json.getJSONArray("topics");
				if (topicsJson != null) {
					for (int i = 0; i < topicsJson.length(); i++) {
						JSONObject curJsonObj = topicsJson.getJSONObject(i);
						VoTopic topic = new VoTopic();
						topic.setId(curJsonObj.getString("id"));
						topic.setName(curJsonObj.getString("name"));
						topic.setDesc(curJsonObj.getString("desc"));
						topic.setImageId(curJsonObj.getString("imageId"));
						topic.setStar(curJsonObj.getBoolean("star"));
						topics.add(topic);
					}
					detailInfo.setTopics(topics);
				}
				
				
				ArrayList<VoTopic> keywords = new ArrayList<VoTopic>();
				JSONArray keywordsJson = json.getJSONArray("keywords");
				if (keywordsJson != null) {
					for (int i = 0; i < keywordsJson.length(); i++) {
						JSONObject curJsonObj = keywordsJson.getJSONObject(i);
						VoTopic keyword = new VoTopic();
						keyword.setId(curJsonObj.getString("id"));
						keyword.setName(curJsonObj.getString("name"));
						keyword.setDesc(curJsonObj.getString("desc"));
						keyword.setImageId(curJsonObj.getString("imageId"));
						keywords.add(keyword);
					}
					detailInfo.setKeywords(keywords);
				}
				
				
				VoTopic topic = getTopicFromJson(json.getJSONObject("topic"));
				detailInfo.setTopic(topic);
				
				// A detail read from cache returns here, so only freshly fetched text reaches the
				// store call.
				if (!newResult){
					return detailInfo;
				}
				
			}catch (JSONException e) {
				detailInfo.setErrorMsg (e.getMessage());
				return detailInfo;
			}
			// Id and image id are passed in so the store call does not parse the JSON again; it
			// writes only if no file exists for that id.
			this.storeArticleDetail (result, detailInfo.getId(), detailInfo.getImageId());
		}
				
		return detailInfo;
	}
	
	
	
	/**
	 * Posts free-text feedback; true only when "result" is "0".
	 */
	public boolean feedback(String content) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		String result = this.getApiUrlContent(ZhiYueAPI.feedbackUrl, params, true);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.feedbackIpUrl, params, true);
			if (result == null){
				return rslt;
			}
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	/**
	 * Sends both id lists as given and maps the per-topic and per-source counts; failure returns
	 * an empty result object, not null.
	 */
	public VoCountResult getCounts(String topicIds, String sourceIds) {
		VoCountResult counts = new VoCountResult();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("topicIds", topicIds));
		params.add(new BasicNameValuePair("sourceIds", sourceIds));
		String result = this.getApiUrlContent(ZhiYueAPI.countsUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.countsIpUrl, params, false);
			if (result == null){
				return counts;
			}
		}
		try {
			JSONObject json = new JSONObject(result);
			
			ArrayList<VoCount> topics = new ArrayList<VoCount>();
			JSONArray topicsJson = json.getJSONArray("topics");
			if (topicsJson != null) {
				for (int i = 0; i < topicsJson.length(); i++) {
					JSONObject curJsonObj = topicsJson.getJSONObject(i);
					VoCount count = new VoCount();
					count.setId(curJsonObj.getString("id"));
					count.setCount(curJsonObj.getInt("count"));
					topics.add(count);
				}
				counts.setTopics(topics);
			}
			
			ArrayList<VoCount> sources = new ArrayList<VoCount>();
			JSONArray sourcesJson = json.getJSONArray("sources");
			if (sourcesJson != null) {
				for (int i = 0; i < sourcesJson.length(); i++) {
					JSONObject curJsonObj = sourcesJson.getJSONObject(i);
					VoCount count = new VoCount();
					count.setId(curJsonObj.getString("id"));
					count.setCount(curJsonObj.getInt("count"));
					sources.add(count);
				}
				counts.setSources(sources);
			}
			
		}catch (JSONException e) {
			
		}
		
		return counts;
	}
	
	
	
	/**
	 * Runs a keyword search that returns a topic section and an article section, each with a total
	 * count; null only when both requests fail.
	 */
	public VoSearchResult search(String keyword) {
		VoSearchResult searchResult = new VoSearchResult();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		String result = this.getApiUrlContent(ZhiYueAPI.searchUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.searchIpUrl, params, false);
			if (result == null){
				return null;
			}
		}
		try {
			JSONObject json = new JSONObject(result);
			JSONObject topicJson = json.getJSONObject("topic");
			if (topicJson != null) {
				VoSearchCount topicCount = new VoSearchCount();
				topicCount.count = topicJson.getInt("count");
				ArrayList<VoTopic> topics = new ArrayList<VoTopic>();
				JSONArray topicsJson = topicJson.getJSONArray("topics");
				if (topicsJson != null) {
					for (int i = 0; i < topicsJson.length(); i++) {
						JSONObject curJsonObj = topicsJson.getJSONObject(i);
						topics.add(getTopicFromJson(curJsonObj));
					}
				}
				topicCount.setTopics(topics);
				searchResult.setTopic(topicCount);
			}
			
			JSONObject articleJson = json.getJSONObject("article");
			if (articleJson != null) {
				VoSearchCount articleCount = new VoSearchCount();
				articleCount.count = articleJson.getInt("count");
				ArrayList<VoArticleDetail> articles = new ArrayList<VoArticleDetail>();
				JSONArray articlesJson = articleJson.getJSONArray("articles");
				if (articlesJson != null) {
					for (int i = 0; i < articlesJson.length(); i++) {
						JSONObject curJsonObj = articlesJson.getJSONObject(i);
						articles.add(getArticleDetailFromJson(curJsonObj));
					}
					// The article section is attached only when its "articles" array was read; a
					// missing array throws and leaves the search result without it.
					articleCount.setArticles(articles);
					searchResult.setArticle(articleCount);
				}
			}
		}catch (JSONException e) {
			
		}

		return searchResult;
	}
	
	
	
	/**
	 * Fetches the next page of topic matches from offset with type=topic; null when both requests
	 * fail.
	 */
	public ArrayList<VoTopic> searchMoreTopics(String keyword, int offset) {
		String type = "topic";
		ArrayList<VoTopic> topics = new ArrayList<VoTopic>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		params.add(new BasicNameValuePair("type", type));
		String result = this.getApiUrlContent(ZhiYueAPI.searchMoreUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.searchMoreIpUrl, params, false);
			if (result == null){
				return null;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					topics.add(getTopicFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}
		return topics;
	}
	
	
	
	/**
	 * Article counterpart of searchMoreTopics; it has no IP fallback and returns an empty list on
	 * failure.
	 */
	public ArrayList<VoArticleDetail> searchMoreArticles(String keyword, int offset) {
		String type = "article";
		ArrayList<VoArticleDetail> articles = new ArrayList<VoArticleDetail>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keyword", keyword));
		params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		params.add(new BasicNameValuePair("type", type));
		String result = this.getApiUrlContent(ZhiYueAPI.searchMoreUrl, params, false);
		if (result == null){
			return articles;
		}
		try {
			JSONArray json = new JSONArray(result);
			for (int i = 0; i < json.length(); i++) {
				JSONObject curJsonObj = json.getJSONObject(i);
				articles.add(getArticleDetailFromJson(curJsonObj));
			}
		}catch (JSONException e) {
			
		}

		return articles;
	}
	
	
	
	public VoActionResult shareText(String articleId, String target) {
		VoActionResult actionResult = new VoActionResult();
		// The result is preset to 1, so a network failure or parse error reads as non-zero, while
		// success carries the server's numeric result.
		actionResult.setResult(1);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		params.add(new BasicNameValuePair("target", target));
		String result = this.getApiUrlContent(ZhiYueAPI.shareTextUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.shareTextIpUrl, params, false);
			if (result == null){
				return actionResult;
			}
		}
		try {
			JSONObject json = new JSONObject(result);
			String stat = json.getString("result");
			actionResult.setResult(Integer.valueOf(stat));
			actionResult.setMessage(json.getString("message"));
		}catch (JSONException e) {
			
		}
		
		return actionResult;
	}
	
	
	
	/**
	 * Posts a share of an article to a target with custom text and image; the result defaults to 1
	 * in the same way as shareText.
	 */
	public VoActionResult shareArticle(String articleId, String target, String text, String imageId) {
		VoActionResult actionResult = new VoActionResult();
		actionResult.setResult(1);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		params.add(new BasicNameValuePair("target", target));
		params.add(new BasicNameValuePair("text", text));
		params.add(new BasicNameValuePair("imageId", imageId));
		String result = this.getApiUrlContent(ZhiYueAPI.shareArticleUrl, params, true);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.shareArticleIpUrl, params, true);
			if (result == null){
				return actionResult;
			}
		}
		try {
			JSONObject json = new JSONObject(result);
			String stat = json.getString("result");
			actionResult.setResult(Integer.valueOf(stat));
			actionResult.setMessage(json.getString("message"));
		}catch (JSONException e) {
		}

		return actionResult;
	}
	
	
	
	/**
	 * Posts a comment and returns a two-element array of the server's code and message, or two
	 * empty strings on network failure.
	 */
	public String[] commentArticle(String articleId, String text, boolean share)
	{
		String[] commentResult = new String[] {"", ""};
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		params.add(new BasicNameValuePair("text", text));
		params.add(new BasicNameValuePair("share", share ? "1" : "0"));
		
		String result = this.getApiUrlContent(ZhiYueAPI.articleCommentUrl,
			params, true);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.articleCommentIpUrl,
			params, true);
			if (result == null){
				return commentResult;
			}
		}
		
		Log.d("debug:", "debug: comment "+ result);
		
		try {
			JSONObject json = new JSONObject(result);
			// Both fields are read before either is assigned, so a missing "message" leaves both
			// entries as "".
			String stat = json.getString("code");
			String msg = json.getString("message");
			commentResult[0] = stat;
			commentResult[1] =msg;
		}catch (JSONException e) {}
		
		return commentResult;
		
	}
	
	
	
	/**
	 * Lists share targets and their bound user info; an empty list on failure.
	 */
	public ArrayList<VoShareInfo> getShareInfo() {
		ArrayList<VoShareInfo> authinfos = new ArrayList<VoShareInfo>();
		String result = this.getApiUrlContent(ZhiYueAPI.shareAuthInfoUrl, null, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.shareAuthInfoIpUrl, null, false);
			if (result == null){
				return authinfos;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					authinfos.add(getShareInfoFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}

		return authinfos;
	}
	
	
	
	/**
	 * Returns the highlight and no-highlight CSS texts in that order. The first non-empty result
	 * is memoized for the process; online results are also saved to settings, which serve as the
	 * offline source.
	 */
	public ArrayList<String> getCss() {
		
		// 使用缓存的样式信息
		
		if (ZhiYueAPI.cached_css != null) {
			return ZhiYueAPI.cached_css;
		}
		ArrayList<String> css = new ArrayList<String>();
		String result;
		if (this.isNetworkable()) {
			result = this.getApiUrlContent(ZhiYueAPI.cssUrl, null, false);
			if (result == null){
				result = this.getApiUrlContent(ZhiYueAPI.cssIpUrl, null, false);
			}
		} else {
			result = this.globalSetting.getCachedCss();
		}
		
		// An empty or null result returns a fresh empty list without memoizing, so a later call
		// tries again.
		if (result == null || result.equals("")) {
			return css;
		}
		
		try {
			JSONObject json = new JSONObject(result);
			String highlightCss = json.getString("hilight");
			String nohighlightCss = json.getString("nohilight");
			
			css.add(highlightCss);
			css.add(nohighlightCss);
		}catch (JSONException e) {
			
		}

		// Memoized even when parsing failed and the list is empty, so no retry happens until the
		// process restarts.
		ZhiYueAPI.cached_css = css;
		
		// Network state is checked again before saving, so text that was just read from settings
		// is not written back to them.
		if (this.isNetworkable()) {
			this.globalSetting.setCachedCss(result);
		}
		
		return css;
	}
	
	
	
	/**
	 * Posts an unbind for a share target; true only when "result" is "0".
	 */
	public boolean unbind(String target) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("target", target));
		String result = this.getApiUrlContent(ZhiYueAPI.unbindUrl, params, true);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.unbindIpUrl, params, true);
			if (result == null){
				return rslt;
			}
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	/**
	 * Lists authorization vendors from the vendors endpoint; an empty list on failure.
	 */
	public ArrayList<VoVendor> getVendors() {
		ArrayList<VoVendor> vendors = new ArrayList<VoVendor>();
		String result = this.getApiUrlContent(ZhiYueAPI.vendorsUrl, null, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.vendorsIpUrl, null, false);
			if (result == null){
				return vendors;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					vendors.add(getVendorInfoFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}

		return vendors;
	}
	
	
	
	/**
	 * Lists app entries from the app endpoint; an empty list on failure.
	 */
	public ArrayList<VoAppInfo> getApps() {
		ArrayList<VoAppInfo> apps = new ArrayList<VoAppInfo>();
		String result = this.getApiUrlContent(ZhiYueAPI.appUrl, null, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.appIpUrl, null, false);
			if (result == null){
				return apps;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					apps.add(getAppInfoFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}

		return apps;
	}
	
	
	
	/**
	 * Asks for the latest version info for client "android"; failure returns an empty info object.
	 */
	public VoVersionInfo getLatestVerionInfo() {
		VoVersionInfo versionInfo = new VoVersionInfo();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client", "android"));
		String result = this.getApiUrlContent(ZhiYueAPI.versionUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.versionIpUrl, params, false);
			if (result == null){
				return versionInfo;
			}
		}
		
		try {
			JSONObject json = new JSONObject(result);
			versionInfo = getVersionInfoFromJson(json);
			
		}catch (JSONException e) {
			
		}

		return versionInfo;
	}
	
	
	
	/**
	 * Downloads an image once and stores it as <imageId>_<size> under the image folder; it does
	 * nothing when offline, when the URL is shorter than 40 characters or when the file exists.
	 */
	public void downloadBitmap(String url) {
		if (!this.isNetworkable() || url.length() < 40) 
			return;
		// The id sits between baseImgUrl and the last two characters, the size is the final
		// character; for base + "abc/m", imageId is "abc" and size is "m", so one-character sizes
		// are assumed.
		String imageId = url.substring(baseImgUrl.length(), url.length() - 2);
		String imageSize = url.substring(url.length() - 1);
		File path = new File(ZhiYueAPI.root, imageId + "_" + imageSize);
		if (path.exists()){
			return;
		}
		
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, HttpUtils.userAgentString);
		final HttpGet getRequest = new HttpGet(url);
		
		// Image requests go through a plain DefaultHttpClient, not HttpUtils, so the device and
		// app ids are attached here as headers by hand.
		getRequest.setHeader("device", ZhiYueAPI.did);
		getRequest.setHeader("app", ZhiYueAPI.aid);
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) { 
				Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url); 
				return;
			}
			
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent(); 
					final Bitmap bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
					if (bitmap != null && url != null && url.length() >= 40){
						if (!path.exists()){
							try {
								path.createNewFile();
							}catch (IOException e1) {
							}
						}
						try {
				          OutputStream output = new FileOutputStream(path);
                          // Every image is re-encoded as JPEG at quality 100 whatever its original
                          // format.
                          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                          output.close();  
                        }catch (FileNotFoundException e1) {
                        }catch (IOException e1) {
                        }
					}
					
				} finally {
					// The finally block closes the stream and releases the entity even when
					// decoding or writing fails.
					if (inputStream != null) {
						inputStream.close();  
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Any failure aborts the request and ends the method silently, leaving no file, so a
			// later call retries.
			getRequest.abort();
		} catch (IllegalStateException e) {
			getRequest.abort();
		} catch (Exception e) {
			getRequest.abort();
		}
	}
	
	
	
	/**
	 * Lists featured topics for the user; an empty list on failure.
	 */
	public ArrayList<VoTopic> featuredTopics(){
		ArrayList<VoTopic> topics = new ArrayList<VoTopic>();
		
		
		String result = this.getApiUrlContent(ZhiYueAPI.userFeaturedUrl, null, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.userFeaturedIpUrl, null, false);
			if (result == null){
				return topics;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					topics.add(this.getTopicFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}
		return topics;
	}
	
	
	/**
	 * Reports activation: posts the distribution channel id and a verify value computed from it.
	 * The verify value is the hex text of the 16-byte MD5 digest of channel id + did + aid + a
	 * fixed suffix, so did must already be resolved by the constructor.
	 */
	public boolean active() {
		boolean rslt = false;
		
		String source = context.getString(R.string.distribute_channelid);
		String verifyString = source + ZhiYueAPI.did + ZhiYueAPI.aid + "VERIFY_SALT";
		
		byte[] bytesOfMessage = null;
		try {
			bytesOfMessage = verifyString.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e2) {
			e2.printStackTrace();
		}
		// The digest covers the UTF-8 bytes of the concatenated string, so changing any part or
		// its order changes the verify value.
		byte[] thedigest = md.digest(bytesOfMessage);
		
		String encodedVerifyString = Hex.encodeHexString(thedigest);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("source", source));
		params.add(new BasicNameValuePair("verify", encodedVerifyString));
		String result = this.getApiUrlContent(ZhiYueAPI.activeUrl, params, true);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.activeIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	/**
	 * Posts the selected channel ids, e.g. "12,34," from storeCustomChannels. It bypasses
	 * getApiUrlContent, so there is no network check and no IP fallback, and it builds a new auth
	 * handler each time.
	 */
	public boolean saveMyChannels(String ids) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ids", ids));
		AuthHandler authHandler = new SnsAuthHandler(ZhiYueAPI.aid, ZhiYueAPI.did);
		ServerResponse response;
		try {
			response = HttpUtils.fetch(channelsSaveUrl, params, true, authHandler);
		}catch (HttpException e) {
			return rslt;
		}
		String result = response.getBody();
		if (result == null){
			return rslt;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}catch (JSONException e) {
			
		}

		return rslt;
	}
	
	
	
	/**
	 * Fetches the offline bundle, counts the distinct article ids across channels, topics and
	 * sources, and saves the raw response as lastOfflineInfo for the offline getters.
	 */
	public VoOfflineInfo getOfflineInfo() {
		VoOfflineInfo offInfo = new VoOfflineInfo();

		String result = this.getApiUrlContent(ZhiYueAPI.offlineUrl, null, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.offlineIpUrl, null, false);
			if (result == null){
				return offInfo;
			}
		}

		try {
			HashSet<String> articleSet = new HashSet<String>();
			JSONObject json = new JSONObject(result);
			
			JSONArray channelArticles = json.getJSONArray("channels");
			if (channelArticles != null && channelArticles.length() > 0) {
				for (int k = 0; k < channelArticles.length(); k++) {
					JSONObject curItemAndArticles = channelArticles.getJSONObject(k);
					// Article arrays are handled as text: "[1,2]" loses its brackets and is split
					// on commas, giving "1" and "2".
					String articles = curItemAndArticles.getString("articles").replace("[", "").replace("]", "");
					String[] articleIds = articles.split("[,]");
					for (String articleId : articleIds) {
						// The HashSet removes duplicates across groups; channels [1,2] and topics
						// [2,3] give {1,2,3} and a count of 3. An empty array turns into "", which
						// adds one empty-string id.
						articleSet.add(articleId);
					}
				}
			}
			
			JSONArray topicArticles = json.getJSONArray("topics");
			if (topicArticles != null && topicArticles.length() > 0) {
				for (int i = 0; i < topicArticles.length(); i++) {
					JSONObject curItemAndArticles = topicArticles.getJSONObject(i);
					String articles = curItemAndArticles.getString("articles").replace("[", "").replace("]", "");
					String[] articleIds = articles.split("[,]");
					for (String articleId : articleIds) {
						articleSet.add(articleId);
					}
				}
			}
			
			JSONArray sourceArticles = json.getJSONArray("sources");
			if (sourceArticles != null && sourceArticles.length() > 0) {
				for (int j = 0; j < sourceArticles.length(); j++) {
					JSONObject curItemAndArticles = sourceArticles.getJSONObject(j);
					String articles = curItemAndArticles.getString("articles").replace("[", "").replace("]", "");
					String[] articleIds = articles.split("[,]");
					for (String articleId : articleIds) {
						articleSet.add(articleId);
					}
				}
			}
			offInfo.setArticleUniqueCount(articleSet.size());
			offInfo.setArticleIds(articleSet);
			
			// The bundle is written only after all three arrays parsed, since a JSONException
			// skips to the outer catch and keeps the previous lastOfflineInfo.
			File path = new File(ZhiYueAPI.offline_root, "lastOfflineInfo");
			if (!path.exists()){
				try {
					path.createNewFile();
				}catch (IOException e1) {
				}
			}
			try {
	          FileWriter output = new FileWriter(path, false);
              output.write(result);
              output.flush();
              output.close();
            }catch (FileNotFoundException e1) {
            }catch (IOException e1) {
            }

		}catch (JSONException e) {
			
		}
		
		return offInfo;
	}
	
	
	
	
	/**
	 * Writes the displayed channels as "id<TAB>name" lines, then posts their ids as a
	 * comma-terminated list; channels 12 (shown) and 34 (hidden) give the file "12\tNews\n" and
	 * ids "12,".
	 */
	public void storeCustomChannels(ArrayList<VoChannel> customChannels) {
		File path = new File(ZhiYueAPI.offline_root, "myChannels");
		if (!path.exists()){
			try {
				path.createNewFile();
			}catch (IOException e1) {
			}
		}
		try {
          FileWriter output = new FileWriter(path, false);
          for (VoChannel channel : customChannels) {
        	  if (channel.isDisplay()) {
        		  output.write(channel.getId() + "\t" +channel.getName() + "\n");
        	  }
          }
          output.flush();
          output.close();
        }catch (FileNotFoundException e1) {
	    }catch (IOException e1) {
      }
		
		String saveIds = "";
		for (VoChannel saveChannel : customChannels) {
			if (saveChannel.isDisplay()) {
				saveIds = saveIds + saveChannel.getId() + ",";
			}
		}
		this.saveMyChannels(saveIds);
	}
	
	/**
	 * Resolves both paths canonically and appends a separator to the root, so a sibling folder
	 * whose name begins with the root's name does not match, and the root itself is not accepted.
	 */
	private static boolean isInArticleRoot(File path) {
		try {
			String base = ZhiYueAPI.article_root.getCanonicalPath() + File.separator;
			return path.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Used when only the JSON is known; the id and image ids are pulled from the text itself.
	 */
	private String storeArticleDetail (String articleJson) {
		return storeArticleDetail (articleJson, "", "");
	}
	/**
	 * Stores an article's JSON under its id and returns its image ids as one comma-separated
	 * string. An existing file is never overwritten; blank input, a parse error or an id outside
	 * article_root returns "".
	 */
	private String storeArticleDetail (String articleJson, String articleId, String imageId) {
		String articleImageId = "";
		if (articleJson == null || articleJson.trim().equals("")) {
			return articleImageId;
		}
		if (articleId.equals("") || imageId.equals("")){
			try {
				JSONObject json = new JSONObject(articleJson);
				articleId = json.getString("id");
				ArrayList<String> imageIds = new ArrayList<String>();
				JSONArray imageIdsJson = json.getJSONArray("imageIds");
				if (imageIdsJson != null) {
					for (int i = 0; i < imageIdsJson.length(); i++) {
							imageIds.add(imageIdsJson.getString(i));
					}
				}
				// ArrayList.toString joins with ", ", so image ids a and b become "a, b"; this is
				// why callers split on commas and trim each part.
				imageId = imageIds.toString().replace("[", "").replace("]", "");
			} catch (JSONException e) {
				return articleImageId;
			}
		}
		if (!isInArticleRoot(new File(ZhiYueAPI.article_root, articleId))) {
			return articleImageId;
		}
		File path = new File(ZhiYueAPI.article_root, articleId);

		// Writing only into a new file is why the count setters delete the old file before calling
		// this.
		if (!path.exists()){
			try {
				path.createNewFile();
			}catch (IOException e1) {}
        
	        try {
			  FileWriter output = new FileWriter(path);
		      output.write(articleJson);
		      output.flush();
		      output.close();
			}catch (FileNotFoundException e1) {
		    }catch (IOException e1) {
			}
		}
		
		// The image ids are returned even when the file already existed or the write failed, so
		// offline download still collects images for known articles.
		return imageId;
	}
	
	/**
	 * Removes one stored article file, but only when its path resolves inside article_root; any
	 * exception is ignored.
	 */
	public void deleteStoredArticle (String articleId) {

		try {
			File path = new File(ZhiYueAPI.article_root, articleId);
			if (isInArticleRoot(path) && path.exists()) {
				path.delete();
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Overwrites the myArticles cache that getMyArticles reads.
	 */
	public void storeMyArticles(String myArticlesJson) {
		File path = new File(ZhiYueAPI.offline_root, "myArticles");
		if (!path.exists()){
			try {
				path.createNewFile();
			}catch (IOException e1) {
			}
		}
		try {
          FileWriter output = new FileWriter(path, false);
          output.write(myArticlesJson);
          output.flush();
          output.close();
        }catch (FileNotFoundException e1) {
	    }catch (IOException e1) {
        }
	}
	
	/**
	 * Overwrites the myLiked cache and, only after the write succeeded, marks it newest so
	 * getArticlesILiked may serve it.
	 */
	public void storeMyliked(String myLikedJson) {
		File path = new File(ZhiYueAPI.offline_root, "myLiked");
		if (!path.exists()){
			try {
				path.createNewFile();
			}catch (IOException e1) {
			}
		}
		try {
          FileWriter output = new FileWriter(path, false);
          output.write(myLikedJson);
          output.flush();
          output.close();
          this.globalSetting.setMyLikedIsNewest("1");
        }catch (FileNotFoundException e1) {
	    }catch (IOException e1) {
        }
	}
	
	
	
	/**
	 * Overwrites the FavoriteToics cache and marks it newest after a successful write, enabling
	 * the cached branch of getFavorites.
	 */
	public void storeFavoriteToics(String favoriteTopicsJson) {
		File path = new File(ZhiYueAPI.offline_root, "FavoriteToics");
		if (!path.exists()){
			try {
				path.createNewFile();
			}catch (IOException e1) {
			}
		}
		try {
          FileWriter output = new FileWriter(path, false);
          output.write(favoriteTopicsJson);
          output.flush();
          output.close();
          this.globalSetting.setFavoriteTopicIsNewest("1");
        }catch (FileNotFoundException e1) {
	    }catch (IOException e1) {
        }
	}
	
	
	
	/**
	 * Overwrites the ShakedTopics file with the given text.
	 */
	public void storeShakedTopics(String shakedTopics) {
		File path = new File(ZhiYueAPI.offline_root, "ShakedTopics");
		if (!path.exists()){
			try {
				path.createNewFile();
			}catch (IOException e1) {
			}
		}
		try {
          FileWriter output = new FileWriter(path, false);
          output.write(shakedTopics);
          output.flush();
          output.close();
        }catch (FileNotFoundException e1) {
	    }catch (IOException e1) {
        }
	}
	
	
	
	/**
	 * Returns the ShakedTopics text, "" when the file does not exist, and null when opening or
	 * reading it fails.
	 */
	public String getStoredShakedTopics() {
		String result = "";
		File path = new File(ZhiYueAPI.offline_root, "ShakedTopics");
		if (path.exists()) {
			try {
				FileReader fr = new FileReader(path);
				char[] buffer = new char[4096];
				while (true) {
					try {
						int read_chars = fr.read(buffer);
						if (read_chars == -1) {
							break;
						}
						result = result + String.copyValueOf(buffer, 0, read_chars);
					}catch (IOException e) {
						e.printStackTrace();
						result = null;
					}
				}
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				result = null;
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Fetches the given articles for offline reading, stores each through storeArticleDetail and
	 * returns every image id they reference as one flat list.
	 */
	public ArrayList<String> getOfflineArticles(String articleIds) {
		ArrayList<String> artilceImageIds = new ArrayList<String>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ids", articleIds));
		String result = this.getApiUrlContent(ZhiYueAPI.offlineArticlesUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.offlineArticlesIpUrl, params, false);

			if (result == null){
				return artilceImageIds;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null && json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					// Each array element is read as text and stored as that article's JSON file.
					String articleJson = json.getString(i);
					String articleImageId = this.storeArticleDetail(articleJson);
					if (articleImageId != null && !articleImageId.trim().equals("")) {
						String[] articleImageIds_stored = articleImageId.split("[,]");
						for (String imageId : articleImageIds_stored) {
							// Trimming removes the space left by the ", " joiner in
							// storeArticleDetail's return value.
							artilceImageIds.add(imageId.trim());
						}
					}
				}
			}
		}catch (JSONException e) {}
		return artilceImageIds;
	}
	
	
	
	/**
	 * Same as getOfflineArticles but against the offline body endpoint.
	 */
	public ArrayList<String> getOfflineArticlesBody(String articleIds) {
		ArrayList<String> artilceImageIds = new ArrayList<String>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ids", articleIds));
		String result = this.getApiUrlContent(ZhiYueAPI.offlineArticlesBodyUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.offlineArticlesBodyIpUrl, params, false);

			if (result == null){
				return artilceImageIds;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null && json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					String articleJson = json.getString(i);
					String articleImageId = this.storeArticleDetail(articleJson);
					if (articleImageId != null && !articleImageId.trim().equals("")) {
						String[] articleImageIds_stored = articleImageId.split("[,]");
						for (String imageId : articleImageIds_stored) {
							artilceImageIds.add(imageId.trim());
						}
					}
				}
			}
		}catch (JSONException e) {}
		return artilceImageIds;
	}
	
	/**
	 * Posts ids of articles opened while offline; true only when "result" is "0".
	 */
	public boolean saveOfflineClicks(String ids) {
		boolean rslt = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ids", ids));
		String result = this.getApiUrlContent(ZhiYueAPI.offlineClickUrl, params, true);
		if (result == null)
		{
			result = this.getApiUrlContent(ZhiYueAPI.offlineClickIpUrl, params, true);
			if (result == null)
				return rslt;
		}
		try
		{
			JSONObject json = new JSONObject(result);
			if (json.getString("result").equals("0")) {
				rslt = true;
			}
		}
		catch (JSONException e)
		{

		}

		return rslt;
	}
	
	
	
	/**
	 * Builds the discover page: banner topics plus groups, each group carrying its own topic list;
	 * failure returns an empty result object.
	 */
	public VoDiscoverResult getDiscoverInfo() {
		VoDiscoverResult discoverResult = new VoDiscoverResult();
		
		String result = this.getApiUrlContent(ZhiYueAPI.discoverUrl, null, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.discoverIpUrl, null, false);
			if (result == null){
				return discoverResult;
			}
		}
		try {
			JSONObject json = new JSONObject(result);
			
			JSONArray banners = json.getJSONArray("banner");
			if (banners != null) {
				for (int i = 0; i < banners.length(); i++) {
					JSONObject curJsonObj = banners.getJSONObject(i);
					discoverResult.getBanners().add(getTopicFromJson(curJsonObj));
				}
			}
			
			JSONArray groups = json.getJSONArray("groups");
			if (groups != null) {
				for (int i = 0; i < groups.length(); i++) {
					JSONObject curJsonObj = groups.getJSONObject(i);
					VoDiscoverGroup group = getDiscoverGroupFromJson(curJsonObj);
					
					// Each group's topics come from that group's own "topics" array, appended to
					// the list the group object returns.
					JSONArray groupTopics = curJsonObj.getJSONArray("topics");
					if (groupTopics != null) {
						for (int j = 0; j < groupTopics.length(); j++) {
							JSONObject curJsonObjTopic = groupTopics.getJSONObject(j);
							group.getTopics().add(getTopicFromJson(curJsonObjTopic));
						}
					}
					
					discoverResult.getGroups().add(group);
				}
			}
		}
		catch (JSONException e)
		{

		}
		
		return discoverResult;
	}
	
	
	
	/**
	 * Pages hot topics; offset is sent only when non-empty, and null is returned when both
	 * requests fail.
	 */
	public ArrayList<VoTopic> getDiscoverHot(String offset) {
		ArrayList<VoTopic> topics = new ArrayList<VoTopic>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!offset.equals("")) {
			params.add(new BasicNameValuePair("offset", offset));
		}
		String result = this.getApiUrlContent(ZhiYueAPI.discoverHotUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.discoverHotIpUrl, params, false);
			if (result == null){
				return null;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					topics.add(getTopicFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}

		return topics;
	}
	
	
	
	/**
	 * Pages recent topics with the same offset and null rules as getDiscoverHot, and logs the full
	 * response.
	 */
	public ArrayList<VoTopic> getDiscoverRecent(String offset) {
		ArrayList<VoTopic> topics = new ArrayList<VoTopic>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!offset.equals("")) {
			params.add(new BasicNameValuePair("offset", offset));
		}
		String result = this.getApiUrlContent(ZhiYueAPI.discoverRecentUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.discoverRecentIpUrl, params, false);
			if (result == null){
				return null;
			}
		}
		Log.d("debug:", "debug: discover recent rslt "+result);
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					topics.add(getTopicFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
		}
		return topics;
	}
	
	
	
	/**
	 * Pages topics under a parent topic; topicId and offset are each sent only when non-empty, and
	 * null is returned when both requests fail.
	 */
	public ArrayList<VoTopic> getDiscoverSub(String topicId, String offset) {
		ArrayList<VoTopic> topics = new ArrayList<VoTopic>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!topicId.equals("")) {
			params.add(new BasicNameValuePair("topicId", topicId));
		}
		if (!offset.equals("")) {
			params.add(new BasicNameValuePair("offset", offset));
		}
		
		String result = this.getApiUrlContent(ZhiYueAPI.discoverSubUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.discoverSubIpUrl, params, false);
			if (result == null){
				return null;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					topics.add(getTopicFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}
		return topics;
	}
	
	
	
	/**
	 * Pages an article's comments; unlike the other pagers, maxId is always sent, even when it is
	 * "".
	 */
	public ArrayList<VoComment> getArtcileComments(String articleId, String maxId) {
		ArrayList<VoComment> comments = new ArrayList<VoComment>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("articleId", articleId));
		params.add(new BasicNameValuePair("maxId", maxId));

		String result = this.getApiUrlContent(ZhiYueAPI.articleCommentsUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.articleCommentsIpUrl, params, false);
			if (result == null){
				return null;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					comments.add(getCommentFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}

		return comments;
	}
	
	
	
	/**
	 * Pages a topic's images as image-only article details; null when both requests fail.
	 */
	public ArrayList<VoArticleDetail> getTopicImages(String topicId, String maxId) {
		ArrayList<VoArticleDetail> topicImageIds = new ArrayList<VoArticleDetail>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!topicId.equals("")) {
			params.add(new BasicNameValuePair("topicId", topicId));
		}
		if (!maxId.equals("")) {
			params.add(new BasicNameValuePair("maxId", maxId));
		}

		String result = this.getApiUrlContent(ZhiYueAPI.topicImagesUrl, params, false);
		if (result == null) {
			result = this.getApiUrlContent(ZhiYueAPI.topicImagesIpUrl, params, false);
			if (result == null){
				return null;
			}
		}
		try {
			JSONArray json = new JSONArray(result);
			if (json != null && json.length() > 0) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					topicImageIds.add(getArticleDetailofImageFromJson(curJsonObj));
				}
			} else {
				return topicImageIds;
			}
		}catch (JSONException e) {
			
		}
		return topicImageIds;
	}
	// if current network is available
	public boolean isNetworkable() {
		// Online means an active network exists and reports itself available; getApiUrlContent
		// repeats this check, so an offline request returns null without reaching HttpUtils.
		boolean rslt = false;
		
		NetworkInfo info = this.cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			rslt = true;
		}
		
		return rslt;
	}
	
	
	
	/**
	 * Shared request path for every endpoint except saveMyChannels and image downloads. It returns
	 * the response body, or null when offline or when HttpUtils throws HttpException; that null is
	 * what triggers each caller's IP retry.
	 */
	private String getApiUrlContent(String apiUrl, List<NameValuePair> params, boolean isPost) {
		String apiResult = null;
		if (this.isNetworkable()) {
			// The static handler is created on the first online call and shared by every instance
			// afterwards.
			if (ZhiYueAPI.authHandler == null)
				ZhiYueAPI.authHandler = new SnsAuthHandler(ZhiYueAPI.aid, ZhiYueAPI.did);
			// A null parameter list becomes an empty one, so HttpUtils always receives a list.
			if (params == null) {
				params = new ArrayList<NameValuePair>();
			}
			try {
				ServerResponse response = HttpUtils.fetch(apiUrl, params, isPost, ZhiYueAPI.authHandler);
				apiResult = response.getBody();
			} catch (HttpException e) {
				Log.e(TAG, e.toString() + ":" + e.getMessage());
			}
		}
		
		return apiResult;
	}
	
	
	
	/**
	 * Maps id and name; display starts false and is switched on by callers that treat the channel
	 * as selected. A missing key leaves a partly filled channel.
	 */
	private VoChannel getChannelFromJson(JSONObject json) {
		VoChannel channel = new VoChannel();
		
		try {
			channel.setId(json.getString("id"));
			channel.setName(json.getString("name"));
			channel.setDisplay(false);
		} catch (Exception e1) {
		}
		
		return channel;
	}
	
	
	
	/**
	 * Maps the common topic fields; a missing key stops mapping there and keeps the fields already
	 * set, so id may be present while count and star are defaults.
	 */
	private VoTopic getTopicFromJson(JSONObject json) {
		VoTopic topic = new VoTopic();
		
		try {
			topic.setId(json.getString("id"));
			topic.setName(json.getString("name"));
			topic.setDesc(json.getString("desc"));
			topic.setImageId(json.getString("imageId"));
			topic.setCount(json.getInt("count"));
			topic.setStar((!json.getString("star").equalsIgnoreCase("false")));
		} catch (Exception e1) {
		}
		
		return topic;
	}
	
	
	
	/**
	 * Maps source fields; "count" is required here, so source objects nested in article details
	 * without it keep only id, name, desc and image id.
	 */
	private VoSource getSourceFromJson(JSONObject json) {
		VoSource source = new VoSource();
		
		try {
			source.setId(json.getString("id"));
			source.setName(json.getString("name"));
			source.setDesc(json.getString("desc"));
			source.setImageId(json.getString("imageId"));
			source.setCount(json.getInt("count"));
		} catch (Exception e1) {
		}
		
		return source;
		
	}
	
	
	
	/**
	 * Maps a list-level article including its nested source and content; the nested source is
	 * mapped independently, so its own missing keys do not stop this mapping.
	 */
	private VoArticleDetail getArticleDetailFromJson(JSONObject json) {
		VoArticleDetail article = new VoArticleDetail();
		
		try {
			article.setId(json.getString("id"));
			article.setTitle(json.getString("title"));
			article.setSource(getSourceFromJson(json.getJSONObject("source")));
			article.setSourcesCount(json.getInt("sourcesCount"));
			article.setTimestamp(json.getLong("timestamp"));
			article.setArticleTime(json.getLong("articleTime"));
			article.setImageId(json.getString("imageId"));
			article.setRead(json.getInt("read"));
			article.setLike(json.getInt("like"));
			article.setImgRatio(json.getString("imgRatio"));
			article.setContent(json.getString("content"));
		} catch (Exception e1) {
		}
		
		return article;
	}
	/**
	 * Reduced mapping for image grids; title, source and content are left unset.
	 */
	private VoArticleDetail getArticleDetailofImageFromJson(JSONObject json) {
		VoArticleDetail article = new VoArticleDetail();
		
		try {
			article.setId(json.getString("id"));
			article.setArticleTime(json.getLong("articleTime"));
			article.setImageId(json.getString("imageId"));
			article.setImgRatio(json.getString("imgRatio"));
			article.setRead(json.getInt("read"));
			article.setLike(json.getInt("like"));
		} catch (Exception e1) {
		}
		
		return article;
	}
	
	
	
	/**
	 * Maps a user-article entry, including the nested source and topic plus type and href as
	 * integers; stops at the first missing key.
	 */
	private VoRecentArticle getRecentArticleFromJson(JSONObject json) {
		VoRecentArticle article = new VoRecentArticle();

		try {
			article.setId(json.getString("id"));
			article.setType(json.getInt("type"));
			article.setContent(json.getString("content"));
			article.setImgRatio(json.getString("imgRatio"));
			article.setHref(json.getInt("href"));
			article.setLike(json.getInt("like"));
			article.setRead(json.getInt("read"));
			article.setTitle(json.getString("title"));
			article.setSource(getSourceFromJson(json.getJSONObject("source")));
			article.setTopic(getTopicFromJson(json.getJSONObject("topic")));
			article.setSourcesCount(json.getInt("sourcesCount"));
			article.setTimestamp(json.getLong("timestamp"));
			article.setArticleTime(json.getLong("articleTime"));
			article.setImageId(json.getString("imageId"));
		} catch (Exception e1) {
		}

		return article;
	}
	
	
	
	/**
	 * Maps a comment; the author image comes from the "image" key but is stored as the image id.
	 */
	private VoComment getCommentFromJson(JSONObject json) {
		VoComment comment = new VoComment();
		
		try {
			comment.setId(json.getString("id"));
			comment.setName(json.getString("name"));
			comment.setProvider(json.getString("provider"));
			comment.setText(json.getString("text"));
			comment.setCreateTime(json.getLong("createTime"));
			comment.setImageId(json.getString("image"));
		} catch (Exception e1) {
		}
		
		return comment;
	}
	
	
	
	/**
	 * Maps a discover group's own fields; its topics are added by getDiscoverInfo.
	 */
	private VoDiscoverGroup getDiscoverGroupFromJson(JSONObject json) {
		VoDiscoverGroup group = new VoDiscoverGroup();
		
		try
		{
			group.setId(json.getString("id"));
			group.setName(json.getString("name"));
			group.setDesc(json.getString("desc"));
			group.setImageId(json.getString("imageId"));
			group.setCount(json.getInt("count"));
			group.setStar((!json.getString("star").equalsIgnoreCase("false")));
		}
		catch (Exception e1)
		{
		}
		
		return group;
	}
	
	
	
	/**
	 * Maps version info; the download address comes from the "url" key.
	 */
	private VoVersionInfo getVersionInfoFromJson(JSONObject json) {
		VoVersionInfo versionInfo = new VoVersionInfo();
		
		try {
			versionInfo.setVersion(json.getString("version"));
			versionInfo.setAPKUrl(json.getString("url"));
			versionInfo.setChanges(json.getString("changes"));
		} catch (Exception e1) {
		}
		
		return versionInfo;
	}
	
	
	
	/**
	 * Maps app info; the package name comes from the "pkgName" key.
	 */
	private VoAppInfo getAppInfoFromJson(JSONObject json) {
		VoAppInfo app = new VoAppInfo();
		
		try {
			app.setId(json.getString("id"));
			app.setName(json.getString("name"));
			app.setIcon(json.getString("icon"));
			app.setUrl(json.getString("url"));
			app.setPkgname(json.getString("pkgName"));
		} catch (Exception e1) {
		}
		
		return app;
	}
	
	
	
	/**
	 * Maps a vendor; the bound URL comes from "weiboUrl" and the bound flag from the boolean
	 * "binded".
	 */
	private VoVendor getVendorInfoFromJson(JSONObject json) {
		VoVendor vendor = new VoVendor();
		
		try {
			vendor.setId(json.getString("id"));
			vendor.setName(json.getString("name"));
			vendor.setIconId(json.getString("icon"));
			vendor.setAuthUrl(json.getString("url"));
			vendor.setAuthBindedUrl(json.getString("weiboUrl"));
			vendor.setBindName(json.getString("bindName"));
			vendor.setBound(json.getBoolean("binded"));
		} catch (Exception e1) {
		}
		
		return vendor;
	}
	
	
	
	/**
	 * Maps a share target; "target" must be an integer.
	 */
	private VoShareInfo getShareInfoFromJson(JSONObject json) {
		VoShareInfo authinfo = new VoShareInfo();
		
		try {
			authinfo.setTarget(json.getInt("target"));
			authinfo.setName(json.getString("name"));
			authinfo.setUserId(json.getString("userId"));
		} catch (Exception e1) {
		}
		
		return authinfo;
	}
	
	
	
	/**
	 * Maps a favorite; getFavorites sets the topic or source kind afterwards and, offline, forces
	 * unread to 0.
	 */
	private VoFavorite getFavoriteFromJson(JSONObject json) {
		VoFavorite favorite = new VoFavorite();
		
		try {
			favorite.setId(json.getString("id"));
			favorite.setName(json.getString("name"));
			favorite.setDesc(json.getString("desc"));
			favorite.setImageId(json.getString("imageId"));
			favorite.setUnread(json.getInt("unread"));
		} catch (Exception e1) {
		}
		
		return favorite;
	}
	
	
	
	/**
	 * The first page comes from the myLiked file while it is marked newest or while offline;
	 * otherwise, or when the file is missing or empty, it is fetched. Fetched first pages are
	 * cached, and later pages are never cached.
	 */
	public ArrayList<VoArticleDetail> getArticlesILiked(String offset) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!offset.equals("")) {
			params.add(new BasicNameValuePair("offset", offset));
		}
		String result = "";
		// Example: offset "" with the flag "0" while online skips the file; offset "20" always
		// skips it and sends offset=20.
		if (offset.equals("") && (this.globalSetting.getMyLikedIsNewest().equals("1") || !this.isNetworkable())) {
			File path = new File(ZhiYueAPI.offline_root, "myLiked");
			if (path.exists()) {
				try {
					FileReader fr = new FileReader(path);
					char[] buffer = new char[4096];
					while (true) {
						try {
							int read_chars = fr.read(buffer);
							if (read_chars == -1) {
								break;
							}
							result = result + String.copyValueOf(buffer, 0, read_chars);
						}catch (IOException e) {
							e.printStackTrace();
							result = null;
						}
					}
					try {
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					result = null;
				}
			}
		}

		// Offline with no usable file falls through to the network calls, which return null there,
		// so the method returns null.
		if (result == null || result.equals("")){
			result = this.getApiUrlContent(ZhiYueAPI.myLikeUrl, params, false);
			if (result == null){
				result = this.getApiUrlContent(ZhiYueAPI.myLikeIpUrl, params, false);
				if (result == null){
					return null;
				}
				else if (offset.equals(""))
					this.storeMyliked(result);
			} else if (offset.equals("")) {
				this.storeMyliked(result);
			}
		}

		ArrayList<VoArticleDetail> articlesILiked = new ArrayList<VoArticleDetail>();
		
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					articlesILiked.add(getArticleDetailFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}
		
		return articlesILiked;
		
	}
	
	
	
	/**
	 * Offline, serves the first page from the myArticles file; online, or for later pages, fetches
	 * and caches only the first page. Returns null when nothing was available.
	 */
	public ArrayList<VoRecentArticle> getMyArticles(String offset) {
		
		String result = "";
		// An offline call with a non-empty offset goes to the network branch, where
		// getApiUrlContent returns null, so the method returns null.
		if (!this.isNetworkable() && offset.equals("")) {
			File path = new File(ZhiYueAPI.offline_root, "myArticles");
			if (path.exists()) {
				try {
					FileReader fr = new FileReader(path);
					char[] buffer = new char[4096];
					while (true) {
						try {
							int read_chars = fr.read(buffer);
							if (read_chars == -1) {
								break;
							}
							result = result + String.copyValueOf(buffer, 0, read_chars);
						}catch (IOException e) {
							e.printStackTrace();
							result = null;
						}
					}
					try {
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					result = null;
				}
			} else {
				result = null;
			}
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if (!offset.equals("")) {
				params.add(new BasicNameValuePair("offset", offset));
			}
			result = this.getApiUrlContent(ZhiYueAPI.myArticlesUrl, params, false);
			if (result == null){
				result = this.getApiUrlContent(ZhiYueAPI.myArticlesIpUrl, params, false);
			}
			if (result != null && offset.equals("")) {
				this.storeMyArticles(result);
			}
		}

		
		if (result == null) {
			return null;
		}
		ArrayList<VoRecentArticle> myArticles = new ArrayList<VoRecentArticle>();
		
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					myArticles.add(getRecentArticleFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {
			
		}
		
		return myArticles;
		
	}
	
	
	
	// get my offlined articles
	public ArrayList<VoRecentArticle> getMyArticles() {
		
		// Reads the myArticles file whatever the network state; only when the file is missing or
		// unreadable does it delegate to getMyArticles(""), which fetches when online.
		String result = "";
		
		File path = new File(ZhiYueAPI.offline_root, "myArticles");
		if (path.exists()) {
			try {
				FileReader fr = new FileReader(path);
				char[] buffer = new char[4096];
				while (true) {
					try {
						int read_chars = fr.read(buffer);
						if (read_chars == -1) {
							break;
						}
						result = result + String.copyValueOf(buffer, 0, read_chars);
					}catch (IOException e) {
						e.printStackTrace();
						result = null;
					}
				}
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				result = null;
			}
		} else {
			result = null;
		}
		
		if (result == null) {
			return this.getMyArticles("");
		}
		ArrayList<VoRecentArticle> myArticles = new ArrayList<VoRecentArticle>();
		
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					myArticles.add(getRecentArticleFromJson(curJsonObj));
				}
			}
		}catch (JSONException e) {}
		
		return myArticles;
		
	}
	
	
	
	/**
	 * Fetches comment and like counts for a comma-separated id list; each element looks like
	 * {"article":id,"count":{"comments":c,"likes":l}}. A null or empty ids list sends no ids
	 * parameter.
	 */
	public ArrayList<VoArticleCount> getArticlesCount(String ids) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (ids != null && !ids.equals("")) {
			params.add(new BasicNameValuePair("ids", ids));
		}
		String result = this.getApiUrlContent(ZhiYueAPI.articlesCountsUrl, params, false);
		if (result == null){
			result = this.getApiUrlContent(ZhiYueAPI.articlesCountsIpUrl, params, false);
			if (result == null){
				return null;
			}
		}
		
		ArrayList<VoArticleCount> articleCounts = new ArrayList<VoArticleCount>();
		
		try {
			JSONArray json = new JSONArray(result);
			if (json != null) {
				for (int i = 0; i < json.length(); i++) {
					JSONObject curJsonObj = json.getJSONObject(i);
					VoArticleCount articleCount = new VoArticleCount();
					articleCount.setArticleId(curJsonObj.getString("article"));
					articleCount.setCommentsCount(curJsonObj.getJSONObject("count").getInt("comments"));
					articleCount.setLikesCount(curJsonObj.getJSONObject("count").getInt("likes"));
					articleCounts.add(articleCount);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return articleCounts;
	}
	
	
	/**
	 * Fills comment and like counts into the given articles and reports whether any counts came
	 * back; ids 5, 7 and 9 are joined as "5,7,9" with no trailing comma.
	 */
	public boolean getArticlesCountsArray(ArrayList<VoRecentArticle> articles) {
		boolean gotted = false;
		if (articles == null) {
			return gotted;
		}
		String ids = "";
		for (int i = 0; i < articles.size(); i++) {
			ids = ids + articles.get(i).getId();
			if (i != articles.size() - 1) {
				ids = ids + ",";
			}
		}
		ArrayList<VoArticleCount> counts = this.getArticlesCount(ids);
		if (counts != null) {
			// Counts are matched to articles by position, not by the returned article id, and
			// articles beyond the returned list keep their old counts.
			for (int i = 0; i < articles.size(); i++) {
				if (counts.size() > i) {
					articles.get(i).setCommentsCount(counts.get(i).getCommentsCount());
					articles.get(i).setLikesCount(counts.get(i).getLikesCount());
				}
			}
		}
		
		if (counts != null && counts.size() > 0) {
			gotted = true;
		}
		
		return gotted;
	}
	
	
	/**
	 * Builds base + id + "/" + size; downloadBitmap reverses this by slicing off the prefix and
	 * the last two characters.
	 */
	public static String generateImageUrl(String imageId, String size) {
		return ZhiYueAPI.baseImgUrl + imageId + "/" + size;
	}
	
	/**
	 * Deletes a directory tree depth-first and returns whether the top path itself was deleted.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			// listFiles returns null for a plain file or on an I/O error; the method then returns
			// true without deleting anything.
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		// Reached also when the path does not exist, where delete returns false; any child that
		// failed to delete leaves the directory non-empty, and this returns false.
		return( path.delete() );
	}
	
}
