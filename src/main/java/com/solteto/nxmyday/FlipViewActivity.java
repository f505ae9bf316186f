/*
 * Shows a list of response records in a full-screen FlipView. onCreate takes the serialized
 * "Response" list from the launching intent and marks the window secure. On API 28 and later, when
 * running outside the main package process, it gives WebView a per-process data directory suffix.
 * It then builds a FlipViewAdapter over the records, gives the adapter a reference back to this
 * activity, and makes the FlipView the content view. Pause and resume are forwarded to the
 * FlipView.
 */
package com.solteto.nxmyday;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ui.flip.FlipView;
import alerts.fyi.FlipViewAdapter;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlipViewActivity extends Activity
{

    public FlipView pager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ArrayList<HashMap<String, Object>> Response = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("Response");
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // WebView data directories must differ per process on API 28+
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = null;
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            // The current process name is found by matching this pid among the running processes.
            // It stays null if none matches.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == android.os.Process.myPid()) {
                    processName = process.processName;
                    break;
                }
            }

            if (!getPackageName().equals(processName)) {
                try {
                    // The suffix has to be set before any WebView exists in the process, which is
                    // why this runs before the FlipView is built.
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    //Silently ignore exception
                }
            }
        }

        pager = new FlipView(this,1);
        FlipViewAdapter p = new FlipViewAdapter(this, Response);
        p.pager = this;
        pager.setAdapter(p);
        setContentView(pager);



    }
    @Override
    public void onPause() {
        super.onPause();
        pager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pager.onResume();
    }

    @Override
    public void onBackPressed() {
        PrintStream out = System.out;
        super.onBackPressed();
    }


}
