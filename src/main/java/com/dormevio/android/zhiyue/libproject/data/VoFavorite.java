/*
 * One favourite with its count of unread articles. topicFavorite and sourceFavorite tell whether
 * the id names a topic or a source. ActingJobsTest sees t1 with 6 unread and s2 flagged as a
 * source, in the order they were favourited.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoFavorite {
	private String id = "";
	private String name = "";
	private String desc = "";
	private String imageId = "";
	private int unread;
	private boolean topicFavorite;
	private boolean sourceFavorite;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public boolean isTopicFavorite() {
		return topicFavorite;
	}

	public void setTopicFavorite(boolean topicFavorite) {
		this.topicFavorite = topicFavorite;
	}

	public boolean isSourceFavorite() {
		return sourceFavorite;
	}

	public void setSourceFavorite(boolean sourceFavorite) {
		this.sourceFavorite = sourceFavorite;
	}
}
