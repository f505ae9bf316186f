package app.chart;

import app.util.BundleUtils;

import android.util.Log;

import org.json.JSONObject;

public class ChartTitleOptions extends ChartOptions {
    public Alignment align = Alignment.NXChartAlignmentCenter;
    public VerticalAlignment verticalAlign = VerticalAlignment.NXChartVerticalAlignmentTop;
    public String subtitle;
    public String text;
    /**
     * Horizontal offset of the title from its alignment, in pixels.
     */
    public float x;

    /**
     * Replaces the inherited chart JSON. Only text, align, verticalAlign and x are written, so
     * subtitle and the ChartOptions fields never reach the page.
     */
    @Override
    public String toJson() {
        JSONObject title = new JSONObject();
        try {
            if (this.text != null) {
                title.put("text", this.text);
            }
            title.put("align", BundleUtils.alignmentName(align));
            title.put("verticalAlign", BundleUtils.verticalAlignmentName(verticalAlign));
            title.put("x", this.x);
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }

       return title.toString();
    }
}
