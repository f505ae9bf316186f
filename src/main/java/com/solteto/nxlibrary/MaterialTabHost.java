/*
 * Builds a tab strip whose sliding indicator follows a ViewPager. The constructor creates the
 * TabWidget and a zero-size content frame itself, calls setup and takes its colors from the theme.
 * Tabs are then added with addLabeledTab, each tagged with its index as a string, after setType
 * has chosen the layout. As a page-change listener, it stores the current page and the scroll
 * fraction, which dispatchDraw uses to place the indicator between the current tab and the next
 * one. Tab changes reach the TabChangeListener as positions parsed back from those tags.
 */
package com.solteto.nxlibrary;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.solteto.netx360.R;

public class MaterialTabHost extends TabHost implements ViewPager.OnPageChangeListener {

  public final LayoutInflater inflater;
  public final TabWidget tabWidget;
  public final int accentColor;
  public final int indicatorHeight;
  public final int tabLeftOffset;
  public final ShapeDrawable indicatorDrawable;
  /**
   * Integer.MIN_VALUE marks the shared width for Centered tabs as not yet computed; onLayout fills
   * it in.
   */
  public int maxTabWidth = Integer.MIN_VALUE;
  /**
   * Last pager scroll state; onPageSelected moves the indicator itself only while this is idle.
   */
  public int scrollState = ViewPager.SCROLL_STATE_IDLE;
  public int currentPage = 0;
  public float pageOffset = 0;
  public TabChangeListener tabChangeListener;
  public TabLoadDataListener loadDataListener;
  public enum TabType {
    FullScreenWidth,
    Centered,
    LeftOffset
  }

  public TabType tabType = TabType.FullScreenWidth;

  public interface TabChangeListener {
    public void onTabSelected(int position);
  }

  public interface TabLoadDataListener {
    public void onTabDataRequested(int position);
  }

  public MaterialTabHost(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflater = LayoutInflater.from(context);
    TypedValue typedValue = new TypedValue();

    // fetch color primary
    Resources.Theme theme = context.getTheme();
    theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
    setBackgroundColor(typedValue.data);

    // fetch accent color
    theme.resolveAttribute(R.attr.colorControlActivated, typedValue, true);
    accentColor = typedValue.data;

    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaterialTabHost, 0, 0);
    // The indicator color comes from the colorTabIndicator attribute and falls back to the accent
    // color.
    int tabColor = a.getColor(R.styleable.MaterialTabHost_colorTabIndicator, accentColor);
    a.recycle();

    // With no shape set, the drawable fills its bounds as a rectangle, and the SRC_ATOP filter
    // paints it in tabColor.
    indicatorDrawable = new ShapeDrawable();
    indicatorDrawable.setColorFilter(tabColor, PorterDuff.Mode.SRC_ATOP);

    Resources res = context.getResources();
    indicatorHeight = res.getDimensionPixelSize(R.dimen.mth_tab_indicator_height);
    tabLeftOffset = res.getDimensionPixelSize(R.dimen.mth_tab_left_offset);
    int tabSize = res.getDimensionPixelSize(R.dimen.mth_tab_height);

    tabWidget = new TabWidget(context);
    tabWidget.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabSize));
    // setup() looks up children with the tabs and tabcontent ids, so both views must be added
    // before it runs.
    tabWidget.setId(android.R.id.tabs);
    tabWidget.setStripEnabled(false); // We use our own stripe
    tabWidget.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE); // No dividers either
    addView(tabWidget);

    FrameLayout tabContent = new FrameLayout(context);
    // Each tab's content is this zero-size frame, so the host shows no page content of its own.
    tabContent.setLayoutParams(new LayoutParams(0, 0));
    tabContent.setId(android.R.id.tabcontent);
    addView(tabContent);

    setup();
    setOnTabChangedListener(new OnTabChangeListener() {

      @Override
      public void onTabChanged(String tabId) {
        // tabId is the tab's index as a string, as set in addLabeledTab.
        if(tabChangeListener!=null)
        tabChangeListener.onTabSelected(Integer.valueOf(tabId));
      }
    });

    // Add elevation
    ViewCompat.setElevation(this, 4 * getResources().getDisplayMetrics().density);
  }

  public void setOnTabChangeListener(TabChangeListener listener) {
    this.tabChangeListener = listener;
  }

  public void setOnTabChangeLoadDataListener(TabLoadDataListener listener) {
    this.loadDataListener = listener;
  }

  /**
   * Call this before addLabeledTab, because the tab layout is chosen when each tab is inflated.
   */
  public void setType(TabType tabType) {
    this.tabType = tabType;
    switch(tabType) {
      case FullScreenWidth:
        tabWidget.setGravity(Gravity.LEFT);
        // This padding is in raw pixels, not dp.
        setPadding(40, 0, 40, 0);//TODO hardcoded!
        break;
      case Centered:
        tabWidget.setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(0, 0, 0, 0);
        break;
      case LeftOffset:
        tabWidget.setGravity(Gravity.LEFT);
        setPadding(tabLeftOffset, 0, 0, 0);
        break;
      default:
        tabWidget.setGravity(Gravity.LEFT);
        setPadding(0, 0, 0, 0);
        break;
    }
  }

  public void addLabeledTab(CharSequence title, int tabColor, int titleColor) {
    int tabLayoutResourceId = getTabLayoutResource(tabType);
    TextView tabWidgetTextView = (TextView)inflater.inflate(tabLayoutResourceId, tabWidget, false);
    tabWidgetTextView.setText(title);
    tabWidgetTextView.setTextColor(titleColor);

    // Each call sets the background of the whole host, so the last tab added decides the strip
    // color.
    setBackgroundColor(tabColor);
    tabWidgetTextView.setBackgroundResource(R.drawable.mth_tab_widget_background_ripple);

    // The tag is the tab count before adding, so tabs are tagged "0", "1" and so on, matching
    // pager positions.
    this.addTab(newTabSpec(String.valueOf(tabWidget.getTabCount())).setIndicator(tabWidgetTextView).setContent(android.R.id.tabcontent));
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    scrollState = state;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Halfway from page 1 to page 2 gives position 1 and offset 0.5. invalidate makes dispatchDraw
    // move the indicator. The data listener is called on every scroll callback, so it may hear the
    // same position many times.
    currentPage = position;
    pageOffset = positionOffset;
    invalidate();

    if (loadDataListener!=null) {
      loadDataListener.onTabDataRequested(position);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // During a drag or settle, onPageScrolled already moves the indicator, so only an idle pager
    // jumps it here.
    if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
      currentPage = position;
      pageOffset = 0;
      invalidate();

      if (loadDataListener!=null)
        loadDataListener.onTabDataRequested(position);
    }

    // The tab is synced in every case; when it changes, the TabHost listener passes the position
    // on to tabChangeListener.
    setCurrentTab(position);
  }

  public int getTabLayoutResource(TabType tabType) {
    switch(tabType) {
      case FullScreenWidth:
        return R.layout.mth_tab_widget_full;
      case Centered:
        return R.layout.mth_tab_widget;
      case LeftOffset:
        return R.layout.mth_tab_widget;
      default:
        return R.layout.mth_tab_widget_full;
    }
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (getChildCount() == 0) return;

    Drawable indicator = indicatorDrawable;

    View currentTab = tabWidget.getChildTabViewAt(currentPage);
    if (currentTab == null) return;

    View nextTab = null;
    if (currentPage + 1 < tabWidget.getTabCount()) {
      nextTab = tabWidget.getChildTabViewAt(currentPage + 1);
    }

    float width = currentTab.getWidth();
    // The last tab has no next one, so its own width is used at both ends.
    float nextWidth = nextTab == null ? width : nextTab.getWidth();
    float next = pageOffset;
    float current = 1 - pageOffset;

    int leftPadding = currentTab.getLeft() + getPaddingLeft();
    // Example: the current tab sits at left 0 with width 100, host padding is 40, the next tab is
    // 120 wide and the offset is 0.5. That gives leftPadding 40 and rightPadding 40+50+60=150, so
    // the bar spans 90 to 200 and is 110 wide, between the two tab widths. At offset 0 it spans 40
    // to 140, under the current tab.
    int rightPadding = (int) (leftPadding + width * current + nextWidth * next);

    int left = (int) (leftPadding + width * pageOffset);
    int top = getHeight() - indicatorHeight;
    int right = (int) (rightPadding + width * pageOffset);
    int bottom = getHeight();

    indicator.setBounds(left, top, right, bottom);
    indicator.draw(canvas);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    // For Centered tabs, every tab is widened once to the widest measured tab. With no tabs yet,
    // maxTabWidth stays at its sentinel and the check repeats on the next layout.
    if (tabType == TabType.Centered
        && maxTabWidth == Integer.MIN_VALUE) {
      for (int i = 0; i < tabWidget.getTabCount(); i++) {
        View tabView = tabWidget.getChildTabViewAt(i);
        if (tabView.getMeasuredWidth() > maxTabWidth) {
          maxTabWidth = tabView.getMeasuredWidth();
        }
      }

      if (maxTabWidth > 0) {
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
          View tabView = tabWidget.getChildTabViewAt(i);
          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
          layoutParams.width = maxTabWidth;
          tabView.setLayoutParams(layoutParams);
        }
      }
    }
    super.onLayout(changed, l, t, r, b);
  }
}
