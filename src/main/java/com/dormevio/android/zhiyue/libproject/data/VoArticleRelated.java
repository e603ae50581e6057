/*
 * A page of related articles: count and offset are kept with the page's articles, and articles
 * stays null until set.
 */
package com.dormevio.android.zhiyue.libproject.data;

import java.util.ArrayList;

public class VoArticleRelated {
	private int count;
	private int offset;
	private ArrayList<VoArticleDetail> articles;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public ArrayList<VoArticleDetail> getArticles() {
		return articles;
	}

	public void setArticles(ArrayList<VoArticleDetail> articles) {
		this.articles = articles;
	}
}
