/*
 * Turns a list of message maps into pages that each hold two consecutive messages, and renders a
 * page per position in the flip_view layout. For each half of the page, the headline, time and
 * type are set as HTML text, the type is colored by its value, and the body is loaded into a
 * WebView. getCount multiplies the page count by repeatCount, and getView wraps positions with a
 * modulo, so the pages repeat when repeatCount is above one. The back image calls
 * pager.onBackPressed, so pager must be assigned before a page can be tapped.
 */
package alerts.fyi;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteto.netx360.R;
import com.solteto.nxmyday.FlipViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter showing two messages per page. It fills the static FlipViewAdapter.pages list and reads
 * pages back from its own copy of that list.
 */
public class FlipViewAdapter extends BaseAdapter {
    /**
     * One page: the first message's headline, publish time, type and body, then the second's.
     */
    public static class FlipItem {
        public String headline;
        public String pubTime;
        public String type;
        public String body;
        public String headline2;
        public String pubTime2;
        public String type2;
        public String body2;

        public FlipItem(String headline, String pubTime, String type, String body,
                        String headline2, String pubTime2, String type2, String body2) {
            this.headline = headline;
            this.pubTime = pubTime;
            this.type = type;
            this.body = body;
            this.headline2 = headline2;
            this.pubTime2 = pubTime2;
            this.type2 = type2;
            this.body2 = body2;
        }
    }

    /** The pages of the most recently built adapter. */
    public static final List<FlipItem> pages = new ArrayList<FlipItem>();

    /**
     * Number of times the page list is repeated in getCount; with 3 pages and a value of 2 there
     * are 6 positions, and position 4 shows page 4 % 3 = 1.
     */
    public int repeatCount = 1;
    public List<FlipItem> items = null;
    public LayoutInflater inflater;
    public ArrayList<HashMap<String, Object>> flipData = new ArrayList<HashMap<String, Object>>();
    /**
     * Never assigned in this class; the owner has to set it before the back image is tapped.
     */
    public FlipViewActivity pager;

    public FlipViewAdapter(Context context,
                           ArrayList<HashMap<String, Object>> flipviewlist) {
        super();
        // The list is static and shared; each adapter keeps its own copy of the pages it built.
        pages.clear();
        // The caller's list is kept by reference; the pages, however, are built once here and do
        // not follow later changes to it.
        this.flipData = flipviewlist;
        
        inflater = LayoutInflater.from(context);
        	// each item holds two consecutive entries; an odd last entry gets an empty second half
        	for(int i=0;i<this.flipData.size();i+=2)
        	{
        		if(i<this.flipData.size()-1)
        		{       		
        			// String.valueOf turns a missing key into the text "null", so an entry without
        			// "messageBody" shows "null" as its body.
        			pages.add(new FlipItem(String.valueOf(this.flipData.get(i).get("headlineText")),String.valueOf(this.flipData.get(i).get("msgPubStartTime")), String.valueOf(this.flipData.get(i).get("messageType")),String.valueOf(this.flipData.get(i).get("messageBody")),String.valueOf(this.flipData.get(i+1).get("headlineText")),String.valueOf(this.flipData.get(i+1).get("msgPubStartTime")), String.valueOf(this.flipData.get(i+1).get("messageType")),String.valueOf(this.flipData.get(i+1).get("messageBody"))));
        		}
        		else
        		{
        			pages.add(new FlipItem(String.valueOf(this.flipData.get(i).get("headlineText")),String.valueOf(this.flipData.get(i).get("msgPubStartTime")), String.valueOf(this.flipData.get(i).get("messageType")),String.valueOf(this.flipData.get(i).get("messageBody")),"","","",""));
        		}

        	}
        	// For example, 5 entries give 3 pages (entries 0-1, 2-3 and 4 with an empty second
        	// half), and an empty list gives 0 pages and a count of 0.
        	this.items = new ArrayList<FlipItem>(pages);
    }

    @Override
    public int getCount() {
    	// Must agree with the modulo in getView, which maps every position below this count back
    	// onto a page.
    	return (items.size() * repeatCount);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the FlipItem, so callers of getItem get an Integer
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlipItem data = null;
        FlipItem data1 = null;

        if (convertView == null) {
            // A recycled view keeps its earlier texts, colors and WebView content until getView
            // sets them again below.
            convertView = inflater.inflate(R.layout.flip_view, null);
            Log.d("FlipView", String.format("created new view from adapter: %d", position));
        } 

        ImageView comm_back = (ImageView) convertView.findViewById(R.id.comm_back);
        // A new listener is attached on every bind, replacing the one from the view's previous
        // position.
        comm_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	pager.onBackPressed();
            }
        });         
        // Both halves of a page come from the same FlipItem: the first half uses its plain fields
        // and the second half its fields ending in 2.
        data = items.get(position % items.size());
        data1 = items.get(position % items.size());


     TextView title = (TextView) convertView.findViewById(R.id.title);

        title.setText(Html.fromHtml(data.headline));
         TextView asOfDate = (TextView) convertView.findViewById(R.id.asOfDate);
        asOfDate.setText(Html.fromHtml(data.pubTime));
        TextView messageType =(TextView) convertView.findViewById(R.id.messageType);
    	messageType.setText(Html.fromHtml(data.type));
    	
    	// Three type labels get their own colors; any other value leaves the current text color as
    	// it is.
    	if(data.type.equals("NetX Message"))
    	{
    		messageType.setTextColor(Color.parseColor("#009688"));
    	}
    	else if(data.type.equals("Announcement"))
    	{
    		messageType.setTextColor(Color.parseColor("#039be5"));
    	}
    	else if(data.type.equals("Login Message"))
    	{
    		messageType.setTextColor(Color.parseColor("#ff6f00"));
    	}
    	WebView description = (WebView) convertView.findViewById(R.id.description);
    	// The body is loaded as HTML, so markup in messageBody is rendered rather than shown as
    	// text.
    	description.loadData(data.body, "text/html; charset=utf-8", "UTF-8");

    	if(data1!= null)
    	{
    		TextView title1 = (TextView) convertView.findViewById(R.id.title1);
        	// For the empty second half of an odd last page, every field is "", so this half shows
        	// blank text and an empty WebView.
        	title1.setText(Html.fromHtml(data1.headline2));
        	TextView asOfDate1 = (TextView) convertView.findViewById(R.id.asOfDate1);
        	asOfDate1.setText(Html.fromHtml(data1.pubTime2));
        	TextView messageType1 =(TextView) convertView.findViewById(R.id.messageType1);
        	messageType1.setText(Html.fromHtml(data1.type2));
        	
        	if(data1.type2.equals("NetX Message"))
        	{
        		messageType1.setTextColor(Color.parseColor("#009688"));
        	}
        	else if(data1.type2.equals("Announcement"))
        	{
        		messageType1.setTextColor(Color.parseColor("#039be5"));
        	}
        	else if(data1.type2.equals("Login Message"))
        	{
        		messageType1.setTextColor(Color.parseColor("#ff6f00"));
        	}
        	WebView description1 = (WebView) convertView.findViewById(R.id.description1);
        	description1.loadData(data1.body2, "text/html; charset=utf-8", "UTF-8");
    	}
    	
    	
        return convertView;
    }
}
