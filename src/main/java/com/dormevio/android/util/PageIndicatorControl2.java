package com.dormevio.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dormevio.android.zhiyue.libproject.R;

/**
 * 注意，这个控件显示的位置受Index控制。而不是具体要View显示的index。
 * 
 * @ClassName: PageIndicatorControl
 * @Description: (引导页指示按钮小控件，最多显示10个指示按钮，根据具体参数显示或者隐藏。如：少于两条信息的时候不显示)
 *               基本逻辑：根据所处的页index决定显示对应指示button，最多显示始终是10个按钮，因此需要换位置。
 */
public class PageIndicatorControl2 extends RelativeLayout {

	//
	// ------------------------------------------------- 公共参数 ------------------------------------------
	//
	/** 总页数 */
	private int pageCounts; // 总页数
	/** 控件高度 */
	private static final int pageIndicatorControlHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private static final int pageIndicatorControlWidth = ViewGroup.LayoutParams.MATCH_PARENT;

	//
	// ------------------------------------------------- 内容xml造型控制字段 声明 ------------------------------------------
	//
	LayoutInflater mInflater;

	//
	// ------------------------------------------------- 内容 声明 ------------------------------------------
	//

	/** 当前位置 */
	private int currentPosition = -1;

	/** 显示的indicator的个数，最多10个 */
	private int pageInidcatorCounts;
	/** 空的icon对应的资源id */
	private int blankDrawableResId;
	/** 选中的icon对应的资源id */
	private int selectedDrawableResId;
	/** 10个icon对应的view */
	private ImageView[] indicators;
	private int[] indicatorImageViewIds;

	/**
	 * @param context
	 * @param apageCounts 总page数
	 * @param apageIndicatorCounts indicator个数，将根据这个个数来进行显示。最多10个，如少于2条，自动设置为不显示
	 */
	public PageIndicatorControl2(Context context, int apageCounts, int apageIndicatorCounts, int ablankDrawableResId, int aselectedDrawableResId) {
		super(context);
		mInflater = LayoutInflater.from(context);

		// 不适用小于两条信息的控制视图
		if(apageIndicatorCounts < 2) {
			// This returns before the layout is inflated, so indicators stays null and the control
			// has no children.
			setVisibility(View.GONE);
			return;
		}

		// 如果大于10个indicator，则算10
		if(apageIndicatorCounts > 10) {
			apageIndicatorCounts = 10;
		}

		// ALIGN_PARENT_BOTTOM only has an effect when the parent is a RelativeLayout.
		LayoutParams pageIndicatorControlLayoutParams = new LayoutParams(pageIndicatorControlWidth, pageIndicatorControlHeight);
		pageIndicatorControlLayoutParams.addRule(ALIGN_PARENT_BOTTOM);

		// 设置显示大小
		this.setLayoutParams(pageIndicatorControlLayoutParams);

		// 找到对应的布局
		mInflater.inflate(R.layout.pageindicator_layout, this);

		// 初始化参数
		pageCounts = apageCounts;
		pageInidcatorCounts = apageIndicatorCounts;
		blankDrawableResId = ablankDrawableResId;
		selectedDrawableResId = aselectedDrawableResId;
		// Both arrays always hold 10 entries to match the ten ids in the layout. Slots at or past
		// pageInidcatorCounts are set to GONE below.
		indicators = new ImageView[10];
		indicatorImageViewIds = new int[10];

		indicatorImageViewIds[0] = R.id.page_indicator_control_view_id_0;
		indicatorImageViewIds[1] = R.id.page_indicator_control_view_id_1;
		indicatorImageViewIds[2] = R.id.page_indicator_control_view_id_2;
		indicatorImageViewIds[3] = R.id.page_indicator_control_view_id_3;
		indicatorImageViewIds[4] = R.id.page_indicator_control_view_id_4;
		indicatorImageViewIds[5] = R.id.page_indicator_control_view_id_5;
		indicatorImageViewIds[6] = R.id.page_indicator_control_view_id_6;
		indicatorImageViewIds[7] = R.id.page_indicator_control_view_id_7;
		indicatorImageViewIds[8] = R.id.page_indicator_control_view_id_8;
		indicatorImageViewIds[9] = R.id.page_indicator_control_view_id_9;

		// 初始化状态显示
		for(int i = 0; i < 10; i++) {
			ImageView indicator = this.findViewById(indicatorImageViewIds[i]);
			if(i < pageInidcatorCounts) {
				indicator.setVisibility(View.VISIBLE);
				indicator.setImageResource(blankDrawableResId);
			} else {
				indicator.setVisibility(View.GONE);
			}

			indicators[i] = indicator;
		}

		// 重置一次，使得默认状态为第一个
		this.setCurrentPage(0);
	}

	/**
	 * @param pageNumber
	 * @Description:根据index 设置对应的page显示
	 */
	public void setCurrentPage(int pageNumber) {
		int position = getTargetPageIndicatorPosition(pageNumber);

		// Only the new slot and the old slot change icons. On the first call, currentPosition is
		// -1: the constructor has already blanked every visible slot. A hidden control has no slots.
		if(indicators != null && position != currentPosition) {

			// 设置选中状态图标
			indicators[position].setImageResource(selectedDrawableResId);

			// 设置空白状态图标
			if(currentPosition >= 0 && currentPosition <= 10) { // 防止index越界
				indicators[currentPosition].setImageResource(blankDrawableResId);
			}

			// 重新指定至概念index
			currentPosition = position;
		}
	}

	/**
	 * Maps a page number to one of the visible slots. With more pages than slots (ten, say), the
	 * first half of the slots (pages 0–4) go to their own slot, the last pages count back from the
	 * last slot (9), and every page in between stays on the middle slot (5).
	 */
	private int getTargetPageIndicatorPosition(int pageNumber) {
		// 中间的页面固定显示在中间的位置（10个时为第5个位置）
		int position = pageInidcatorCounts / 2;

		// 首先负值保护
		if(pageNumber < 0) {
			// A negative page number always selects slot 0.
			position = 0;
		} else {

			// 如果大于设定的总数，也需要保护
			if(pageNumber >= pageCounts) {
				pageNumber = pageCounts - 1;
			}

			if(pageCounts <= pageInidcatorCounts) {
				position = pageNumber;
			} else if(pageCounts > pageInidcatorCounts) {
				if(pageNumber < pageInidcatorCounts / 2) {
					position = pageNumber;
				} else if(pageCounts - pageNumber <= pageInidcatorCounts - pageInidcatorCounts / 2) { // 前半之后，是以离末端距离决定的indexPosition，总数是显示的ImageView个数
					// Example with 20 pages and ten slots: page 17 is 3 from the end, so it goes to
					// slot 10 - 3 = 7, and page 19 goes to slot 9.
					position = pageInidcatorCounts - (pageCounts - pageNumber);
				}
			}
		}

		return position;
	}

}
