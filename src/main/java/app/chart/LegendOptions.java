/*
 * Settings holder for the chart legend. ChartView reads these fields and builds the legend JSON
 * itself, leaving out float sizes that are zero.
 */
package app.chart;

import android.graphics.Typeface;

public class LegendOptions {

    public boolean enabled = true;
    public boolean floating = false;
    public boolean reversed = false;
    public boolean rtl = false;
    public float borderWidth;
    public float itemMarginBottom;
    public float itemWidth;
    public float maxHeight;
    public float width;
    public float x;
    public float y;
    /**
     * Sent only as its integer style, and fontSize is sent only when this is set.
     */
    public Typeface fontName;
    public int fontSize;
    public Layout layout = Layout.NXChartLayoutHorizontal;
    public Alignment align = Alignment.NXChartAlignmentCenter;
    public VerticalAlignment verticalAlign = VerticalAlignment.NXChartVerticalAlignmentBottom;

}
