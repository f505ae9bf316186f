/*
 * Handles key events on a WebView so that pressing Back steps back through the page history
 * instead of leaving the screen.
 */
package app.checkdeposit.bridge;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.solteto.nxcheckdeposit.views.CheckDepositWebView;

public class BackKeyListener implements View.OnKeyListener {
    public BackKeyListener(CheckDepositWebView webView){
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            WebView webView = (WebView) v;
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Only a key-down Back with history to return to is consumed by returning
                    // true; otherwise false lets the activity handle Back as usual, such as
                    // closing the screen.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }
}
