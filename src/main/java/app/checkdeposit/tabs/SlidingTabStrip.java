/*
 * Draws, under a row of tab views, a colored indicator below the selected tab and a border line
 * along the full bottom edge. The constructor works out the border color from the theme's
 * foreground color and turns dip sizes into pixels. onDraw reads mSelectedPosition and
 * mSelectionOffset, which are set from outside, to slide the indicator toward the next tab and
 * blend its color during a swipe. Colors come from mCustomTabColorizer when it is set, otherwise
 * from a default colorizer with a single color.
 */
package app.checkdeposit.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;

public class SlidingTabStrip extends LinearLayout {

  private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
  private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
  private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;


  /**
   * Index of the child tab the indicator sits under; onDraw reads it on each draw.
   */
  public int mSelectedPosition;
  /**
   * How far the selection has moved toward the next tab, from 0 (at mSelectedPosition) toward 1
   * (at the next tab).
   */
  public float mSelectionOffset;

  public SlidingTabLayout.TabColorizer mCustomTabColorizer;
  public final SimpleTabColorizer mDefaultTabColorizer ;

  public final Paint mBottomBorderPaint;
  public final Paint mSelectedIndicatorPaint;

  public final int mBottomBorderThickness;
  public final int mSelectedIndicatorThickness;
  public final int mDefaultBottomBorderColor;

  public SlidingTabStrip(Context context) {
    super(context,null);
    // ViewGroups skip onDraw by default; clearing this flag lets the indicator and border be
    // drawn.
    setWillNotDraw(false) ;

    final float density = getResources().getDisplayMetrics().density;
    TypedValue outValue = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorForeground,
            outValue, true);

    final int themeForegroundColor = outValue.data;
    // Keeps the theme foreground's RGB with alpha 0x26 (38 of 255), giving a faint border in the
    // theme's color.
    mDefaultBottomBorderColor = setColorAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);
    mDefaultTabColorizer = new SimpleTabColorizer();
    mDefaultTabColorizer.mIndicatorColors = new int[]{0xFF33B5E5};
    mBottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
    mBottomBorderPaint = new Paint();
    mBottomBorderPaint.setColor(mDefaultBottomBorderColor);

    // A dip value times the screen density gives pixels, so 3 dips at density 2.0 is 6 px.
    mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
    mSelectedIndicatorPaint = new Paint();
  }



  public static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {

    public int[] mIndicatorColors;

    @Override
    public final int getIndicatorColor(int position) {
      // Colors repeat with the position: with one color every tab gets index 0, and with three
      // colors position 4 gets index 1. An empty array makes the modulo throw ArithmeticException.
      return mIndicatorColors[position % mIndicatorColors.length];
    }

  }

  /**
   * Set the alpha value of the {@code color} to be the given {@code alpha} value.
   */
  private static int setColorAlpha(int color, byte alpha) {
    // Android's color helpers take an int, so the byte alpha is widened to an int.
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
  }



  /*
   * Blend {@code color1} and {@code color2} using the given ratio.
   * 0.0 will return {@code color2}, 0.5 will return a blended
   * color and 1.0 will return {@code color1}.
   */
  private static int blendColors(int color1, int color2, float ratio) {
    final float inverseRatio = 1f - ratio;
    // Each channel is a weighted average: red 200 and 100 at ratio 0.25 give 200*0.25 + 100*0.75 =
    // 125.
    float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
    float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
    float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
    // Color.rgb always returns a fully opaque color, so the inputs' alpha is dropped.
    return Color.rgb((int) r, (int) g, (int) b);
  }


  @Override
  public void onDraw(Canvas canvas) {
    final int height = getHeight();
    final int childCount = getChildCount();
    final SlidingTabLayout.TabColorizer tabColorizer = mCustomTabColorizer != null
            ? mCustomTabColorizer
            : mDefaultTabColorizer;

    // Thick colored underline below the current selection
    if (childCount > 0) {
      final View selectedTitle = getChildAt(mSelectedPosition);
      int selectedTitleLeft = selectedTitle.getLeft();
      int selectedTitleRight = selectedTitle.getRight();
      int color = tabColorizer.getIndicatorColor(mSelectedPosition);

      // Blending applies only mid-swipe and only when a next tab exists, so the last tab never
      // reads past the end.
      if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
        final int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1);
        if (color != nextColor) {
          // The next color is passed first, so an offset of 0 keeps the current color and values
          // near 1 approach the next one.
          color = blendColors(nextColor, color, mSelectionOffset);
        }

        // Draw the selection partway between the tabs
        View nextTitle = getChildAt(mSelectedPosition + 1);
        // Edges are interpolated linearly: at offset 0.5, from a left edge of 0 toward 200, the
        // indicator's left edge is at 100.
        selectedTitleLeft = (int) ((mSelectionOffset * nextTitle.getLeft()) +
                ((1.0f - mSelectionOffset) * selectedTitleLeft));
        selectedTitleRight = (int) ((mSelectionOffset * nextTitle.getRight()) +
                ((1.0f - mSelectionOffset) * selectedTitleRight));

      }

      mSelectedIndicatorPaint.setColor(color);

      // The indicator fills the bottom mSelectedIndicatorThickness pixels between the computed
      // edges.
      canvas.drawRect(selectedTitleLeft, height - mSelectedIndicatorThickness,
              selectedTitleRight, height, mSelectedIndicatorPaint);

    }

    // Thin underline along the entire bottom edge
    canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);
  }



}
