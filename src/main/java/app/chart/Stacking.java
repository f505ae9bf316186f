/*
 * Series stacking mode; ChartView sends None as the string "null".
 */
package app.chart;

public enum Stacking {
    NXChartStackingNone,
    NXChartStackingNormal,
    NXChartStackingPercent;

}
