/*
 * Tests the offline package. download() marks a topic and a source as favourites, then fetches the
 * package and the bodies of every article it lists. One test checks what the API returns and
 * stores. The other fills storage while online, then stops the server and cuts the network to read
 * it all back. Finally it deletes the stored package and checks that reads fall back to empty
 * values.
 */
package com.dormevio.android.zhiyue.libproject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The offline package downloaded while online, then read with no network. */
public class OfflineJobTest extends ApiTestCase {
	private VoOfflineInfo download() {
		// The favourites must come before getOfflineInfo, because the server builds the package
		// only from the device's channels and its favourite topics and sources.
		api.favoriteTopic("t3");
		api.favoriteSource("s4");
		VoOfflineInfo info = api.getOfflineInfo();
		// The listed ids are joined as "21,3,…", the comma list the server splits for its body
		// lookups.
		api.getOfflineArticles(String.join(",", info.getArticleIds()));
		return info;
	}

	@Test
	public void downloadsThePackageAndItsArticles() {
		VoOfflineInfo info = download();
		assertEquals(11, info.getArticleUniqueCount());
		assertTrue(info.getArticleIds().containsAll(List.of("21", "3", "20", "6")));
		assertTrue(new File(folder("zhiyue_offline"), "lastOfflineInfo").exists());
		assertTrue(new File(folder("zhiyue_articles"), "21").exists());
		assertEquals(List.of("artimg00000000013", "artimg00000000010"), api.getOfflineArticlesBody("13,10,12"));
		assertTrue(api.saveOfflineClicks("15,10"));
		assertEquals(2, api.getCounts("t3", "").getTopics().get(0).getCount());
	}

	@Test
	public void readsThePackageWithNoNetwork() {
		// These reads run while online so their results are stored for the offline checks below;
		// getMyArticles runs after download so that it already covers the new favourites.
		api.getArticlesOfChannel("c1");
		api.likeArticle("8");
		api.getArticlesILiked("");
		download();
		api.getMyArticles("");
		server.stop();
		goOffline();

		assertEquals("Paris Week", api.getTopic("t3").getName());
		assertEquals("Beauty Desk", api.getSource("s4").getName());
		assertEquals(List.of("15", "10", "8", "3"), ids(api.getArticlesOfTopic("t3", "", "")));
		assertEquals(List.of("20", "16", "11", "6"), ids(api.getArticlesOfSource("s4", "", "")));
		ArrayList<VoFavorite> favorites = api.getFavorites();
		assertEquals(List.of("t3", "s4"), ids(favorites));
		assertEquals(0, favorites.get(0).getUnread());
		assertEquals(7, api.getArticlesOfChannel("c1").size());
		assertEquals(List.of("20", "16", "15", "11", "10", "8", "6", "3"), ids(api.getMyArticles("")));
		assertEquals(List.of("8"), ids(api.getArticlesILiked("")));
		assertEquals("Long coats, short days", api.getArticleDetail("21").getTitle());

		// With lastOfflineInfo gone, favourites, topic and source have nothing stored to fall back
		// on, giving null, an empty name and an empty list.
		new File(folder("zhiyue_offline"), "lastOfflineInfo").delete();
		assertNull(api.getFavorites());
		assertEquals("", api.getTopic("t3").getName());
		assertTrue(api.getArticlesOfSource("s4", "", "").isEmpty());
	}
}
