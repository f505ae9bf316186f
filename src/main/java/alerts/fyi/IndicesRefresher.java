package alerts.fyi;

import android.os.CountDownTimer;

/**
 * CountDownTimer needs a thread with a Looper. With Long.MAX_VALUE as its length, the ticks
 * effectively never end.
 */
public class IndicesRefresher implements Runnable {
	public final MarketIndicesFragment owner;

	public IndicesRefresher(MarketIndicesFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// nudge the indices list every 50 ms for as long as the timer runs
		new CountDownTimer(Long.MAX_VALUE, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				owner.indicesList.listView.scrollBy(20, 0);
			}
			@Override
			public void onFinish() {

			}
		}.start();
	}
}
