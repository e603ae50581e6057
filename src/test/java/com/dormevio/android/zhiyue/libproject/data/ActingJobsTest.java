/*
 * Drives the API against the content server from stubs and checks that what this device changes
 * shows up in later answers: likes, favourites, comments and bindings. The api, context and server
 * fields are inherited, and tests that restart the server put the new one back into server.
 * Several tests show what the API keeps on the device. The liked list and my articles outlive a
 * server restart or stop. Actions that change likes reset the GlobalSettings flag to "0".
 */
package com.dormevio.android.zhiyue.libproject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormevio.android.zhiyue.libproject.GlobalSettings;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubs.ContentServer;

/** What a device changes, the server answers from. */
public class ActingJobsTest extends ApiTestCase {
	@Test
	public void shakesTopicsNotShownBefore() {
		// Each call returns a topic not returned before: first t1, then t2.
		assertEquals("t1", api.getShakedTopic().getId());
		assertEquals("t2", api.getShakedTopic().getId());
		assertTrue(api.likeShakedTopic("topic", "1", "t2"));
		// Liking a shaken topic the server does not know returns false.
		assertFalse(api.likeShakedTopic("topic", "1", "t99"));
		api.storeShakedTopics("t1,t2");
		assertEquals("t1,t2", api.getStoredShakedTopics());
	}

	@Test
	public void likesDislikesAndResetsAnArticle() {
		GlobalSettings settings = new GlobalSettings(context);
		// The flag is set to "1" before each action, so reading "0" afterwards shows that this
		// action reset it.
		settings.setMyLikedIsNewest("1");
		assertTrue(api.likeArticle("5"));
		assertTrue(api.haveLikedArticle("5"));
		assertEquals(1, api.getArticlesCount("5").get(0).getLikesCount());
		assertEquals("0", settings.getMyLikedIsNewest());

		settings.setMyLikedIsNewest("1");
		assertTrue(api.dislikeArticle("5"));
		assertFalse(api.haveLikedArticle("5"));
		assertEquals(0, api.getArticlesCount("5").get(0).getLikesCount());
		assertEquals("0", settings.getMyLikedIsNewest());

		api.likeArticle("5");
		settings.setMyLikedIsNewest("1");
		assertTrue(api.resetArticle("5"));
		assertFalse(api.haveLikedArticle("5"));
		assertEquals("0", settings.getMyLikedIsNewest());
		// An unknown article id makes likeArticle return false.
		assertFalse(api.likeArticle("999"));
	}

	@Test
	public void articlesILikedAreKeptUntilALikeChanges() throws Exception {
		api.likeArticle("5");
		api.likeArticle("9");
		// The newest like comes first, since 9 was liked after 5.
		assertEquals(List.of("9", "5"), ids(api.getArticlesILiked("")));
		server.stop();
		server = ContentServer.start();
		// The restarted server still yields the same list, so the API answers from what it kept.
		// The like of 7 then makes it fetch again, and the answer holds only 7.
		assertEquals(List.of("9", "5"), ids(api.getArticlesILiked("")));
		api.likeArticle("7");
		assertEquals(List.of("7"), ids(api.getArticlesILiked("")));
	}

	@Test
	public void myArticlesComeFromFavouritesWithTheirCounts() throws Exception {
		api.favoriteTopic("t3");
		api.favoriteSource("s4");
		ArrayList<VoRecentArticle> mine = api.getMyArticles("");
		// Articles of the favourited topic t3 and source s4 are merged, highest id first.
		assertEquals(List.of("20", "16", "15", "11", "10", "8", "6", "3"), ids(mine));
		assertEquals(2, mine.get(0).getType());
		assertEquals(1, mine.get(2).getType());
		assertEquals("Paris Week", mine.get(2).getTopic().getName());
		server.stop();
		// The no-argument call succeeds with the server stopped, so it returns the list kept from
		// the last fetch.
		ArrayList<VoRecentArticle> kept = api.getMyArticles();
		assertEquals(ids(mine), ids(kept));
		// With no server the counts call returns false and leaves the rows unchanged.
		assertFalse(api.getArticlesCountsArray(kept));

		server = ContentServer.start();
		postAsOtherDevice("article/like", "articleId", "3");
		assertTrue(api.getArticlesCountsArray(kept));
		// Counts are written into the kept objects: article 3, last in the list, shows 2 comments
		// and the new like.
		assertEquals(2, kept.get(7).getCommentsCount());
		assertEquals(1, kept.get(7).getLikesCount());
		assertEquals(0, kept.get(0).getCommentsCount());
	}

	@Test
	public void commentsOnAnArticle() {
		String[] posted = api.commentArticle("1", "Mine is from 2003", false);
		// "0" means the comment was accepted; an empty text below gives "1" and adds nothing.
		assertEquals("0", posted[0]);
		ArrayList<VoComment> comments = api.getArtcileComments("1", "");
		assertEquals(2, comments.size());
		assertEquals("Mine is from 2003", comments.get(0).getText());
		// With no bound account the comment is posted under the name Guest.
		assertEquals("Guest", comments.get(0).getName());
		assertEquals("1", api.commentArticle("1", "", false)[0]);
		assertEquals(2, api.getArtcileComments("1", "").size());
		// Passing the newest comment's id lists the comments after it, here the older one.
		assertEquals("Mine is from 1998", api.getArtcileComments("1", comments.get(0).getId()).get(0).getText());
	}

	@Test
	public void favouritesAreListedWithUnreadCounts() {
		assertTrue(api.favoriteTopic("t1"));
		assertTrue(api.favoriteSource("s2"));
		assertTrue(api.isFavoritedTopic("t1"));
		assertTrue(api.isFavoritedSource("s2"));
		assertFalse(api.isFavoritedSource("s3"));
		ArrayList<VoFavorite> favorites = api.getFavorites();
		assertEquals(List.of("t1", "s2"), ids(favorites));
		assertEquals(6, favorites.get(0).getUnread());
		assertTrue(favorites.get(1).isSourceFavorite());

		api.favoriteSource("s3");
		// A third favourite leaves the list at t1 and s2; s3 appears once t1 is removed.
		assertEquals(List.of("t1", "s2"), ids(api.getFavorites()));
		assertTrue(api.unfavoriteTopic("t1"));
		assertFalse(api.isFavoritedTopic("t1"));
		assertEquals(List.of("s2", "s3"), ids(api.getFavorites()));
		assertTrue(api.unfavoriteSource("s2"));
		assertFalse(api.isFavoritedSource("s2"));
		assertFalse(api.favoriteTopic("t99"));
	}

	@Test
	public void unreadCountsDropAsArticlesAreRead() {
		// Counts come back in the order of the ids asked for: t3, then t5, then source s2.
		VoCountResult before = api.getCounts("t3,t5", "s2");
		assertEquals(4, before.getTopics().get(0).getCount());
		assertEquals("t5", before.getTopics().get(1).getId());
		assertEquals(5, before.getSources().get(0).getCount());
		// Reading article 3 lowers the counts it belongs to by one: t3 from 4 to 3 and s2 from 5
		// to 4.
		api.getArticleDetail("3");
		VoCountResult after = api.getCounts("t3,t5", "s2");
		assertEquals(3, after.getTopics().get(0).getCount());
		assertEquals(4, after.getTopics().get(1).getCount());
		assertEquals(4, after.getSources().get(0).getCount());
	}

	@Test
	public void sharesToABoundAccount() throws Exception {
		ArrayList<VoVendor> vendors = api.getVendors();
		assertFalse(vendors.get(0).isBound());
		// Fetching the authorization URL with a name appended completes the binding on the server.
		try (InputStream bound = new URL(vendors.get(0).getAuthUrl() + "&name=Lena").openStream()) {
			bound.readAllBytes();
		}
		assertTrue(api.getVendors().get(0).isBound());
		assertEquals("Lena", api.getVendors().get(0).getBindName());
		assertEquals("Lena", api.getShareInfo().get(0).getName());
		assertEquals(1, api.getShareInfo().get(0).getTarget());

		assertEquals("Paris opens with colour http://news.example/articles/3", api.shareText("3", "1").getMessage());
		assertEquals("Read: A camel coat for every budget", api.shareText("4", "1").getMessage());
		assertEquals(0, api.shareArticle("2", "1", "Look", "").getResult());
		// Target 2 has no bound account, so the share is refused with result 1 and a message.
		VoActionResult refused = api.shareArticle("2", "2", "Look", "");
		assertEquals(1, refused.getResult());
		assertEquals("No QQ account is bound", refused.getMessage());

		assertTrue(api.unbind("1"));
		assertTrue(api.getShareInfo().isEmpty());
		// Unbinding an account that is no longer bound returns false.
		assertFalse(api.unbind("1"));
	}

	@Test
	public void sendsFeedback() {
		assertTrue(api.feedback("The night colours are hard to read"));
		// Empty feedback is refused and returns false.
		assertFalse(api.feedback(""));
	}

	@Test
	public void activatesThisInstall() {
		assertTrue(api.active());
	}
}
