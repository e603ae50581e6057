/*
 * Pairs the search results for topics with those for articles; each VoSearchCount stays null until
 * set.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoSearchResult {
	private VoSearchCount topic;
	private VoSearchCount article;

	public VoSearchCount getTopic() {
		return topic;
	}

	public void setTopic(VoSearchCount topic) {
		this.topic = topic;
	}

	public VoSearchCount getArticle() {
		return article;
	}

	public void setArticle(VoSearchCount article) {
		this.article = article;
	}
}
