/*
 * A channel's id and name with a display flag; ReaderScreenExample prints the names and fetches
 * headlines by id.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoChannel {
	private String id = "";
	private String name = "";
	private boolean display;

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

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}
}
