/*
 * Holds an action's numeric result and message; ActingJobsTest reads 0 for a share that went
 * through and 1 with a reason for a refused one.
 */
package com.dormevio.android.zhiyue.libproject.data;

public class VoActionResult {
	private String message = "";
	private int result;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
