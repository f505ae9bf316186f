/*
 * Legend layout direction, sent by ChartView as "horizontal" or "vertical".
 */
package app.chart;

public enum Layout {
    NXChartLayoutHorizontal,
    NXChartLayoutVertical;

}
