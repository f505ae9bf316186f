/*
 * A WebView that hands chart settings to a page's JavaScript once the page has loaded. Each option
 * object becomes a JSON string, is quoted as a JavaScript string literal and goes through a
 * javascript: URL to a page-side setter. The calls go in a fixed order: series data, point, chart,
 * title, legend, plot options, x axis, y axis, then setData2 and drawChart. The public fields are
 * read only in onPageFinished, so they must be set before the page finishes loading.
 * onPageFinished also writes back into the option objects: view type, data type, enabled,
 * colorByPoint and categories.
 */
package app.chart;

import app.util.BundleUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.PrintStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.contract.Node;

public class ChartView extends WebView {
    /**
     * Used only when series is null; each entry is sent by its own setSeriesDataArray call, in
     * list order.
     */
    public List<SeriesOptions> seriesList;
    public Context context;
    /**
     * Reconciled with series.dataType each time a page finishes loading.
     */
    public DataType dataType;
    public ChartOptions chartOptions;
    /**
     * A single series; when set it wins over seriesList, and its points are also where getValues
     * reads axis categories from.
     */
    public SeriesOptions series;
    public ChartTitleOptions titleOptions;
    /**
     * Replaced by series.viewType when a page finishes and series is set; a pie value makes
     * plotOptions.colorByPoint true.
     */
    public ViewType viewType;
    public PlotOptions plotOptions;
    public LegendOptions legendOptions;

    /**
     * When lookupField is set, categories is rebuilt from the series points before the axis is
     * serialized.
     */
    public AxisOptions xAxisOptions;
    public AxisOptions yAxisOptions;
    /**
     * Passed to chartData.setpoint when at least one is non-null. A null one arrives as the string
     * "null", so pointX "a" with pointY null gives setpoint("a","null").
     */
    public String pointX;
    public String pointY;

    /**
     * A non-static inner class, so its callbacks read and write the enclosing view's option fields
     * directly.
     */
    public class ChartWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every requested URL inside this same view and returns true to mark the
            // navigation as handled. Each such load ends by running onPageFinished again, which
            // sends all options once more.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PrintStream printStream = System.out;
            super.onPageFinished(view, url);
            // The series' view type always wins. For the data type, a series that is not Array
            // pushes its type onto the view, while an Array series takes the view's type instead.
            // For example, view JSON with series Array leaves both JSON. View null with series
            // Array sets the series type to null, which later drops chartDataType from the series
            // JSON.
            if (ChartView.this.series != null) {
                if (ChartView.this.viewType != ChartView.this.series.viewType) {
                    ChartView.this.viewType =ChartView.this.series.viewType;
                }
                if (ChartView.this.dataType != ChartView.this.series.dataType) {
                	 if ( ChartView.this.series.dataType != DataType.NXChartDataTypeArray) {
                		 ChartView.this.dataType =ChartView.this.series.dataType;
                	 } else
                     ChartView.this.series.dataType = ChartView.this.dataType;
                }
            }


            // Enabled plot options turn on the series' enabled flag before it is serialized;
            // nothing here sets it back to false.
            if (ChartView.this.plotOptions != null &&  ChartView.this.plotOptions.enabled && ChartView.this.series != null) {
                ChartView.this.series.enabled = true;
            }

            if (ChartView.this.series != null) {
                // toJson also stores yValues and nameValues on the series as a side effect.
                String seriesDataJson = ChartView.this.series.toJson();

                PrintStream printStream2 = System.out;
                // jsString quotes the JSON, so the page-side setter receives a string rather than
                // an object.
                view.loadUrl("javascript:chartData.setSeriesData(" + jsString(seriesDataJson) + ");");
            } else if (ChartView.this.seriesList != null && ChartView.this.seriesList.size() > 0) {
                for (int i = 0; i < seriesList.size(); i++) {
                    SeriesOptions series = seriesList.get(i);
                    // The same enabled forcing as for the single series, applied to each list
                    // entry.
                    if(ChartView.this.plotOptions!=null && ChartView.this.plotOptions.enabled) {
                    	series.enabled=true;
                    }
                    String seriesDataJson = series.toJson();
                    view.loadUrl("javascript:chartData.setSeriesDataArray(" + jsString(seriesDataJson) + ");");
                }
            }

            // Skipped only when both coordinates are null.
            if (!(ChartView.this.pointX == null && ChartView.this.pointY == null)) {
                view.loadUrl("javascript:chartData.setpoint(" + jsString(pointX) + "," + jsString(pointY) + ");");
            }

            // Chart options go to chart.setpoint, on the same object whose drawChart call ends
            // this method.
            if (ChartView.this.chartOptions != null) {
                String chartJson = ChartView.this.chartOptions.toJson();

                PrintStream printStream4 = System.out;
                view.loadUrl("javascript:chart.setpoint(" + jsString(chartJson) + ");");
            }
            if (ChartView.this.titleOptions != null) {
                view.loadUrl("javascript:chartTitle.setpoint(" + jsString(ChartView.this.titleOptions.toJson()) + ");");
            }
            if (ChartView.this.legendOptions != null) {
                LegendOptions legendOptions = ChartView.this.legendOptions;
                if (legendOptions != null) {
                    // The legend JSON is built here from the LegendOptions fields, since
                    // LegendOptions has no serializer of its own.
                    JSONObject legendOut = new JSONObject();
                    try {

                        // The alignment names come from BundleUtils lookups. If a put fails
                        // anywhere below, the catch logs it and the keys added so far are still
                        // sent.
                        legendOut.put("align", BundleUtils.alignmentName(legendOptions.align));
                        legendOut.put("verticalAlign", BundleUtils.verticalAlignmentName(legendOptions.verticalAlign));
                        // Zero counts as unset for x, y, width, itemMarginBottom, itemWidth and
                        // maxHeight, so those keys are left out and an explicit 0 cannot be sent.
                        if (legendOptions.x != 0.0f) {
                            legendOut.put("x",  legendOptions.x);
                        }
                        if (legendOptions.y != 0.0f) {
                            legendOut.put("y",  legendOptions.y);
                        }
                        if (legendOptions.width != 0.0f) {
                            legendOut.put("width",  legendOptions.width);
                        }
                        // borderRadius is always 0, while borderWidth is sent even when it is 0.
                        legendOut.put("borderRadius", 0.0f);
                        legendOut.put("borderWidth",  legendOptions.borderWidth);
                        legendOut.put("enabled",  legendOptions.enabled ? "true" : "false");
                        legendOut.put("floating", legendOptions.floating ? "true" : "false");

                        if (legendOptions.itemMarginBottom != 0.0f) {
                            legendOut.put("itemMarginBottom",  legendOptions.itemMarginBottom);
                        }
                        if (0.0f != 0.0f) {
                            legendOut.put("itemMarginTop", 0.0f);
                        }
                        // fontName is a Typeface, and the value sent is its integer style from
                        // getStyle. fontSize is sent only along with it, as a string, so 12
                        // becomes "12".
                        if (legendOptions.fontName != null) {
                            legendOut.put("fontName", legendOptions.fontName.getStyle());
                            if (legendOptions.fontSize != 0) {
                                legendOut.put("fontSize", legendOptions.fontSize + "");
                            }

                        }
                        if (legendOptions.itemWidth != 0.0f) {
                            legendOut.put("itemWidth",  legendOptions.itemWidth);
                        }

                        if (0.0f != 0.0f) {
                            legendOut.put("margin", 0.0f);
                        }
                        if (legendOptions.maxHeight != 0.0f) {
                            legendOut.put("maxHeight",  legendOptions.maxHeight);
                        }

                        // Starts as horizontal so an unmatched layout still gives a value. A null
                        // layout makes the switch throw; the catch below logs it, and the partial
                        // legend is then sent.
                        String layout = "horizontal";
                        switch ( legendOptions.layout) {
                            case NXChartLayoutHorizontal:
                                layout = "horizontal";
                                break;
                            case NXChartLayoutVertical:
                                layout = "vertical";
                                break;
                            default:
                                break;
                        }
                        legendOut.put("layout", layout);
                        legendOut.put("reversed",  legendOptions.reversed ? "true" : "false");

                        legendOut.put("rtl",  legendOptions.rtl ? "true" : "false");
                        if (0.0f != 0.0f) {
                            legendOut.put("symbolPadding", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            legendOut.put("symbolWidth", 0.0f);
                        }

                    } catch (Exception e) {
                        Log.e("Exception", "Exception caught", e);
                    }
                    // Sent even when building stopped part-way because of an exception.
                    view.loadUrl("javascript:legend.setpoint(" + jsString(legendOut.toString()) + ");");

                }

            }
            if (ChartView.this.plotOptions != null) {
            	// Pie charts turn on colorByPoint in the shared PlotOptions object, so the change
            	// stays for later page loads even if viewType changes.
            	if(ChartView.this.viewType==ViewType.NXChartViewTypePie ) {
            		ChartView.this.plotOptions.colorByPoint = true;
            	}
                PlotOptions plotOptions = ChartView.this.plotOptions;
                if (plotOptions != null) {
                    JSONObject plotOptionssOut = new JSONObject();
                    try {

                        // Every flag is written as a string. The block always ends in the throw at
                        // its bottom, so every key put above that point is in what gets sent.
                        plotOptionssOut.put("allowPointSelect", plotOptions.allowPointSelect ? "true" : "false");
                        plotOptionssOut.put("connectEnds", plotOptions.connectEnds ? "true" : "false");
                        plotOptionssOut.put("connectNulls", plotOptions.connectNulls ? "true" : "false");
                        plotOptionssOut.put("enableMouseTracking",  plotOptions.enableMouseTracking ? "true" : "false");
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("fillOpacity", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("lineWidth", 0.0f);
                        }

                        plotOptionssOut.put("colorByPoint", plotOptions.colorByPoint ? "true" : "false");
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("pointPadding", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("pointRange", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("pointStart", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("pointWidth", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("borderRadius", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("borderWidth", 0.0f);
                        }

                        // dashStyle is converted by name through BundleUtils; PlotOptions defaults
                        // it to NXChartDashStyleNone.
                        plotOptionssOut.put("dashStyle",  BundleUtils.dashStyleName(plotOptions.dashStyle));

                        plotOptionssOut.put("showInLegend",  plotOptions.showInLegend ? "true" : "false");
                        plotOptionssOut.put("showCheckbox",  plotOptions.showCheckbox ? "true" : "false");
                        // NXChartStackingNone, and any unmatched value, goes out as the string
                        // "null", not as JSON null. A null stacking makes the switch throw, which
                        // ends the block before this key and the ones after it.
                        String stackingName = "null";
                        switch (plotOptions.stacking ) {
                            case NXChartStackingNormal:
                                stackingName = "normal";
                                break;
                            case NXChartStackingPercent:
                                stackingName = "percent";
                                break;
                            default:
                                break;
                        }

                        plotOptionssOut.put("stacking",  stackingName);
                        plotOptionssOut.put("stickyTracking", plotOptions.stickyTracking ? "true" : "false");
                        plotOptionssOut.put("visible", plotOptions.visible ? "true" : "false");
                        plotOptionssOut.put("selected",  plotOptions.selected ? "true" : "false");
                        plotOptionssOut.put("hideSliceOnLegendClick",  plotOptions.hideSliceOnLegendClick ? "true" : "false");
                        plotOptionssOut.put("selectSliceOnLegendClick",  plotOptions.selectSliceOnLegendClick ? "true" : "false");
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("slicedOffset", 0.0f);
                        }
                        plotOptionssOut.put("align",  BundleUtils.alignmentName(plotOptions.align));
                        plotOptionssOut.put("verticalAlign", BundleUtils.alignmentName(plotOptions.align));
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("x", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("y", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("dataLabelborderWidth", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("dataLabelborderRadius", 0.0f);
                        }
                        plotOptionssOut.put("crop",  plotOptions.crop ? "true" : "false");
                        plotOptionssOut.put("enabled",  plotOptions.enabled ? "true" : "false");
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("dataLabelpadding", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("dataLabelrotation", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("dataLabelconnectorPadding", 0.0f);
                        }
                        if (0.0f != 0.0f) {
                            plotOptionssOut.put("dataLabelconnectorWidth", 0.0f);
                        }
                        // Never completes normally; the exception is logged and the partial object sent
                        throw new NullPointerException();
                    } catch (Exception e) {
                        Log.e("Exception", "Exception caught", e);
                    }
                    String plotChartJson = plotOptionssOut.toString();

                    PrintStream printStream5 = System.out;
                    view.loadUrl("javascript:plotOptions.setpoint(" + jsString(plotChartJson) + ");");
                }
            }
            if (ChartView.this.xAxisOptions != null) {
                // Categories are recomputed from the single series' points on every page finish,
                // replacing any set by hand. If getValues returns null, categories becomes null
                // and the key is left out of the axis JSON.
                if (ChartView.this.xAxisOptions.lookupField != null) {
                    ChartView.this.xAxisOptions.categories = getValues(ChartView.this.xAxisOptions.lookupField);
                }
                view.loadUrl("javascript:xAxis.setpoint(" + jsString(ChartView.this.xAxisOptions.toJson()) + ");");
            }
            if (ChartView.this.yAxisOptions != null) {
                if (ChartView.this.yAxisOptions.lookupField != null) {
                    ChartView.this.yAxisOptions.categories = getValues(ChartView.this.yAxisOptions.lookupField);
                }
                view.loadUrl("javascript:yAxis.setpoint(" + jsString(ChartView.this.yAxisOptions.toJson()) + ");");
            }
            // These two calls are issued after all the setters above, and in this order.
            view.loadUrl("javascript:update2.setData2();");
            view.loadUrl("javascript:chart.drawChart();");
        }

        // Reads the named public field of every point of the series
        public JSONArray getValues(String fieldName) {
            JSONArray arr;
            List<Node> xValues = null;
            if (ChartView.this.series != null) {
                xValues = ChartView.this.series.points;
            }
            // Reads each point's public field by reflection (getField, so inherited public fields
            // count) and casts it to String. A missing field or a non-String value throws, is
            // logged, and becomes JSON null, so positions still line up with the points.
            if (xValues != null) {
                arr = new JSONArray();
                for (int i = 0; i < xValues.size(); i++) {
                    Object obj = xValues.get(i);
                    if (fieldName != null) {
                        try {
                            arr.put((String) obj.getClass().getField(fieldName).get(obj));
                        } catch (Exception e) {
                            Log.e("Exception", "Exception caught", e);
                            arr.put(JSONObject.NULL);
                        }
                    }
                }
                // Returns null, not an empty array, when there is no series, no points list, no
                // points, or a null fieldName.
                if (arr.length() > 0) {
                    return arr;
                }
            }
            return null;
        }
    }

    public class JsBridge {

    	 public JsBridge(Context context) {
    		
         }


    }

    // Renders a value as a quoted JavaScript string literal
    private static String jsString(String value) {
        // String.valueOf turns null into "null" before quoting. quote escapes quotes and
        // backslashes and adds the surrounding double quotes, so {"a":1} becomes "{\"a\":1}",
        // ready to paste into a javascript: call.
        return JSONObject.quote(String.valueOf(value));
    }

    public ChartView(Context context) {
        super(context);
        this.context = context;
        // The client is installed before any page is loaded, so onPageFinished can push the
        // options.
        setWebViewClient(new ChartWebViewClient());
        // Exposes a JsBridge to the page's scripts as the global Android object.
        addJavascriptInterface(new JsBridge(this.context), "Android");
    }
}
