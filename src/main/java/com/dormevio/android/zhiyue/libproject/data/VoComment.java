/*
 * One comment on an article, with author name, provider, text, image id and creation time.
 * ActingJobsTest sees comments listed newest first. Passing a comment's id to the listing call
 * returns the comments after that one.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoComment {
	private String id = "";
	private String name = "";
	private String provider = "";
	private String text = "";
	private String imageId = "";
	private long createTime;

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

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
