/*
 * Source format of series data; SeriesOptions maps ordinals to "data", "xml" and "json".
 */
package app.chart;

public enum DataType {
    NXChartDataTypeArray,
    NXChartDataTypeXML,
    NXChartDataTypeJSON;
}
