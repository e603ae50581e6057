/*
 * A content source with its name, description, image id and a count. Fields start as "" or 0, and
 * the setters store whatever they are given, null included.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoSource {
	private String id = "";
	private String name = "";
	private String desc = "";
	private String imageId = "";
	private int count;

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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
