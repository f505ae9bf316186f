/*
 * Line dash patterns for plot options; ChartView sends the chosen one as plotOptions dashStyle
 * through a name lookup.
 */
package app.chart;

public enum DashStyle {
    NXChartDashStyleNone,
    NXChartDashStyleSolid,
    NXChartDashStyleShortDash,
    NXChartDashStyleShortDot,
    NXChartDashStyleShortDashDot,
    NXChartDashStyleShortDashDotDot,
    NXChartDashStyleDot,
    NXChartDashStyleDash,
    NXChartDashStyleLongDash,
    NXChartDashStyleDashDot,
    NXChartDashStyleLongDashDot,
    NXChartDashStyleLongDashDotDot;
}
