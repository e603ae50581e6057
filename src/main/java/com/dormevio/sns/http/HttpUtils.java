/*
 * Sends one request to the content server and returns its body. fetch builds a GET or a POST from
 * the parameters, sets the User-Agent, lets the AuthHandler add its headers, and executes the
 * request with a new client that is closed after the call. A status other than 200, or any
 * IOException, becomes HttpException, so callers handle a single exception type.
 */
package com.dormevio.sns.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends requests to the content server.
 */
public class HttpUtils {
	/**
	 * Public, static and not final, so a change here applies to every later request.
	 */
	public static String userAgentString = "ZhiYue Android";

	/** The content server speaks plain HTTP (its base URLs are http://). */
	private static final Registry<ConnectionSocketFactory> PLAIN = RegistryBuilder.<ConnectionSocketFactory>create()
			.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();

	/**
	 * GET sends the params as the query string, POST as a UTF-8 form. An answer other than 200, or
	 * a failed connection, throws HttpException.
	 */
	public static ServerResponse fetch(String url, List<NameValuePair> params, boolean isPost, AuthHandler authHandler) throws HttpException {
		HttpRequestBase request;
		if (isPost) {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
			request = post;
		} else {
			// Without params the URL is used unchanged. Otherwise params a=1 and b="x y" give
			// url?a=1&b=x+y, because format uses form encoding.
			request = new HttpGet(params.isEmpty() ? url : url + "?" + URLEncodedUtils.format(params, "UTF-8"));
		}
		request.setHeader("User-Agent", userAgentString);
		// The handler runs after User-Agent is set, so it can still replace that header.
		authHandler.sign(request);
		// The connection manager registers only the http scheme, so an https URL cannot connect.
		// Its failure arrives here as an IOException.
		try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(PLAIN)).build()) {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// The body is read before the status check, so an error answer's entity is consumed
			// and then dropped.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status != 200) {
				throw new HttpException("HTTP " + status + " from " + url);
			}
			return new ServerResponse(body);
		} catch (IOException e) {
			// The IOException is kept as the cause of the HttpException.
			throw new HttpException(e.toString(), e);
		}
	}
}
