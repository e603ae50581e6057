/*
 * A discover group with its id, name, description, image, count, star flag and topics. Unlike most
 * of these holders, the topics list starts empty and has no setter. Callers therefore add to the
 * list that getTopics returns, which is never null.
 */
package com.dormevio.android.zhiyue.libproject.data;

import java.util.ArrayList;

public class VoDiscoverGroup {
	private String id = "";
	private String name = "";
	private String desc = "";
	private String imageId = "";
	private int count;
	private boolean star;
	private ArrayList<VoTopic> topics = new ArrayList<>();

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

	public boolean isStar() {
		return star;
	}

	public void setStar(boolean star) {
		this.star = star;
	}

	public ArrayList<VoTopic> getTopics() {
		return topics;
	}
}
