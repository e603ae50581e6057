/*
 * Reads and writes string settings in the private preferences file "zhiyue_settings". Each setter
 * commits at once, so the value is stored when the setter returns. getLikeSync has no setter here.
 */
package com.dormevio.android.zhiyue.libproject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. Each getter gives "" while its value is unset.
 */
public class GlobalSettings {
	private final SharedPreferences prefs;

	public GlobalSettings(Context context) {
		// MODE_PRIVATE limits the file to this app.
		prefs = context.getSharedPreferences("zhiyue_settings", Context.MODE_PRIVATE);
	}

	public String getUUID() {
		return prefs.getString("uuid", "");
	}

	public void setUUID(String uuid) {
		// commit() writes synchronously and blocks the calling thread, and its boolean result is
		// ignored.
		prefs.edit().putString("uuid", uuid).commit();
	}

	/** "1" when a like is also to be shared to the bound accounts. */
	public String getLikeSync() {
		return prefs.getString("likeSync", "");
	}

	/**
	 * ActingJobsTest shows the API setting this value to "0" after a like, a dislike or a reset of
	 * an article.
	 */
	public String getMyLikedIsNewest() {
		return prefs.getString("myLikedIsNewest", "");
	}

	public void setMyLikedIsNewest(String newest) {
		prefs.edit().putString("myLikedIsNewest", newest).commit();
	}

	public String getFavoriteTopicIsNewest() {
		return prefs.getString("favoriteTopicIsNewest", "");
	}

	public void setFavoriteTopicIsNewest(String newest) {
		prefs.edit().putString("favoriteTopicIsNewest", newest).commit();
	}

	public String getCachedCss() {
		return prefs.getString("cachedCss", "");
	}

	public void setCachedCss(String css) {
		prefs.edit().putString("cachedCss", css).commit();
	}
}
