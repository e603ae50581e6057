/*
 * Mutable holder of one article as the API returns it: text, image references, counters,
 * timestamps, and its source and topic. Strings start as "" and numbers as 0, while the lists, the
 * source and the topic start null, so callers check those before use. Getters return the stored
 * lists themselves, so a change to a returned list changes the article.
 */
package com.dormevio.android.zhiyue.libproject.data;

import java.util.ArrayList;

public class VoArticleDetail {
	private String id = "";
	private String title = "";
	private String content = "";
	private String url = "";
	private String imageId = "";
	private String imgRatio = "";
	private String shareText = "";
	private String errorMsg = "";
	/**
	 * timestamp and articleTime are two separate longs, and nothing here sets one from the other.
	 */
	private long timestamp;
	private long articleTime;
	/**
	 * comment and comments are separate fields, as are like and likeCounts, and no setter keeps
	 * either pair in step. ReaderScreenExample reads likeCounts as the article's total likes after
	 * a like.
	 */
	private int comment;
	private int comments;
	private int like;
	private int likeCounts;
	private int read;
	private int sourcesCount;
	/**
	 * imageIds holds a list of image ids alongside the single imageId.
	 */
	private ArrayList<String> imageIds;
	/**
	 * keywords and topics both hold VoTopic and stay null until set.
	 */
	private ArrayList<VoTopic> keywords;
	private ArrayList<VoTopic> topics;
	/**
	 * source and topic stay null until set.
	 */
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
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

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getLikeCounts() {
		return likeCounts;
	}

	public void setLikeCounts(int likeCounts) {
		this.likeCounts = likeCounts;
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

	public ArrayList<String> getImageIds() {
		return imageIds;
	}

	public void setImageIds(ArrayList<String> imageIds) {
		this.imageIds = imageIds;
	}

	public ArrayList<VoTopic> getKeywords() {
		return keywords;
	}

	public void setKeywords(ArrayList<VoTopic> keywords) {
		this.keywords = keywords;
	}

	public ArrayList<VoTopic> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<VoTopic> topics) {
		this.topics = topics;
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
