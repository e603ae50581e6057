/*
 * Banners and groups of the discover page. Both lists are created empty and have no setters, so
 * they are filled through their getters.
 */
package com.dormevio.android.zhiyue.libproject.data;

import java.util.ArrayList;

public class VoDiscoverResult {
	private ArrayList<VoTopic> banners = new ArrayList<>();
	private ArrayList<VoDiscoverGroup> groups = new ArrayList<>();

	public ArrayList<VoTopic> getBanners() {
		return banners;
	}

	public ArrayList<VoDiscoverGroup> getGroups() {
		return groups;
	}
}
