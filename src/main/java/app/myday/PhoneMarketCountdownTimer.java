/*
 * Counts down a given span and, on each tick, writes the remaining time and an opens/closes label
 * into the owning fragment's views.
 */
package app.myday;

import android.os.CountDownTimer;
import android.widget.TextView;

public class PhoneMarketCountdownTimer extends CountDownTimer
{
    public final PhoneMyDayFragment owner;
    public PhoneMarketCountdownTimer(PhoneMyDayFragment owner, final long millisInFuture, final long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override public void onFinish()
    {
    }

    // shows the remaining time as hh:mm:ss on each tick
    @Override public void onTick(long delta)
    {
        // Splits the remaining milliseconds into clock parts: 3,723,000 ms gives 01:02:03, and
        // hours wrap past 24.
        int seconds = (int)(delta/1000)%60;
        int minutes = (int)((delta/(1000*60))%60);
        int hours = (int)((delta/(1000*60*60))%24);
        final String text = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        // getActivity() is null once the fragment is detached, so ticks then change nothing.
        if (this.owner.getActivity() != null)
        {
            this.owner.getActivity().runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if (owner.marketTimeView != null) owner.marketTimeView.setText(text);
                    // The label follows marketHours[0].isOpen, read on the UI thread at each tick.
                    if (owner.marketStatusView != null) owner.marketStatusView.setText(owner.marketHours[0].isOpen ? "CLOSES IN" : "OPENS IN");
                }
            });
        }
    }
}
