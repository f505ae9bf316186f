package com.solteto.nxcheckdeposit.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.checkdeposit.tabs.SlidingTabStrip;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as
 * to the user's scroll progress.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Allows complete control over the colors drawn in the tab layout. Set with
	 * {@link #setCustomTabColorizer(com.solteto.nxcheckdeposit.widgets.SlidingTabLayout.TabColorizer)}.
	 */
	public interface TabColorizer {

		/**
		 * @return return the color of the indicator used when {@code position} is selected.
		 */
		int getIndicatorColor(int position);

	}

	public int tabPadding;
	public final SlidingTabStrip tabStrip;

	public boolean distributeEvenly;
	public SparseArray<TextView> tabViews = new SparseArray<TextView>();

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		new SparseArray<TextView>();

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		// Tab padding is 24dp in pixels, for example 48 px at density 2.0. It is subtracted from
		// the scroll target so the selected tab is not flush with the left edge.
		tabPadding = (int) (24 * getResources().getDisplayMetrics().density);

		tabStrip = new SlidingTabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
	public View selectedTab = null;
	/**
	 * Set the selected tab, scroll view, and keep only a single tab selected.
	 */
	public final void selectTab(int position, int positionOffset) {

		// Now update the scroll position
		final int tabStripChildCount = tabStrip.getChildCount();
		// An empty strip or a position with no matching tab leaves both the selection and the
		// scroll position unchanged.
		if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
			return;
		}
		View selectedChild = tabStrip.getChildAt(position);
		if (selectedChild != null) {
			// Selection only changes once the pager has come to rest (offset 0) on a different
			// tab, so calls made mid-drag only scroll. The new tab goes to full alpha and the
			// previous one dims to 0.6.
			if (positionOffset == 0 && selectedChild != selectedTab) {
				selectedChild.setSelected(true);
				if (TextView.class.isInstance(selectedChild)) {
					((TextView) selectedChild).setTextColor(Color.WHITE);
					((TextView) selectedChild).setAlpha(1.0f);
				}
				if (selectedTab != null) {
					selectedTab.setSelected(false);
					if (TextView.class.isInstance(selectedTab)) {
						((TextView) selectedTab).setTextColor(Color.WHITE);
						((TextView) selectedTab).setAlpha(0.6f);
					}
				}
				selectedTab = selectedChild;
			}
			// Worked example: tab left edge 300 px, offset 120 px and padding 48 px gives a scroll
			// target of 372 px.
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			// Only the first tab at rest scrolls to its own left edge; every other case backs off
			// by the padding.
			if (position > 0 || positionOffset > 0) {
				// If we're not at the first child and are mid-scroll, make sure we obey the offset
				targetScrollX -= tabPadding;
			}

			scrollTo(targetScrollX, 0);
		}
	}

	/**
	 * Sets the {@link com.solteto.nxcheckdeposit.widgets.SlidingTabLayout.TabColorizer} to be used.
	 * <p>
	 * Alternatively you can use {@link #setSelectedIndicatorColors(int...)}.
	 * </p>
	 *
	 * @param tabColorizer the tab colorizer to use.
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		SlidingTabStrip strip = this.tabStrip;
		// Replaces the strip's current colorizer; invalidate forces the indicator to redraw with
		// it.
		strip.mCustomTabColorizer = tabColorizer;
		strip.invalidate();
	}

	/**
	 * Sets the colors to be used for indicating the selected tab. These colors are treated as a
	 * circular array. Providing one color will mean that all tabs are indicated with the same color.
	 *
	 * @param colors an array of colors
	 */
	public void setSelectedIndicatorColors(int... colors) {
		SlidingTabStrip strip = this.tabStrip;
		// Clearing the custom colorizer is what lets the default colorizer's colors take effect.
		strip.mCustomTabColorizer = null;
		strip.mDefaultTabColorizer.mIndicatorColors = colors;
		strip.invalidate();
	}

	public ViewPager viewPager;
	public ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * Set the {@link androidx.viewpager.widget.ViewPager.OnPageChangeListener}. When using {@link
	 * com.solteto.nxcheckdeposit.widgets.SlidingTabLayout} you are required to set any {@link androidx.viewpager.widget.ViewPager.OnPageChangeListener}
	 * through this method. This is so that when the tab indicator is automatically updated, when the views
	 * position changes, SlidingTabLayout is notified first, and then the listener.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		  // setViewPager installs its own listener on the pager, which replaces any listener set
		  // there directly. The listener stored here is called after the tab strip has updated.
		  pageChangeListener = listener;
	}

	/**
	 * Sets the associated view pager. Note that the assumption here is that the pager content
	 * (number of tabs and tab titles) does not change after this call has been made.
	 */
	public void setViewPager(ViewPager viewPager) {
		// Existing tabs are removed first so repeated calls do not append duplicates. A null pager
		// leaves the strip empty.
		tabStrip.removeAllViews();

		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new PageChangeListener());

			// The pager must already have an adapter, because populateTabStrip reads its count and
			// titles.
			populateTabStrip();
		}
	}

	/**
	 * Create a default view to be used for tabs.
	 */
	private TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		textView.setTextColor(Color.WHITE);
		textView.setAlpha(0.6f);
		// populateTabStrip casts these params to LinearLayout.LayoutParams when distributing tabs
		// evenly.
		LinearLayout.LayoutParams alayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(alayout);

		// Use the selectable item background to provide visual feedback
		// to the user when the view is pressed.
		TypedValue outValue = new TypedValue();
		getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
				outValue, true);
		textView.setBackgroundResource(outValue.resourceId);

		// Enable all-caps to match the Action Bar tab style
		textView.setAllCaps(true);

		// 16dp of padding on every side, for example 32 px at density 2.0.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);

		return textView;
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = viewPager.getAdapter();
		  TabClickListener tabClickListener = new TabClickListener();

		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			TextView tabTitleView = null;

			Context context = getContext();

			if (tabView == null) {
				tabView = createDefaultTabView(context);
			}
			Class clazz = TextView.class;
			if (clazz.isInstance(tabView)) {
				tabTitleView = (TextView) tabView;
			}
			// Width 0 with weight 1 gives each tab an equal share. The flag is read only here, so
			// setDistributeEvenly must come before setViewPager.
			if (distributeEvenly) {
				LinearLayout.LayoutParams lp =
						(LinearLayout.LayoutParams) tabView.getLayoutParams();
				lp.width = 0;
				lp.weight = 1;
			}

			if (tabTitleView != null) {
				tabTitleView.setText(adapter.getPageTitle(i));
			}

			tabView.setOnClickListener(tabClickListener);
			// Keyed by page index, matching the order in which tabs are added to the strip.
			tabViews.put(i, tabTitleView);
			tabStrip.addView(tabView);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (viewPager != null) {
			// Applies the pager's current page as the initial selection once the view is attached.
			selectTab(viewPager.getCurrentItem(), 0);
		}
	}

	public class TabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// A tab's child index equals its page index because tabs are added in adapter order.
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				if (v == tabStrip.getChildAt(i)) {
					viewPager.setCurrentItem(i);
					return;
				}
			}
		}
	}

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public int scrollState;


		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			int tabStripChildCount = tabStrip.getChildCount();
			if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
				return;
			}

			SlidingTabStrip strip = tabStrip;
			strip.mSelectedPosition = position;
			strip.mSelectionOffset = positionOffset;
			strip.invalidate();

			View selectedTitle = tabStrip.getChildAt(position);
			// Converts the fractional scroll into pixels, for example 0.5 × 200 px = 100 px.
			int extraOffset = (selectedTitle != null)
					? (int) (positionOffset * selectedTitle.getWidth())
					: 0;
			// The offset is nonzero mid-scroll, so this only scrolls; selection changes when the
			// offset reaches 0.
			selectTab(position, extraOffset);

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}



        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
        }

        @Override
        public void onPageSelected(int position)
        {
            // During a drag or settle, onPageScrolled drives the indicator. Only when idle is it
            // moved here directly.
            if( scrollState == ViewPager.SCROLL_STATE_IDLE
            ){
                SlidingTabStrip strip = tabStrip;
                strip.mSelectedPosition = position;
                strip.mSelectionOffset = 0f;
                strip.invalidate();
                selectTab(position, 0);
            }
            // Runs in every scroll state so exactly one child is marked selected; text color and
            // alpha are not touched here.
            for (int index = 0; index < tabStrip.getChildCount(); index++){
                tabStrip.getChildAt(index).setSelected(position == index);
            }

			// The caller's listener is always notified after the strip has updated.
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
        }
    }
	
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}
}
