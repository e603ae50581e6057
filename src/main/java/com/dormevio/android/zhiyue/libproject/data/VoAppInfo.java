/*
 * Holds an app entry's icon, id, name, package name and URL. Every string starts as "", so a
 * getter returns null only after a setter stored null.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoAppInfo {
	private String icon = "";
	private String id = "";
	private String name = "";
	private String pkgname = "";
	private String url = "";

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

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

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
