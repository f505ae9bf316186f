/*
 * Horizontal alignment choices for titles, legends and plot options in the chart JSON.
 */
package app.chart;

public enum Alignment {
    NXChartAlignmentCenter,
    NXChartAlignmentLeft,
    NXChartAlignmentRight;
}
