/*
 * A search hit list: a total count with the matching topics and articles. count is a public field
 * with no accessors, and both lists start null.
 */
package com.dormevio.android.zhiyue.libproject.data;

import java.util.ArrayList;

public class VoSearchCount {
	public int count;
	private ArrayList<VoTopic> topics;
	private ArrayList<VoArticleDetail> articles;

	public ArrayList<VoTopic> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<VoTopic> topics) {
		this.topics = topics;
	}

	public ArrayList<VoArticleDetail> getArticles() {
		return articles;
	}

	public void setArticles(ArrayList<VoArticleDetail> articles) {
		this.articles = articles;
	}
}
