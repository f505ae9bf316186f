package com.solteto.nxlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

/**
 *  Overrides the auto complete view, and adds a
 *  750 msec delay and, optionally, can animate a progress
 *  bar as the loading indicator.
 */
public class DelayAutocompleteView extends AutoCompleteTextView {

    /**
     * Delay in milliseconds, passed straight to sendMessageDelayed.
     */
    public int autoCompleteDelay = 750;
    public ProgressBar loadingIndicator;

    //Handler для "задержки" обновления постоклика автокомплита
    public Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DelayAutocompleteView.super.performFiltering((CharSequence)msg.obj, msg.arg1);
        }
    };

    public DelayAutocompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(GONE);
        }

        super.onFilterComplete(count);
    }

    /**
     * Each call cancels the pending message and posts a new one, so only the last text within the
     * delay is filtered. Keys typed at 0, 200 and 400 ms lead to one filter at 1150 ms.
     */
    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        // The indicator stays visible until onFilterComplete hides it.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(VISIBLE);
        }

        delayHandler.removeMessages(100);
        delayHandler.sendMessageDelayed(delayHandler.obtainMessage(100, text), autoCompleteDelay);
    }

    /**
     * Use this to control the delay on the AutoCompleteTextView (> 0 msec)
     * @param newDelay delay in msec
     */
    public void setAutoCompleteDelay(int newDelay) {
        this.autoCompleteDelay = newDelay;
    }

    /**
     * Optional progress bar allows you to see the loading indicator animating
     * during the filtration process.
     * @param loadingIndicator progress bar shown while filtering, or null
     */
    public void setLoadingIndicator(ProgressBar loadingIndicator) {
        this.loadingIndicator = loadingIndicator;

    }
}
