package app.workbook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;

import java.util.ArrayList;

/**
 * This is a subclass of Android provided "BaseAdapter".
 * Following important methods are overridden in this class.
 *
 * getCount: This method returns the number of items in the list
 * getItem: This method returns the item at a given position
 * getItemId: This method returns the index at a given position
 * getView : Android calls this method and uses returned view for displaying the item at the given position. We override this method to return our customized row.
 *
 */
public class NavigationAdapter extends BaseAdapter {

	public ArrayList<TextHolder> items;
	public Context context;
	
	public ScreenFragment styler;
	public TextView titleView;  
	/**
	 * Holds the tag of the last parent seen by getView; getDropDownView reuses it, so drop-down
	 * sizing follows the last getView call.
	 */
	public String screenTag = null;
	
	public NavigationAdapter(final Context context, final ArrayList<TextHolder> items){	
		this.items= items;
		this.context = context;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Called by Android to get the row view at the given position.
	 * The convertView is reused when it is not null.
	 *
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(convertView== null){
			convertView = inflater.inflate(R.layout.list_item_title_navigation, null);
		}
		// titleView only ever holds the row most recently bound.
		titleView = (TextView)convertView.findViewById(R.id.txtTitle);
		/**
		 * The tag of the parent view selects the text style of the row
		 */
		if(parent!=null)
		{
		// String.valueOf turns a null tag into "null", so screenTag is never null after this and
		// untagged parents fall to the white default.
		screenTag =	String.valueOf(parent.getTag());
		}
		if(screenTag!=null){
		 if(screenTag.equalsIgnoreCase("TradeType"))
		{
			titleView.setTextColor(Color.BLACK);
			
		}else if(screenTag.equalsIgnoreCase("AcctNotes"))
		{
			 // Plain setTextSize is in sp, the same unit given explicitly for "otp".
			 titleView.setTextSize(16);
			titleView.setTextColor(Color.BLACK);
			
		}
		else if(screenTag.equalsIgnoreCase("otp"))
		{
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			titleView.setTextColor(Color.BLACK);
			
		}
		else
		{
			titleView.setTextColor(Color.WHITE);
		}
		
		}else
		{
			titleView.setTextColor(Color.WHITE);
		}
		
		if(screenTag!=null){
		// Watchlist rows are cut to one line with a trailing ellipsis.
		if(screenTag.equalsIgnoreCase("watchlist"))
		{
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setMaxLines(1);
		}
		
		}
		titleView.setText(items.get(position).text);
		return convertView;
	
}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_title_navigation, null);
		}
		
		// Drop-down rows use txtList, black text on a white background, unlike getView's txtTitle.
		titleView = (TextView)convertView.findViewById(R.id.txtList);
		  titleView.setTextColor(Color.BLACK);
		if(styler!=null){
			// Lets the styling fragment adjust the row after the default colour and before the
			// text is set.
			styler.onTextChanged(titleView,position);
		}
		if(screenTag!=null && screenTag.equalsIgnoreCase("otp"))
		{
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
		}
		
		titleView.setText(items.get(position).text);
		convertView.setBackgroundColor(Color.WHITE);
		return convertView;
	}

	

}
