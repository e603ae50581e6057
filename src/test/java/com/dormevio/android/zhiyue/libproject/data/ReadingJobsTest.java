/*
 * Runs each group of ZhiYueAPI reads against the server that ApiTestCase starts. The tests check
 * both the returned values and the files the API writes to external storage. Some tests then
 * change server state through postAsOtherDevice, go offline, or stop the server, to show that
 * stored copies are used and that failures give empty values.
 */
package com.dormevio.android.zhiyue.libproject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** What a device reads, against the content server's replacement. */
public class ReadingJobsTest extends ApiTestCase {
	@Test
	public void channelsComeFromTheServerThenFromTheStoredChoice() throws Exception {
		// The first call runs through the API's own executor and waits with get(), so it is made
		// off the test thread.
		assertEquals(3, ZhiYueAPI.exec.submit(() -> api.getAllChannels()).get().size());
		ArrayList<VoChannel> mine = api.getChannels();
		assertEquals("Headlines", mine.get(0).getName());
		assertEquals(2, mine.size());
		assertTrue(new File(folder("zhiyue_offline"), "myChannels").exists());

		ArrayList<VoChannel> choice = api.getAllChannels();
		// Showing the third channel and storing the choice puts c3 first. Once myChannels is
		// deleted, the list is expected to start with "Street" instead of "Headlines".
		choice.get(2).setDisplay(true);
		api.storeCustomChannels(choice);
		assertEquals("c3", api.getChannels().get(0).getId());
		new File(folder("zhiyue_offline"), "myChannels").delete();
		assertEquals("Street", api.getChannels().get(0).getName());
	}

	@Test
	public void eachChannelGivesItsOwnHeadlines() {
		// The server sorts the articles it selects by descending numeric id, so every id list here
		// runs from highest to lowest.
		assertEquals(List.of("21", "19", "15", "13", "10", "8", "3"), ids(api.getArticlesOfChannel("c1")));
		assertEquals(List.of("20", "16", "11", "6"), ids(api.getArticlesOfChannel("c2")));
		assertEquals("Daily Style", api.getArticlesOfChannel("c1").get(0).getSource().getName());
		assertTrue(new File(folder("zhiyue_offline"), "headlineArticles").exists());
	}

	@Test
	public void topicPageWithItsArticlesAndImages() {
		VoTopic topic = api.getTopic("t1");
		assertEquals("Autumn Coats", topic.getName());
		assertEquals(6, topic.getCount());
		assertTrue(topic.isStar());
		assertEquals(List.of("21", "18", "13", "8", "4", "1"), ids(topic.getArticles()));
		// Only articles with a non-empty imageId count as images, so 21 and 18 are missing from
		// this list.
		assertEquals(List.of("13", "8", "4", "1"), ids(topic.getImages()));
		// As these assertions show, the second argument keeps ids below 13 and the third keeps ids
		// above 13, matching the server's maxId and sinceId filters.
		assertEquals(List.of("8", "4", "1"), ids(api.getArticlesOfTopic("t1", "13", "")));
		assertEquals(List.of("21", "18"), ids(api.getArticlesOfTopic("t1", "", "13")));
		assertEquals(List.of("4", "1"), ids(api.getTopicImages("t1", "8")));
		assertEquals("artimg00000000004", api.getTopicImages("t1", "8").get(0).getImageId());
		// The server answers 404 for an unknown topic, and getTopic then gives null.
		assertNull(api.getTopic("t99"));
	}

	@Test
	public void sourcePageWithItsArticles() {
		VoSource source = api.getSource("s1");
		assertEquals("Daily Style", source.getName());
		assertEquals(6, source.getCount());
		assertEquals(List.of("21", "17", "13", "9", "4", "1"), ids(api.getArticlesOfSource("s1", "", "")));
		assertEquals(List.of("4", "1"), ids(api.getArticlesOfSource("s1", "9", "")));
		assertEquals(List.of("21", "17"), ids(api.getArticlesOfSource("s1", "", "13")));
	}

	@Test
	public void readsAnArticleThenReadsItFromStorageWithFreshCounts() throws Exception {
		VoArticleDetail article = api.getArticleDetail("3");
		assertEquals("Paris opens with colour", article.getTitle());
		assertEquals(2, article.getComments());
		assertEquals("Runway Report", article.getSource().getName());
		assertEquals("t3", article.getTopic().getId());
		File stored = new File(folder("zhiyue_articles"), "3");
		assertTrue(stored.exists());

		// The server counts likes across all devices whose opinion is 1, so one like from the
		// other device gives 1. The new comment raises the count from 2 to 3.
		postAsOtherDevice("article/like", "articleId", "3");
		postAsOtherDevice("article/comment", "articleId", "3", "text", "Great show");
		VoArticleDetail again = api.getArticleDetail("3");
		assertEquals(1, again.getLikeCounts());
		assertEquals(3, again.getComments());
		goOffline();
		// Offline, the detail comes from the file that the previous online read stored, so the
		// like count of 1 survives.
		assertEquals(1, api.getArticleDetail("3").getLikeCounts());

		api.deleteStoredArticle("3");
		assertFalse(stored.exists());
		// An id holding "../" is expected to give an empty article and to write nothing beside
		// zhiyue_articles.
		assertEquals("", api.getArticleDetail("../x").getTitle());
		assertFalse(new File(folder("zhiyue_articles").getParentFile(), "x").exists());
	}

	@Test
	public void relatedArticlesArePaged() {
		VoArticleRelated first = api.getRelatedArticles("1", 0);
		assertEquals(8, first.getCount());
		assertEquals(List.of("21", "18", "17", "13", "8", "7", "5", "4"), ids(first.getArticles()));
		// The server reports count as the total and offset as the start plus the number returned.
		// With 8 related articles from offset 5, it returns the last 3 (7, 5, 4), and 5 + 3 = 8.
		VoArticleRelated second = api.getRelatedArticles("1", 5);
		assertEquals(List.of("7", "5", "4"), ids(second.getArticles()));
		assertEquals(8, second.getOffset());
	}

	@Test
	public void searchesTopicsAndArticles() {
		// The server lowercases both the text and the keyword, so "COAT" and "coat" find the same
		// items.
		VoSearchResult found = api.search("COAT");
		assertEquals(1, found.getTopic().count);
		assertEquals("t1", found.getTopic().getTopics().get(0).getId());
		assertEquals(5, found.getArticle().count);
		assertEquals(List.of("21", "18", "8", "4", "1"), ids(found.getArticle().getArticles()));
		// The number skips that many matches: of 21, 18, 8, 4, 1, skipping 2 leaves 8, 4, 1.
		assertEquals(List.of("8", "4", "1"), ids(api.searchMoreArticles("coat", 2)));
		assertEquals(List.of("t4", "t5"), ids(api.searchMoreTopics("a", 3)));

		VoSearchResult none = api.search("zebra");
		assertEquals(0, none.getTopic().count);
		assertEquals(0, none.getArticle().count);
	}

	@Test
	public void discoversTopics() throws Exception {
		VoDiscoverResult discover = api.getDiscoverInfo();
		assertEquals(List.of("t3", "t1"), ids(discover.getBanners()));
		assertEquals("Wear", discover.getGroups().get(0).getName());
		assertEquals(List.of("t1", "t2", "t6"), ids(discover.getGroups().get(0).getTopics()));
		assertEquals(List.of("t1", "t5", "t2", "t4", "t6", "t3"), ids(api.getDiscoverRecent("")));
		assertEquals(List.of("t2", "t4", "t6", "t3"), ids(api.getDiscoverRecent("2")));
		// The server ranks hot topics by favourites times 1,000,000 plus likes. Article 10 belongs
		// to t3, so this single like lifts t3 to the top when no device has favourites.
		postAsOtherDevice("article/like", "articleId", "10");
		assertEquals("t3", api.getDiscoverHot("").get(0).getId());
		assertEquals(List.of("t2", "t6"), ids(api.getDiscoverSub("g1", "1")));
		assertEquals(List.of("t3", "t5"), ids(api.featuredTopics()));
	}

	@Test
	public void articleStylesAreKeptForOffline() throws Exception {
		ArrayList<String> css = api.getCss();
		assertTrue(css.get(0).startsWith("body{color:#222"));
		assertEquals(2, css.size());
		// Clearing the static cache and cutting the network forces getCss to read the stored copy,
		// which must equal the online list.
		clearStatic("cached_css");
		goOffline();
		assertEquals(css, api.getCss());
	}

	@Test
	public void recommendedAppsAndLatestVersion() {
		ArrayList<VoAppInfo> apps = api.getApps();
		assertEquals(2, apps.size());
		assertEquals("com.example.style", apps.get(0).getPkgname());
		assertEquals("2.1.0", api.getLatestVerionInfo().getVersion());
	}

	@Test
	public void downloadsAnImageIntoTheImageFolder() {
		String url = ZhiYueAPI.generateImageUrl("artimg00000000004", "m");
		api.downloadBitmap(url);
		File image = new File(folder("zhiyue_images"), "artimg00000000004_m");
		assertTrue(image.length() > 0);
		// The server answers 404 for an image id that no data item names, so nothing is written
		// for it.
		api.downloadBitmap(ZhiYueAPI.generateImageUrl("unknownimage0001", "m"));
		assertFalse(new File(folder("zhiyue_images"), "unknownimage0001_m").exists());
		assertTrue(ZhiYueAPI.deleteDirectory(folder("zhiyue_images")));
		assertFalse(image.exists());
	}

	@Test
	public void withTheServerStoppedCallsGiveTheirEmptyValue() {
		// Here the network is still reported as up, but the connection fails; each call must still
		// give its empty value rather than throw.
		server.stop();
		assertTrue(api.getAllChannels().isEmpty());
		assertNull(api.getTopic("t1"));
		assertTrue(api.getArticlesOfChannel("c1").isEmpty());
		assertEquals("", api.getArticleDetail("3").getTitle());
		assertNull(api.search("coat"));
		assertTrue(api.getCss().isEmpty());
		assertEquals("", api.getLatestVerionInfo().getVersion());
		api.downloadBitmap(ZhiYueAPI.generateImageUrl("artimg00000000004", "m"));
		assertFalse(new File(folder("zhiyue_images"), "artimg00000000004_m").exists());
	}
}
