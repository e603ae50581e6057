/*
 * Example: what an app screen of the news reader does with this library, and no more. It starts
 * the content server's replacement from stubs/, creates the API with the application's context,
 * calls it off the main thread, puts a page indicator under the headlines and prints what came
 * back. It runs under Robolectric as the Android host: mvn -B -q test -Pexample
 */
package com.dormevio.android.zhiyue.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dormevio.android.util.PageIndicatorControl2;
import com.dormevio.android.zhiyue.libproject.R;
import com.dormevio.android.zhiyue.libproject.data.VoArticleDetail;
import com.dormevio.android.zhiyue.libproject.data.VoChannel;
import com.dormevio.android.zhiyue.libproject.data.ZhiYueAPI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderScreenExample {
	@Test
	public void run() throws Exception {
		// The server is started before anything else and stopped in the finally block, so a failed
		// call or lookup still shuts it down.
		ContentServer server = ContentServer.start();
		try {
			// Robolectric hosts Android here and supplies the application context that ZhiYueAPI
			// is built with.
			Context context = RuntimeEnvironment.getApplication();
			ZhiYueAPI api = new ZhiYueAPI(context);

			// Each API call is submitted to the shared executor ZhiYueAPI.exec and awaited with
			// get(), which blocks until the call ends and rethrows its failure wrapped in
			// ExecutionException.
			List<VoChannel> channels = ZhiYueAPI.exec.submit(api::getAllChannels).get();
			List<VoArticleDetail> firstHeadlines = null;
			for (VoChannel channel : channels) {
				System.out.println("Channel: " + channel.getName());
			}
			// subList(0, 2) throws IndexOutOfBoundsException when fewer than two channels come
			// back.
			for (VoChannel channel : channels.subList(0, 2)) {
				List<VoArticleDetail> headlines = ZhiYueAPI.exec.submit(() -> api.getArticlesOfChannel(channel.getId())).get();
				System.out.println("Headlines of " + channel.getName() + ":");
				for (VoArticleDetail headline : headlines) {
					System.out.println("  " + headline.getTitle());
				}
				// Only the first channel's list is kept, and it feeds both the article lookup and
				// the number of dots.
				if (firstHeadlines == null) {
					firstHeadlines = headlines;
				}
			}

			// get(0) needs the first channel to have at least one headline.
			String articleId = firstHeadlines.get(0).getId();
			VoArticleDetail article = ZhiYueAPI.exec.submit(() -> api.getArticleDetail(articleId)).get();
			boolean liked = ZhiYueAPI.exec.submit(() -> api.likeArticle(articleId)).get();
			// The detail is read again after the like, so the printed count is the server's count
			// after liking.
			VoArticleDetail again = ZhiYueAPI.exec.submit(() -> api.getArticleDetail(articleId)).get();
			System.out.println("Read \"" + article.getTitle() + "\", liked: " + liked + ", likes now: " + again.getLikeCounts());

			RelativeLayout screen = new RelativeLayout(context);
			// With N headlines both the page count and the dot count are N, giving one dot per
			// headline.
			PageIndicatorControl2 indicator = new PageIndicatorControl2(context, firstHeadlines.size(), firstHeadlines.size(),
					R.drawable.page_indicator_blank, R.drawable.page_indicator_selected);
			screen.addView(indicator);
			// The last page is selected, so with 5 headlines dot 4 should be the selected one.
			indicator.setCurrentPage(firstHeadlines.size() - 1);
			for (int i = 0; i < firstHeadlines.size(); i++) {
				// Dot views have consecutive ids starting at page_indicator_control_view_id_0, so
				// dot i is found by adding i.
				ImageView dot = indicator.findViewById(R.id.page_indicator_control_view_id_0 + i);
				// The shadow reports the drawable resource the dot's image was created from, which
				// tells the selected dot apart from the blank ones.
				if (shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.page_indicator_selected) {
					System.out.println("Page indicator: dot " + i + " of " + firstHeadlines.size() + " selected");
				}
			}
		} finally {
			server.stop();
		}
	}
}
