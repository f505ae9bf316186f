/*
 * Holds one chart axis's settings and turns some of them into a JSON string for the page's axis
 * objects. ChartView may fill categories from lookupField just before it calls toJson.
 */
package app.chart;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class AxisOptions {
    public boolean allowDecimals = true;
    public Alignment alignment;
    public JSONArray categories;
    public String gridLineColor;
    // Name of the point field whose values fill the categories
    public String lookupField;
    public String title;
    public boolean visible;
    public boolean showLabels = true;
    public boolean showGrid = true;
    public boolean reversed = true;
    public boolean opposite = true;

    public AxisOptions() {
    }

    public String toJson() {
        JSONObject axis = new JSONObject();
        try {
            // Booleans go out as the strings "true" and "false", not JSON booleans. Only
            // allowDecimals, categories and gridLineColor are written; the other fields never
            // reach the output.
            axis.put("allowDecimals", this.allowDecimals ? "true" : "false");
            if (this.categories != null) {
                axis.put("categories", this.categories);
                // endOnTrick is written only together with categories, as the string "false".
                axis.put("endOnTrick", "false");
            }
            if (this.gridLineColor != null) {
                axis.put("gridLineColor", this.gridLineColor);
            }
            // Never completes normally; the exception is logged and the partial object returned
            throw new NullPointerException();
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }
        return axis.toString();
    }
}
