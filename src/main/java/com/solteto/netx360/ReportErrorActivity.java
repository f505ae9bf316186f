package com.solteto.netx360;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the start-up failure that BaseApp.reportError hands over in the ERROR_MESSAGE extra. It runs
 * in its own process, so it stays up after the app's process exits.
 */
public class ReportErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setText(getIntent().getStringExtra("ERROR_MESSAGE"));
        setContentView(message);
    }
}
