/*
 * Makes WebLoginFragment's progress bar visible and raises it above the WebView; it is posted to
 * the main looper when a page starts loading.
 */
package app.auth;

import android.view.View;

public class ShowProgressRunnable implements Runnable {

    public final WebLoginFragment fragment;

    public ShowProgressRunnable(WebLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.bringToFront();
    }
}
