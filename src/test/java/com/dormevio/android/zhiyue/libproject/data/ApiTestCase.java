/*
 * Sets up every API test the same way. Before each test it nulls ZhiYueAPI's static fields by
 * reflection and blanks did, then starts a ContentServer and builds a ZhiYueAPI on the Robolectric
 * application. After each test it stops that server. The helpers let subclasses cut the network,
 * list result ids, act as a second device and find the API's folders.
 */
package com.dormevio.android.zhiyue.libproject.data;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dormevio.sns.http.HttpUtils;
import com.dormevio.sns.http.SnsAuthHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ContentServer;

/**
 * Starts the content server's replacement afresh for each test and creates the API as an app
 * screen does. ZhiYueAPI keeps its ids and folders in static fields, while Robolectric gives each
 * test new settings and a new external storage folder, so those fields are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestCase {
	protected Context context;
	protected ContentServer server;
	protected ZhiYueAPI api;

	@Before
	public void startServerAndApi() throws Exception {
		// Each name must match a field that ZhiYueAPI declares, or getDeclaredField throws
		// NoSuchFieldException and every test fails in setup. The clearing has to come before the
		// constructor below runs.
		for (String name : new String[] {"root", "article_root", "offline_root", "cached_css", "authHandler"}) {
			clearStatic(name);
		}
		// A blank did makes the constructor work out the device id again, as SetupTest also relies
		// on.
		ZhiYueAPI.did = "";
		server = ContentServer.start();
		context = RuntimeEnvironment.getApplication();
		api = new ZhiYueAPI(context);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The null target in set works only for static fields; the field's own access rules are lifted
	 * by setAccessible first.
	 */
	protected static void clearStatic(String name) throws ReflectiveOperationException {
		Field field = ZhiYueAPI.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	protected void goOffline() {
		// Only the shadowed connectivity state changes, so the server keeps answering unless a
		// test stops it as well.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The ids of listed articles, topics or favourites, in their order. */
	protected static List<String> ids(List<?> items) {
		List<String> ids = new ArrayList<>();
		for (Object item : items) {
			// Items are tried against four types; any other type falls through to the
			// VoArticleDetail cast and throws ClassCastException.
			ids.add(item instanceof VoFavorite ? ((VoFavorite) item).getId()
					: item instanceof VoRecentArticle ? ((VoRecentArticle) item).getId()
					: item instanceof VoTopic ? ((VoTopic) item).getId() : ((VoArticleDetail) item).getId());
		}
		return ids;
	}

	/** Posts to the content server as another device would. */
	protected static String postAsOtherDevice(String path, String... namesAndValues) throws Exception {
		List<NameValuePair> params = new ArrayList<>();
		// Arguments come as name, value pairs, so an odd count reads past the array and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		// Posting with the app id and the device "other-device" lets the server record the like or
		// comment under a second device, apart from the tested API's own. The zhiyue.baseUrl
		// property must be set, as ContentServer.start also needs it.
		return HttpUtils.fetch(System.getProperty("zhiyue.baseUrl") + path, params, true, new SnsAuthHandler(ZhiYueAPI.aid, "other-device")).getBody();
	}

	protected static File folder(String name) {
		return new File(android.os.Environment.getExternalStorageDirectory(), name);
	}
}
