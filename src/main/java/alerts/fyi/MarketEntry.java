/*
 * Plain holder for one market row: display data plus open and close times, an open flag and the
 * milliseconds until the next change, which MarketHoursAdapter fills in.
 */
package alerts.fyi;

import android.widget.ImageView;

import java.util.Date;

public class MarketEntry {

	
	public int flagResId;
	public String exchangeName;
	public String statusText;
	public ImageView flagView;
	public ImageView icon;
	public boolean isOpen;
	public Date closeTime;
	public Date openTime;
	public long remainingMillis;
	
	public MarketEntry(){
		
	}
	
	public MarketEntry(int flagResId,
			String exchangeName, String statusText, ImageView flagView, ImageView icon) {
		this.flagResId = flagResId;
		this.exchangeName = exchangeName;
		this.statusText = statusText;
		this.flagView = flagView;
		this.icon = icon;
	}

}
