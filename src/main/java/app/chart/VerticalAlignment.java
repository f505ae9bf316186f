/*
 * Vertical placement for titles and legends, converted to JSON through a name lookup.
 */
package app.chart;

public enum VerticalAlignment {
    NXChartVerticalAlignmentNone,
    NXChartVerticalAlignmentBottom,
    NXChartVerticalAlignmentTop,
    NXChartVerticalAlignmentMiddle;
}
