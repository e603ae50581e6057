/*
 * An article as a row in a list, with its own comment and like totals, its source and its topic.
 * ActingJobsTest builds such lists from favourites, keeps them on the device, and later has a
 * counts call refresh commentsCount and likesCount in place. source and topic start null.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoRecentArticle {
	private String id = "";
	private String title = "";
	private String content = "";
	private String imageId = "";
	private String imgRatio = "";
	private long timestamp;
	private long articleTime;
	/**
	 * type and href are plain ints set by whoever fills the row. ActingJobsTest expects type 2 on
	 * the newest row and 1 on a row whose topic is set.
	 */
	private int type;
	private int href;
	private int like;
	private int read;
	private int sourcesCount;
	/**
	 * getArticlesCountsArray updates these two counters on the kept rows. After another device
	 * likes article 3, the test reads 2 comments and 1 like on it.
	 */
	private int commentsCount;
	private int likesCount;
	private VoSource source;
	private VoTopic topic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImgRatio() {
		return imgRatio;
	}

	public void setImgRatio(String imgRatio) {
		this.imgRatio = imgRatio;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getArticleTime() {
		return articleTime;
	}

	public void setArticleTime(long articleTime) {
		this.articleTime = articleTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHref() {
		return href;
	}

	public void setHref(int href) {
		this.href = href;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getSourcesCount() {
		return sourcesCount;
	}

	public void setSourcesCount(int sourcesCount) {
		this.sourcesCount = sourcesCount;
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

	public VoSource getSource() {
		return source;
	}

	public void setSource(VoSource source) {
		this.source = source;
	}

	public VoTopic getTopic() {
		return topic;
	}

	public void setTopic(VoTopic topic) {
		this.topic = topic;
	}
}
