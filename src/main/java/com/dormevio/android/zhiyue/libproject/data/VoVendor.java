/*
 * An account provider the user can bind for sharing: id, name, icon id, an authorization URL, a
 * URL for the bound state, the bound name and a bound flag. ActingJobsTest opens authUrl with a
 * name appended. A fresh getVendors then shows bound as true and that name in bindName.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoVendor {
	private String id = "";
	private String name = "";
	private String iconId = "";
	private String authUrl = "";
	private String authBindedUrl = "";
	private String bindName = "";
	private boolean bound;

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

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getAuthUrl() {
		return authUrl;
	}

	public void setAuthUrl(String authUrl) {
		this.authUrl = authUrl;
	}

	public String getAuthBindedUrl() {
		return authBindedUrl;
	}

	public void setAuthBindedUrl(String authBindedUrl) {
		this.authBindedUrl = authBindedUrl;
	}

	public String getBindName() {
		return bindName;
	}

	public void setBindName(String bindName) {
		this.bindName = bindName;
	}

	public boolean isBound() {
		return bound;
	}

	public void setBound(boolean bound) {
		this.bound = bound;
	}
}
