/*
 * A release's version string, package download URL and change notes; the accessors are spelled
 * getAPKUrl and setAPKUrl while the field is apkUrl.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoVersionInfo {
	private String version = "";
	private String apkUrl = "";
	private String changes = "";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAPKUrl() {
		return apkUrl;
	}

	public void setAPKUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getChanges() {
		return changes;
	}

	public void setChanges(String changes) {
		this.changes = changes;
	}
}
