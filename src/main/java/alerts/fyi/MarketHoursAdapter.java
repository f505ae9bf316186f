/*
 * Lists markets with a live status line. For each row it moves the entry's open and close times
 * onto today, rolls them by a day where needed, decides whether the market is open now and formats
 * a countdown to the next close or open. The status text, open flag, adjusted times and remaining
 * time are written back into the MarketEntry objects, so each pass starts from the times stored by
 * the last one. updateEntries swaps in a new array and reports the first entry's remaining
 * milliseconds. getView inflates a new row each time and recomputes its status.
 */
package alerts.fyi;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MarketHoursAdapter extends ArrayAdapter<MarketEntry> {

	public int layoutResourceId;
	public Context context;
	public MarketEntry[] entries = null;

	public MarketHoursAdapter(Context context, int layoutResourceId,
			MarketEntry[] entries) {
		super(context, layoutResourceId, entries);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.entries = entries;
	}

	/**
	 * Day arithmetic runs in the current default time zone.
	 */
	public final Date addDays(Date date, int days) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.DATE, days); //minus number would decrement the days
	    return cal.getTime();
	}
		
	/**
	 * Splits a millisecond span into hours, minutes and seconds and drops whole days. For example,
	 * 3,723,000 ms gives 01 hours 02 min 03 sec, and 90,000,000 ms (25 h) shows 01 hours.
	 * isCountdown chooses CLOSES in the fixed color or OPENS in grey; showTime chooses the HTML
	 * form over plain text.
	 */
	public String formatCountdown(boolean isCountdown, long time, boolean showTime) {

		long seconds = (time / 1000) % 60;
		long minutes = (time / (1000 * 60)) % 60;
		long hours = (time / (1000 * 60 * 60)) % 24;

		String statusText = "";

		if (showTime) {
			statusText = String.format(
					"<font color=%s>%s in <b>%02d</b> hours <b>%02d</b> min <b>%02d</b> sec</font>",
					isCountdown ? "#39B54A" : "grey", isCountdown ? "CLOSES" : "OPENS",
							hours, minutes, seconds);
			return statusText;
		}

		statusText = String.format("%s in %02d hours %02d min %02d sec",
				isCountdown ? "CLOSES" : "OPENS", hours, minutes, seconds);
		return statusText;
	}

	public String computeStatus(int index) {

		SimpleDateFormat dateFormat = null;
				
		SimpleDateFormat timeFormat = null;

		TimeZone eastcoast = TimeZone.getTimeZone("America/New_York");
		// This changes the default time zone for the whole process, so all later Date formatting
		// and Calendar work uses New York time.
		TimeZone.setDefault(eastcoast);

		SimpleDateFormat simpleDateformat = null;
		Date nowDate = null;
		
		try {
			nowDate = new Date(); // obtain it from local system
		}
		catch (Exception e2)
		{
			  Log.e("Exception", "Exception caught", e2);   
			 nowDate = new Date();   
		}
		 		
	       nowDate.toString();
	       
	       simpleDateformat = new SimpleDateFormat("dd/MM/yyyy HH:mm");    
	       
		try {
		    	if (this.entries != null)
		    	{
		    		if (this.entries[index].openTime != null)
		    		{
		    			if (this.entries[index].closeTime != null)
		    			{
		    				// this is not efficient its called on every repaint
		    				String[] oneSplit = this.entries[index].openTime.toString().split(" ");
		    				
		    				if (oneSplit.length > 0)
		    				{
		    					// Date.toString puts the time of day in its fourth field. An open
		    					// time of exactly midnight counts as closed all day: the grey
		    					// Market Closed label is returned, and isOpen and remainingMillis
		    					// are left unchanged.
		    					if (oneSplit[3].equalsIgnoreCase("00:00:00"))
		    					{
		    						this.entries[index].statusText = String.format(
		    								"<font color=%s>Market Closed</font>",
		    												 "grey");
		    						return this.entries[index].statusText;
		    					}
		    				}
		    				dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		    				timeFormat = new SimpleDateFormat("HH:mm:ss");
		    				
		    				// move the open and close times onto today's date
		    				this.entries[index].openTime = simpleDateformat.parse((dateFormat.format(new Date()) + " " + timeFormat.format(this.entries[index].openTime)));
		    				this.entries[index].closeTime = simpleDateformat.parse((dateFormat.format(new Date()) + " " + timeFormat.format(this.entries[index].closeTime)));  	
		    			}
		    		}
		    	}

		       // throws, and is logged, when a time is missing
		       nowDate.toString(); 
		       this.entries[index].openTime.toString(); 
		       this.entries[index].closeTime.toString(); 
		} catch (ParseException e) {  
			  Log.e("Exception", "Exception caught", e);   
		} catch (Exception e) {  
			  Log.e("Exception", "Exception caught", e);   
		}
		
			try {
		    	if (this.entries != null)
                {
				// This handles windows that cross midnight, where the open time is later than the
				// close time (for example open 18:00, close 06:00). At 20:00 the close moves to
				// tomorrow; at 03:00 the open moves to yesterday. Either way the current time
				// falls inside the window.
				if ((this.entries[index].openTime.after(this.entries[index].closeTime)) && (nowDate.after(this.entries[index].openTime)))
				{
					this.entries[index].closeTime = addDays(this.entries[index].closeTime, 1);
				}
				else if ((this.entries[index].openTime.after(this.entries[index].closeTime)) && (nowDate.before(this.entries[index].openTime)))
				{
					this.entries[index].openTime = addDays(this.entries[index].openTime, -1);
				}
				
				// Catches a window that is still inverted, such as when now equals the open time
				// exactly and neither branch above ran.
				if ((this.entries[index].openTime.after(this.entries[index].closeTime)))
				{
					this.entries[index].closeTime = addDays(this.entries[index].closeTime, 1);					
				}
				
				// Once both times have passed, the whole window moves to tomorrow, so the
				// countdown targets the next open. For example, with open 09:30, close 16:00 and
				// now 17:00, the next open is 09:30 tomorrow.
				if ((nowDate.after(this.entries[index].openTime)) && (nowDate.after(this.entries[index].closeTime)))
				{
					this.entries[index].closeTime = addDays(this.entries[index].closeTime, 1);
					this.entries[index].openTime = addDays(this.entries[index].openTime, 1);
				}
                }
			
		    	if (this.entries != null)
                {
				 // The market counts as open when now is strictly after the open time and at or
				 // before the close time.
				 if (nowDate.compareTo(this.entries[index].openTime) > 0)
					 if (nowDate.compareTo(this.entries[index].closeTime) <= 0)
            	                          this.entries[index].isOpen = true;
				 else 
            	                     this.entries[index].isOpen = false;
				 else 
             	                     this.entries[index].isOpen = false;
                }
				
				long time = 0;
				
				if (this.entries != null)
                {
				// When open, the countdown runs to the close; otherwise it runs to the next open.
				if (this.entries[index].isOpen)
					time = this.entries[index].closeTime.getTime() - nowDate.getTime();
				else
					time = this.entries[index].openTime.getTime() - nowDate.getTime();							  
				}
				
				if (this.entries != null)
                {
				this.entries[index].statusText = formatCountdown(this.entries[index].isOpen, time, true);
						this.entries[index].remainingMillis = time;
				return this.entries[index].statusText;
                }
				
			} catch (Exception e1) {
				
				  Log.e("Exception", "Exception caught", e1);   
			}  
			// Returns empty text when entries is null or when the index is outside the array,
			// because the exception is caught above.
			return "";
	}
	
	public String updateEntries(MarketEntry[] updateEntries)
	{
		// Only entry 0 is computed. The normal result is its remainingMillis as a decimal string.
		// If reading entry 0 throws, the status text is returned instead, which is "" for a null
		// or empty array.
		this.entries = updateEntries;
		String result = null;
		try{
		 result = computeStatus(0);
		 result = String.valueOf(this.entries[0].remainingMillis);
		}
		catch (Exception e)
		{
			  Log.e("Exception", "Exception caught", e);   
		}
				
		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		LayoutInflater inflater = ((Activity) this.context)
				.getLayoutInflater();

		// convertView is not reused; a new row is inflated for every position.
		row = inflater.inflate(this.layoutResourceId, parent, false);

		MarketEntry eventInfo = this.entries[position];

		TextView exchangeNameTV = (TextView) row
				.findViewById(ViewIds.exchangename);
		exchangeNameTV.setText(eventInfo.exchangeName);

		TextView statusTextTV = (TextView) row.findViewById(ViewIds.statustext);

		// Status is recomputed each time a row is bound and is read as HTML, which is why the HTML
		// form is requested.
		statusTextTV.setText(Html.fromHtml(computeStatus(position)));

		ImageView flagNameV = (ImageView) row.findViewById(ViewIds.flagname);
		flagNameV.setImageResource(eventInfo.flagResId);

		return row;
	}

}
