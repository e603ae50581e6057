/*
 * One id with its count; ActingJobsTest uses it for the unread articles of a topic or a source.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoCount {
	private String id = "";
	private int count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
