/*
 * Holds chart-wide size, border and behaviour flags and turns them into a JSON string, which
 * ChartView sends to the page's chart object. If a put fails, the error is logged and the keys
 * written before it are still returned.
 */
package app.chart;

import android.util.Log;

import org.json.JSONObject;

public class ChartOptions {
    public float width;
    public float height;
    public float borderWidth;
    public boolean ignoreHiddenSeries = true;
    public boolean inverted = false;
    public boolean polar = false;
    public boolean showAxes = false;
    public String borderColor;
    public boolean reflow = true;
    public boolean gradientColor = false;
    public boolean animation = false;

    public String toJson() {
        JSONObject chart = new JSONObject();

        try {
            // org.json removes a key when it is put with null, so zoomtype never appears in the
            // result.
            chart.put("zoomtype", null);
            // Zero means unset, so a 0 height or width is left out, while borderWidth is always
            // written, even as 0. A NaN or infinite size makes put throw; the exception is logged
            // and the output stops at that key.
            if (height != 0.0f) {
                chart.put("height", this.height);
            }
            if (width != 0.0f) {
                chart.put("width", this.width);
            }
            chart.put("borderWidth", this.borderWidth);
            chart.put("borderRadius", 0.0f);

            if (this.borderColor != null) {
                chart.put("borderColor", this.borderColor);
            }

            // Each flag is written as the string "true" or "false" rather than as a JSON boolean.
            chart.put("ignoreHiddenSeries", this.ignoreHiddenSeries ? "true" : "false");

            chart.put("inverted", this.inverted ? "true" : "false");

            chart.put("polar", this.polar ? "true" : "false");
            chart.put("reflow", this.reflow ? "true" : "false");
            chart.put("showAxes", this.showAxes ? "true" : "false");
            chart.put("gradientColor", this.gradientColor ? "true" : "false");
            chart.put("animation", this.animation ? "true" : "false");
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }

        return chart.toString();
    }
}
