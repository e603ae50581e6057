/*
 * One bound share account with a target number, the bound name and a user id; ActingJobsTest reads
 * target 1 with the name given at binding.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoShareInfo {
	private int target;
	private String name = "";
	private String userId = "";

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
