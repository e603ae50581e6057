/*
 * Adds the same two headers, taken from aid and did, to every request it signs.
 */
package com.dormevio.sns.http;

import org.apache.http.HttpRequest;

/**
 * Tells the content server which app and which device a request comes from, with the headers
 * "app" and "device".
 */
public class SnsAuthHandler implements AuthHandler {
	private final String aid;
	private final String did;

	public SnsAuthHandler(String aid, String did) {
		this.aid = aid;
		this.did = did;
	}

	/**
	 * setHeader replaces an earlier "app" or "device" header rather than adding a second one.
	 */
	@Override
	public void sign(HttpRequest request) {
		request.setHeader("app", aid);
		request.setHeader("device", did);
	}
}
