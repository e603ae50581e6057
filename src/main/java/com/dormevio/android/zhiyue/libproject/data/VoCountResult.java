/*
 * Unread counts for topics and for sources, in two lists that stay null until set. ActingJobsTest
 * gets them back in the order the ids were asked for.
 */
package com.dormevio.android.zhiyue.libproject.data;

import java.util.ArrayList;

public class VoCountResult {
	private ArrayList<VoCount> topics;
	private ArrayList<VoCount> sources;

	public ArrayList<VoCount> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<VoCount> topics) {
		this.topics = topics;
	}

	public ArrayList<VoCount> getSources() {
		return sources;
	}

	public void setSources(ArrayList<VoCount> sources) {
		this.sources = sources;
	}
}
