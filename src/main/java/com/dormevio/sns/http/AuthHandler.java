/*
 * Lets a caller of HttpUtils.fetch add its own headers to every outgoing request.
 */
package com.dormevio.sns.http;

import org.apache.http.HttpRequest;

/**
 * Signs each request that HttpUtils sends to the content server.
 */
public interface AuthHandler {
	void sign(HttpRequest request);
}
