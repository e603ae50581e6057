/*
 * One article's comment and like totals, keyed by its id; ActingJobsTest reads likesCount as 1
 * after a like and 0 after a dislike.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoArticleCount {
	private String articleId = "";
	private int commentsCount;
	private int likesCount;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public int getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}
}
