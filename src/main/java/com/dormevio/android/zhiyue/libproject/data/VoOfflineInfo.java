/*
 * Holds a set of article ids and a unique count. The count is stored separately, so nothing here
 * keeps it equal to the set's size, and the set is null until set.
 */
package com.dormevio.android.zhiyue.libproject.data;

import java.util.HashSet;

public class VoOfflineInfo {
	private int articleUniqueCount;
	private HashSet<String> articleIds;

	public int getArticleUniqueCount() {
		return articleUniqueCount;
	}

	public void setArticleUniqueCount(int articleUniqueCount) {
		this.articleUniqueCount = articleUniqueCount;
	}

	public HashSet<String> getArticleIds() {
		return articleIds;
	}

	public void setArticleIds(HashSet<String> articleIds) {
		this.articleIds = articleIds;
	}
}
