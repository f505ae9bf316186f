/*
 * Activity that only runs the base onCreate; it sets no content view and keeps no state.
 */
package com.solteto.nxchartframe;

import android.app.Activity;
import android.os.Bundle;

public class NXChartViewActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
