/*
 * Handles the back key for the login WebView. On key-down it closes the hosting activity once
 * webLoginView.backPressed is set, and otherwise steps back through the WebView's history. The
 * view it is registered on must be a WebView, because onKey casts it.
 */
package app.auth;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.solteto.nxlogin.UserIdWebLoginView;

public class BackKeyListener implements View.OnKeyListener {

    public final UserIdWebLoginView webLoginView;

    public BackKeyListener(UserIdWebLoginView webLoginView) {
        this.webLoginView = webLoginView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            WebView webView = (WebView) v;
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webLoginView.backPressed) {
                        webLoginView.getActivity().finish();
                        return true;
                    }
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    break;
            }
        }
        // Returning false lets the system handle the key, including key-up events and back with no
        // history left.
        return false;
    }
}
