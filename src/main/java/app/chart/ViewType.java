/*
 * Chart kinds for a series. SeriesOptions maps them by ordinal, so reordering the constants
 * changes the type written; NXChartViewType is written as "pie".
 */
package app.chart;

public enum ViewType {

	NXChartViewTypeLine,
    NXChartViewTypeSpline,
    NXChartViewTypeArea,
    NXChartViewTypeAreaSpline,
    NXChartViewTypeColumn,
    NXChartViewTypeBar,
    NXChartViewTypePie,
    NXChartViewTypeScatter,
    NXChartViewTypeAreaRange,
    NXChartViewTypeAreaSplineRange,
    NXChartViewType,
    NXChartViewTypeColumnRange;

}
