/*
 * Holds an answer body as UTF-8 text; the final field is set once at construction.
 */
package com.dormevio.sns.http;

/**
 * The body of a content server's answer.
 */
public class ServerResponse {
	private final String body;

	public ServerResponse(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}
}
