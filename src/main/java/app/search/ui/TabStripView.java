/*
 * Draws the selection underline for a row of tab child views. onDraw places a bar under the child
 * at selectedPosition, and while positionOffset is above zero it slides the bar's edges and blends
 * its color toward the next child. Colors come from customColorizer when set, otherwise from a
 * one-color ColorArray. A full-width bottom border is drawn last. selectedPosition and
 * positionOffset are public and read on every draw, so changes show only once the view draws
 * again.
 */
package app.search.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;

/**
 * A view that follows a sliding distance to move to next tab effect
 */
public class TabStripView extends LinearLayout {
    /**
     * Computed as 0 * density, so it is 0 on every screen and the bottom border rectangle has zero
     * height.
     */
    public final int bottomBorderThickness;
    public final Paint bottomBorderPaint;
    public final int selectedIndicatorThickness;
    public final Paint selectedIndicatorPaint;
    public final int defaultDividerColor;
    public final ColorArray defaultColorizer;

    public int selectedPosition;
    public float positionOffset;
    public SlidingTabLayout.TabColorizer customColorizer;

    public TabStripView(Context context) {
        super(context, null);
        // LinearLayout skips onDraw by default when it has no background; this turns drawing back
        // on.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;
        // 0.15 * 255 = 38.25, which truncates to alpha 38, so the divider is the theme foreground
        // color at 38/255 opacity.
        defaultDividerColor = setColorAlpha(themeForegroundColor, (byte) (0.15 * 255));

        defaultColorizer = new ColorArray();
        // With a single entry, the modulo lookup in ColorArray maps every position to this color.
        defaultColorizer.colors = new int[]{Color.rgb(0x33, 0xb5, 0xe5)};

        bottomBorderThickness = (int) (0 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultDividerColor);

        // Converts 3 dp to pixels; for example, density 2.0 gives 6 px.
        selectedIndicatorThickness = (int) (3 * density);
        selectedIndicatorPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer dc = customColorizer != null ? customColorizer : defaultColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0) {
            // selectedPosition must lie in [0, childCount); otherwise getChildAt returns null and
            // the next line fails.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = dc.getIndicatorColor(selectedPosition);

            // A slide is drawn only when there is a next child to slide toward; the last tab keeps
            // its own bounds.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = dc.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // positionOffset weights the next color; with a red channel of 200 next and
                    // 100 current, an offset of 0.5 gives 150.
                    color = blendColors(nextColor, color, positionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // Interpolates linearly between the two tabs; a current left of 0, a next left of
                // 100 and an offset of 0.25 give 25.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            // The bar fills the bottom selectedIndicatorThickness pixels of the strip.
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    private static int setColorAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // Casting to int truncates each blended channel; for example, 150.9 becomes 150.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public static class ColorArray implements SlidingTabLayout.TabColorizer {
        public int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // Wraps positions around the array; with 3 colors, position 4 uses index 1. An empty
            // array makes the modulo throw.
            return colors[position % colors.length];
        }
    }
}
