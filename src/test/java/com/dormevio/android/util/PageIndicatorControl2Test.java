/*
 * Checks PageIndicatorControl2 through the dots it shows. Each test builds a control with a page
 * count and a dot count, moves the current page, and compares a ten-character picture of the dots.
 * Dots past the dot count are expected to be gone, and more pages than dots map onto the dots.
 * Out-of-range pages land on the first or last dot, and a single page hides the control.
 */
package com.dormevio.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dormevio.android.zhiyue.libproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageIndicatorControl2Test {
	private static final int BLANK = R.drawable.page_indicator_blank;
	private static final int SELECTED = R.drawable.page_indicator_selected;
	private final Context context = RuntimeEnvironment.getApplication();

	/** The dots as a screen shows them: '-' gone, 'o' blank, '*' selected. */
	private static String dots(PageIndicatorControl2 control) {
		StringBuilder shown = new StringBuilder();
		// Ten dots are always probed, so the control must have views for ids 0 to 9 even when
		// fewer are shown; a missing view throws here.
		for (int i = 0; i < 10; i++) {
			ImageView dot = control.findViewById(R.id.page_indicator_control_view_id_0 + i);
			if (dot.getVisibility() != View.VISIBLE) {
				shown.append('-');
			} else {
				int drawable = dot.getDrawable() == null ? 0 : shadowOf(dot.getDrawable()).getCreatedFromResId();
				// '?' marks a visible dot that shows neither drawable, so a wrong image fails the
				// comparison.
				shown.append(drawable == SELECTED ? '*' : drawable == BLANK ? 'o' : '?');
			}
		}
		return shown.toString();
	}

	@Test
	public void showsTheCurrentPageUnderAPager() {
		RelativeLayout screen = new RelativeLayout(context);
		PageIndicatorControl2 control = new PageIndicatorControl2(context, 5, 5, BLANK, SELECTED);
		screen.addView(control);
		assertEquals("*oooo-----", dots(control));
		control.setCurrentPage(3);
		assertEquals("ooo*o-----", dots(control));
	}

	@Test
	public void mapsManyPagesOntoTenDotsAndCatchesWrongPages() {
		PageIndicatorControl2 control = new PageIndicatorControl2(context, 20, 10, BLANK, SELECTED);
		// With 20 pages on 10 dots, page 4 shows dot 4 and pages 5, 10 and 15 all show dot 5. Page
		// 17 shows dot 7 and page 19 shows dot 9. Page -3 falls to dot 0 and page 20 to dot 9.
		String[] expected = {"*ooooooooo", "oooo*ooooo", "ooooo*oooo", "ooooo*oooo", "ooooo*oooo", "ooooooo*oo", "ooooooooo*", "*ooooooooo", "ooooooooo*"};
		int[] pages = {0, 4, 5, 10, 15, 17, 19, -3, 20};
		for (int i = 0; i < pages.length; i++) {
			control.setCurrentPage(pages[i]);
			assertEquals("page " + pages[i], expected[i], dots(control));
		}
		PageIndicatorControl2 few = new PageIndicatorControl2(context, 5, 5, BLANK, SELECTED);
		few.setCurrentPage(5);
		// Page 5 of 5 lies past the end and shows the last dot.
		assertEquals("oooo*-----", dots(few));
	}

	@Test
	public void mapsMorePagesOntoTheVisibleDotsOnly() {
		// With 20 pages on 5 dots, page 8 is expected on dot 2 and page 19 on dot 4.
		PageIndicatorControl2 control = new PageIndicatorControl2(context, 20, 5, BLANK, SELECTED);
		control.setCurrentPage(8);
		assertEquals("oo*oo-----", dots(control));
		control.setCurrentPage(19);
		assertEquals("oooo*-----", dots(control));
		PageIndicatorControl2 eight = new PageIndicatorControl2(context, 8, 5, BLANK, SELECTED);
		eight.setCurrentPage(7);
		assertEquals("oooo*-----", dots(eight));
	}

	@Test
	public void hidesItselfForOnePage() {
		PageIndicatorControl2 control = new PageIndicatorControl2(context, 1, 1, BLANK, SELECTED);
		control.setCurrentPage(-1);
		assertEquals(View.GONE, control.getVisibility());
		// For one page the control is expected to hold no dot views at all.
		assertEquals(0, control.getChildCount());
	}
}
