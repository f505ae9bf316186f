/*
 * Reads the current local time once per run and sets the second, minute and hour hand images of
 * the shared MarketClockView to fixed angles. It then stamps the first market row with the time,
 * refreshes the adapter, and shows either the flag or the icon on each row depending on whether
 * that market is open. Any exception is logged and does not escape run().
 */
package alerts.fyi;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.solteto.nxmyday.MarketClockView;

import java.util.Date;

public class ClockHandsUpdater implements Runnable {

	public final MarketClockView clockView;

	public ClockHandsUpdater(MarketClockView marketClockView) {
		this.clockView = marketClockView;
	}

	@Override
	public void run() {
		try {

			Date date = new Date();
			int hrs = date.getHours();
			int mins = date.getMinutes();
			int secs = date.getSeconds();

			clockView.unusedIcon3 = (ImageView) clockView.rootView
					.findViewById(ViewIds.sechand);
			// Each second is 6 degrees. With zero duration and fillAfter, the hand jumps straight
			// to the end angle and stays there, so secs=15 leaves it at 90 degrees. It pivots at
			// the image's horizontal centre and 80% of its height.
			RotateAnimation secHandAnimation = new RotateAnimation(
					(secs - 1) * 6, secs * 6, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.8f);
			secHandAnimation.setInterpolator(new LinearInterpolator());
			secHandAnimation.setDuration(0);
			secHandAnimation.setFillAfter(true);
			clockView.unusedIcon3.startAnimation(secHandAnimation);

			clockView.unusedIcon2 = (ImageView) clockView.rootView
					.findViewById(ViewIds.minhand);
			// Start and end are equal, so the minute hand is simply placed at mins*6 degrees; 45
			// minutes gives 270.
			RotateAnimation minHandAnimation = new RotateAnimation((mins) * 6,
					mins * 6, Animation.RELATIVE_TO_SELF, 0.3f,
					Animation.RELATIVE_TO_SELF, 0.95f);
			minHandAnimation.setInterpolator(new LinearInterpolator());
			minHandAnimation.setDuration(0);
			minHandAnimation.setFillAfter(true);
			clockView.unusedIcon2.startAnimation(minHandAnimation);

			clockView.unusedIcon1 = (ImageView) clockView.rootView
					.findViewById(ViewIds.hrhand);

			float startangle, endangle;
				// The hour hand makes one turn per 24 hours and ignores minutes, so hrs=18 gives
				// 270 degrees.
				startangle = ((float)hrs/24) *360;
				endangle = ((float)hrs/24) *360;


			RotateAnimation hrHandAnimation = new RotateAnimation(
					startangle,
					endangle,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.95f);
			hrHandAnimation.setInterpolator(new LinearInterpolator());
			hrHandAnimation.setDuration(0);
			hrHandAnimation.setFillAfter(true);
			clockView.unusedIcon1.startAnimation(hrHandAnimation);

			// An empty marketRows array throws here, and the catch below logs it. The adapter is
			// given the row array before notifyDataSetChanged so it redraws from these rows.
			clockView.marketRows[0].statusText=new Date().toString();
			clockView.marketAdapter.entries=clockView.marketRows;
			clockView.marketAdapter.notifyDataSetChanged();
			for (MarketEntry me : clockView.marketRows) {

				// Open rows show the flag and hide the icon, and closed rows do the reverse.
				// INVISIBLE keeps each view's space, so the row layout does not shift.
				if(me.isOpen){
					me.flagView.setVisibility(View.VISIBLE);
					me.icon.setVisibility(View.INVISIBLE);
				}else{
					me.flagView.setVisibility(View.INVISIBLE);
					me.icon.setVisibility(View.VISIBLE);
				}


			}

		} catch (Exception ex) {
			Log.e("Exception", "Exception caught", ex);
		}


	}

}
