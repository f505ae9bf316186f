/*
 * Holds one chart series and turns it into the JSON string that ChartView passes to the page's
 * chartData object. toJson first builds value and name arrays from the point nodes, using xKey and
 * yKey as attribute names, and stores them in yValues and nameValues. It then writes the view
 * type, data arrays, name, color, data type and display flags. Enum values are mapped by ordinal
 * and booleans are written as strings. Any exception while building the object is swallowed, and
 * the keys written so far are returned.
 */
package app.chart;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.contract.Node;

public class SeriesOptions {
    /**
     * Written as chartDataType only when non-null; ChartView may overwrite it when a page
     * finishes.
     */
    public DataType dataType;

    public boolean drilldown = false;

    /**
     * Attribute of each point node read as the point's name (category), for example "MON".
     */
    public String yKey;
    /**
     * Attribute of each point node read as the point's value, for example "MVAL".
     */
    public String xKey;
    /**
     * Written under the lowercase keys seriesname and seriescolor, and only when non-null.
     */
    public String seriesName;
    public String seriesColor;

    /**
     * Point nodes, read here through getAttribute, while ChartView's getValues reads their public
     * fields by reflection.
     */
    public List<Node> points;
    /**
     * Defaults to pie; ChartView copies this into its own viewType when a page finishes.
     */
    public ViewType viewType = ViewType.NXChartViewTypePie;

    /**
     * Only a caller can set xValues: toJson never adds to its local x array, so it never replaces
     * this field.
     */
    public JSONArray xValues;
    public JSONArray yValues;
    public JSONArray nameValues;
    /**
     * Sent as the "enabled" string; ChartView sets it to true when plot options are enabled.
     */
    public boolean enabled = false;

    /**
     * Both default to false and are always sent as strings.
     */
    public boolean showZeroValue;
    public boolean showNegativeValue;
    public boolean crop = true;
    public boolean visible = true;

    public SeriesOptions() {
    }

    /**
     * Also changes the instance, because the derived arrays overwrite yValues and nameValues;
     * calling it twice with the same points gives the same output.
     */
    public String toJson() {
        if (this.points != null) {
            JSONArray x = new JSONArray();
            JSONArray y = new JSONArray();
            JSONArray name = new JSONArray();
            for (int i = 0; i < this.points.size(); i++) {
                Node node = this.points.get(i);
                // xKey values go into y and yKey values into name. With xKey "MVAL", yKey "MON"
                // and a point where MON is JAN and MVAL is 5, y gets 5 and name gets JAN. A point
                // whose lookup throws is left out of that array only, so y and name can end up
                // with different lengths.
                if (this.xKey != null) {
                    try {
                        y.put(node.getAttribute(this.xKey));
                    } catch (Exception e) {
                    }
                }
                if (this.yKey != null) {
                    try {
                        name.put(node.getAttribute(this.yKey));
                    } catch (Exception e) {
                    }
                }
            }
            // An empty array leaves its field unchanged, so values from an earlier call or set by
            // a caller survive when no point gives a value.
            if (x.length() > 0) {
                this.xValues = x;
            }
            if (y.length() > 0) {
                this.yValues = y;
            }
            if (name.length() > 0) {
                this.nameValues = name;
            }
        }
        JSONObject data = new JSONObject();
        try {
            if (this.viewType != null) {
                String viewType = "pie";
                // The mapping is by ordinal, so it follows ViewType's declaration order. Ordinal 6
                // (pie) keeps the "pie" default, and ordinal 10, NXChartViewType, also falls
                // through to "pie".
                switch (this.viewType.ordinal()) {
                    case 0:
                        viewType = "line";
                        break;
                    case 1:
                        viewType = "spline";
                        break;
                    case 2:
                        viewType = "area";
                        break;
                    case 3:
                        viewType = "areaspline";
                        break;
                    case 4:
                        viewType = "column";
                        break;
                    case 5:
                        viewType = "bar";
                        break;
                    case 6:
                        break;
                    case 7:
                        viewType = "scatter";
                        break;
                    case 8:
                        viewType = "arearange";
                        break;
                    case 9:
                        viewType = "areasplinerange";
                        break;
                    case 11:
                        viewType = "columnrange";
                        break;
                    default:
                        break;
                }
                data.put("type", viewType);
            }
            if (this.xValues != null) {
                data.put("x", xValues);
            }
            if (this.yValues != null) {
                data.put("y", yValues);
            }
            if (this.nameValues != null) {
                data.put("name", nameValues);
            }
            if (this.seriesName != null) {
                data.put("seriesname", this.seriesName);
            }
            if (this.seriesColor != null) {
                data.put("seriescolor", this.seriesColor);
            }

            if (this.dataType != null) {
                String type = "data";
                // Ordinal 0 (Array) keeps "data"; 1 and 2 give "xml" and "json".
                switch (this.dataType.ordinal()) {
                    case 0:
                        break;
                    case 1:
                        type = "xml";
                        break;
                    case 2:
                        type = "json";
                        break;
                }
                data.put("chartDataType", type);
            }
            // These flags are strings, not JSON booleans.
            data.put("drilldown", this.drilldown ? "true" : "false");
            data.put("showZeroValue", this.showZeroValue ? "true" : "false");
            data.put("showNegativeValue", this.showNegativeValue ? "true" : "false");

            /** DATA LABEL Starts **/
            if (0.0f != 0.0f) {
                data.put("dataLabelx", Float.toString(0.0f));
            }
            if (0.0f != 0.0f) {
                data.put("dataLabely", Float.toString(0.0f));
            }

            if (0.0f != 0.0f) {
                data.put("dataLabelborderWidth", Float.toString(0.0f));
            }
            if (0.0f != 0.0f) {
                data.put("dataLabelborderRadius", Float.toString(0.0f));
            }
            data.put("crop", this.crop ? "true" : "false");
            data.put("visible", this.visible ? "true" : "false");

            String enabled = this.enabled ? "true" : "false";
            data.put("enabled", enabled);
            if (0.0f != 0.0f) {
                data.put("dataLabelpadding", Float.toString(0.0f));
            }
            if (0.0f != 0.0f) {
                data.put("dataLabelrotation", Float.toString(0.0f));
            }

            if (0.0f != 0.0f) {
                data.put("fontSize", Float.toString(0.0f) + "px");
            }
            if (0.0f != 0.0f) {
                data.put("dataLabelconnectorPadding", Float.toString(0.0f));
            }
            if (0.0f != 0.0f) {
                data.put("dataLabelconnectorWidth", Float.toString(0.0f));
            }
            if (0.0f != 0.0f) {
                data.put("dataLabeldistance", Float.toString(0.0f));
            }
            // dataLabelsoftConnector is always the string "false".
            data.put("dataLabelsoftConnector", "false");
        } catch (Exception e) {
        }
        return data.toString();
    }
}
