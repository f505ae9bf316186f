/*
 * Settings holder for series-wide plot behaviour, serialized inline by ChartView. ChartView may
 * change it: a pie view type sets colorByPoint to true, and enabled turns on enabled for every
 * series it sends.
 */
package app.chart;

public class PlotOptions {
    public boolean allowPointSelect = false;
    public boolean connectEnds = true;
    public boolean connectNulls = false;
    public boolean enableMouseTracking = true;
    public boolean colorByPoint = false;
    public boolean showCheckbox = false;
    public DashStyle dashStyle = DashStyle.NXChartDashStyleNone;
    public Stacking stacking = Stacking.NXChartStackingNone;
    public boolean showInLegend = true;
    public boolean stickyTracking = true;
    public boolean visible = true;
    public boolean selected = false;
    public boolean hideSliceOnLegendClick = true;
    public boolean selectSliceOnLegendClick = false;
    public Alignment align = Alignment.NXChartAlignmentCenter;
    public boolean crop = true;
    public boolean enabled = false;
    public boolean unusedFlag = true;

}
