/*
 * Countdown timer that, on each tick, writes the remaining time and the market's open/closed label
 * into views held by the MyDayFragment. It also switches those views between a light and a dark
 * theme by the current New York hour. All view work is posted to the fragment's activity UI thread
 * and is skipped while the fragment has no activity; finishing does nothing.
 */
package app.myday;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

public class MarketCountdownTimer extends CountDownTimer {
    public final MyDayFragment fragment;
    public MarketCountdownTimer(MyDayFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() { }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining millis become HH:MM:SS, with hours taken modulo 24; e.g. 3,723,000 ms gives
        // 01:02:03.
        final String timeText = String.format("%02d:%02d:%02d", (int) (millisUntilFinished / (3600 * 1000) % 24),
                (int) (millisUntilFinished / (60 * 1000) % 60),
                (int) (millisUntilFinished / 1000) % 60);

        // getActivity() is null once the fragment is detached, so ticks arriving then change
        // nothing.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timeText != null) {
                        fragment.marketTime.setText(timeText);
                    }

                    if (fragment.marketStatus != null) {
                        // The label follows the first market session: when it is open the
                        // countdown runs to closing, otherwise to opening.
                        fragment.marketStatus.setText(fragment.marketSessions[0].isOpen ? "MARKET CLOSES IN" : "MARKET OPENS IN");
                    }

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeZone(TimeZone.getTimeZone("America/New_York"));
                    int hours = calendar.get(Calendar.HOUR_OF_DAY);
                    // Light theme runs from hour 6 up to and including hour 17 New York time; e.g.
                    // hour 18 or hour 5 picks the dark colors.
                    boolean isMorning = (hours >= 6 && hours < 18);
                    View marketClockView = fragment.marketClockView;

                    if (isMorning) {
                        marketClockView.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        fragment.timerHead.setBackgroundColor(Color.WHITE);
                        fragment.marketStatus.setTextColor(Color.parseColor("#212121"));
                    } else {
                        marketClockView.setBackgroundColor(Color.parseColor("#607d8b"));
                        fragment.timerHead.setBackgroundColor(Color.parseColor("#37474f"));

                        fragment.marketStatus.setTextColor(Color.parseColor("#212121"));
                        fragment.ticker.setTextColor(Color.parseColor("#81d4fa"));
                        fragment.marketTime.setTextColor(Color.parseColor("#81d4fa"));
                        fragment.marketLayout.setBackgroundColor(Color.parseColor("#607d8b"));
                    }

                    fragment.marketHeader.setTextColor(Color.parseColor("#212121"));
                }
            });
        }
    }
}
