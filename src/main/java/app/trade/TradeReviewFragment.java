/*
 * Shows an order review dialog that lists label/value pairs for an equity or mutual fund order and
 * offers send, edit, cancel and close actions. The caller fills the public fields (labels, values,
 * title, description, productType, isSubmitted and the ticket references) before the fragment
 * resumes. onCreate chooses a frameless full-screen style on phones, onCreateView inflates the
 * layout and shows the stored region, and onResume sizes the window and rebuilds the rows on each
 * resume. On a tablet, rows pair two ordinary fields side by side; on a phone, each field gets its
 * own row. onClick routes each button back into the owning ticket or parent screen.
 */
package app.trade;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

/**
 * productType, labels, values and isSubmitted are read in onResume with no null check, so the
 * caller must set them before the dialog is shown.
 */
public class TradeReviewFragment extends ScreenFragment implements PageView, View.OnClickListener {

	public ImageView closeButton ;
	public View rootView ;
	public TextView titleView,editButton, cancelButton,regionLabel,accountNumberView,orderDescriptionView;
	public Button sendButton ;
	public LinearLayout container, successLayout,descriptionLayout;
	public RelativeLayout bottomActionLayout;
	public View dividerView;
	public String[] labels, values;
	public SharedPreferences prefs ;
	public String region;
	public boolean isSubmitted ;
	public String title;
	public String description;
	public String accountNumber = null; 
	public String productType;
	public String orderNumber;
	public OrderTicket tradeTicket ;
	public MutualFundTradeFragment mutualFundTicket;
	public ScreenFragment parentScreen;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container field set below is the review list inside this layout, not the parent
		// ViewGroup passed in.
		rootView = inflater.inflate(R.layout.tab_mutualfund_review_view, container, false);
		
       this.container = (LinearLayout)rootView.findViewById(R.id.mfTradeReviewViewContainer1);
       
       	// Window.requestFeature only takes effect before the dialog's content is installed, so it
       	// runs here in view creation rather than in onResume.
       	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		   
		prefs = getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);

		// An empty label is shown when the "Region1" preference was never stored.
		region = prefs.getString("Region1","");

		regionLabel = (TextView)rootView.findViewById(R.id.RegionLabel);
		regionLabel.setText(region);

        getDialog().setCanceledOnTouchOutside(false);
		return rootView;
	}	

	@Override
	public void onResume()
	{
		// lifecycle call marked as handled
		super.onResume();
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		if(isTablet(getActivity()))
		{
			// On a tablet the dialog leaves a 100-pixel margin, so a 1280-pixel-wide screen gives
			// a width of 1180.
			params.width = metrics.widthPixels-100;
		}
		else
		{
			params.width = metrics.widthPixels;
		}
		getDialog().getWindow().setAttributes(params);		
		titleView = (TextView) rootView.findViewById(R.id.Review_screen_Title);
		closeButton = (ImageView)rootView.findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		editButton = (TextView)rootView.findViewById(R.id.edit_order);
		editButton.setOnClickListener(this);
		cancelButton = (TextView) rootView.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		sendButton = (Button)rootView.findViewById(R.id.send_order);
		sendButton.setOnClickListener(this);
		accountNumberView = (TextView) rootView.findViewById(R.id.account_number);
		orderDescriptionView = (TextView) rootView.findViewById(R.id.order_description);
		dividerView = rootView.findViewById(R.id.view_1);
		successLayout = (LinearLayout)rootView.findViewById(R.id.success_text1);
		descriptionLayout = (LinearLayout) rootView.findViewById(R.id.description);
		bottomActionLayout = (RelativeLayout)rootView.findViewById(R.id.bottomActionView);

		accountNumber = ((ScreenController)this.activity).getBundle().getString("accountNumber");
		String shortName = ((ScreenController)this.activity).getBundle().getString("ShortName");

		accountNumberView.setText(accountNumber+" "+shortName);
		
		// Only an "Equity" product shows the free-text description. Any other product hides the
		// whole description block.
		if(productType.equals("Equity"))
		{
			orderDescriptionView.setVisibility(View.VISIBLE);
			orderDescriptionView.setText(description);
			
			if(isTablet(getActivity()))
			{
				dividerView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(descriptionLayout!=null)
				descriptionLayout.setVisibility(View.GONE);
		}
		
		// When isSubmitted is true, the bottom send/edit/cancel bar shows and the success block
		// and close icon are hidden. When it is false, the reverse applies.
		if(isSubmitted)
		{
			successLayout.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			bottomActionLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			successLayout.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			bottomActionLayout.setVisibility(View.GONE);
		}
		titleView.setText(title);

		{
			if (isTablet(getActivity())) {
				if(container!=null)
				{
					// Existing rows are cleared first, so a second resume rebuilds the list
					// instead of appending a duplicate set.
					container.removeAllViews();
				}
				
				// labels and values are parallel arrays read at the same index. For labels
				// [Account, Qty, Symbol, Price], the rows are Account+Qty, then Symbol alone (an
				// excluded label), then Price alone (the last index).
				for(int i=0; i<labels.length; i++)
				{
					LinearLayout row =  new LinearLayout(getActivity());
					row.setBackgroundColor(Color.WHITE);
					row.setOrientation(LinearLayout.HORIZONTAL);
					
					row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					Drawable divider = getActivity().getResources().getDrawable(R.drawable.tradecell_divider);
					row.setBackground(divider);
					
					View v;

					v = LayoutInflater.from(getActivity()).inflate(R.layout.trading_card_view, null,false);
					
					bindRow(labels[i], values[i], v);
					
					v.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));						

					// plain fields are paired two per row; symbol, route and extra fields take a full row
					if(!labels[i].equalsIgnoreCase("Symbol")&&!labels[i].equalsIgnoreCase("Symbol Detail")&& 
							!labels[i].equalsIgnoreCase("Symbol/Cusip")&&!labels[i].equalsIgnoreCase("Fund Detail")&&
							!labels[i].equalsIgnoreCase("Symbol To")&&!labels[i].equalsIgnoreCase("Fund Detail To")&&!labels[i].equalsIgnoreCase("Additional Fields")
							&&!labels[i].equalsIgnoreCase("Desk Route 1")&&!labels[i].equalsIgnoreCase("Desk Route 2")&&i!=labels.length-1)

					{
						// Before submission a leading "Indicative Short Rebate %" cell is left
						// out, but its partner cell is still added to the row.
						if(isSubmitted ||  !labels[i].equals("Indicative Short Rebate %"))
						{
							row.addView(v);

						}

						// This moves to the partner index. The loop's own increment then steps
						// past the pair, so each paired row uses two labels.
						i++;
						// second cell of the row
						View cardView = LayoutInflater.from(getActivity()).inflate(R.layout.trading_card_view, null,false);
						bindRow(labels[i], values[i], cardView);
						
						if(labels[i].equals("Transaction"))
						{
							String action = values[i];
						}

						cardView.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));						
						row.addView(cardView);

					}
					else
					{
						// The "Additional Fields" row also gets a top divider on its title, which
						// marks it off from the rows above.
						if(labels[i].equalsIgnoreCase("Additional Fields"))
						{
							Drawable topDivider = getActivity().getResources().getDrawable(R.drawable.tradecell_top_divider);
							TextView tv = (TextView) v.findViewById(R.id.tradeCellLeftTitle);
							tv.setBackground(topDivider);
							
							LinearLayout ll = (LinearLayout)v.findViewById(R.id.tradeCellLeftTitleLayout);
							ll.setBackground(divider);
							
							v.setBackground(divider);
							row.setBackground(divider);
						}
						
						// A weight of 2 lets the single cell span the row. The title and content
						// areas are re-weighted 0.5 to 2.5, a 1:5 split.
						v.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,2));						
						LinearLayout tc = (LinearLayout)v.findViewById(R.id.tradeCellLeftTitleLayout);
						ViewGroup.LayoutParams lp = tc.getLayoutParams();
						tc.setLayoutParams(new  LinearLayout.LayoutParams(lp.width, lp.height, (float) 0.5));	
						
						tc = (LinearLayout)v.findViewById(R.id.tradeCellLeftContentLayout);
						lp = tc.getLayoutParams();
						tc.setLayoutParams(new  LinearLayout.LayoutParams(lp.width, lp.height, (float) 2.5));	
						row.addView(v);
					}
					
					container.addView(row);
				}
			} 
			else 
			{
				if(container!=null)
				{
					container.removeAllViews();
				}
				
				for(int i=0; i<labels.length; i++)
				{
					// The inflated layout is narrowed to its inner tradeCellReviewViewPhone view,
					// and that view is what gets added to the container.
					LinearLayout l  = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.phone_review_confirm_view, null,false);
					l = (LinearLayout)l.findViewById(R.id.tradeCellReviewViewPhone);
					
					TextView lb = (TextView)l.findViewById(R.id.tradeCellLeftTitle);
					lb.setText(labels[i]);

					TextView rl = (TextView)l.findViewById(R.id.reviewFieldLabel);
					rl.setText(values[i]);
					rl.setVisibility(View.VISIBLE);
					
					if(labels[i].equals("Transaction"))
					{
						String action = values[i];
					}
										
					// The "Additional Fields" row drops its separator line.
					if(labels[i].equalsIgnoreCase("Additional Fields"))
					{
						View v = l.findViewById(R.id.separator1);
						v.setVisibility(View.GONE);
					}
					
					container.addView(l);
				}
			}
		}
	}	

	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		// appInstance.restart() runs for every click, including ids that are then ignored.
		appInstance.restart();
		
		if (id == R.id.send_order) {			
			// Sending resets the parent screen and leaves this dialog open, because this branch
			// never reaches dismiss().
			parentScreen.reset();
		}
		else {
			if ((id == R.id.cancel_button)) {
				// Cancel resets the mutual fund form. For equity, it marks the ticket as cleared,
				// gives it a fresh DeskRouteFragment parser and reloads the side template for
				// orderNumber, with orderFields set to null.
				if(!productType.equals("Equity")){
					mutualFundTicket.resetForm();
				}
				else{
				tradeTicket.clearRequested = true; 
				tradeTicket.defaultValuesParser = new DeskRouteFragment(); 
				tradeTicket.orderFields = null ;
				tradeTicket.parseJsonSections(tradeTicket.loadSideTemplate(orderNumber));
				}
			} 
			else if ((id == R.id.close_button)) {
				if(!productType.equals("Equity")){
					mutualFundTicket.resetForm();
				}
				else{
				// Close does the same equity reset as cancel, and also unlocks the ticket's
				// spinner and read-only state.
				tradeTicket.clearRequested = true;
				tradeTicket.dropDownSpinner.setEnabled(true);
				tradeTicket.dropDownSpinner.setClickable(true);
				tradeTicket.readOnly = false;
				tradeTicket.defaultValuesParser = new DeskRouteFragment(); 
				tradeTicket.parseJsonSections(tradeTicket.loadSideTemplate(orderNumber));
				}
			} 
			else if (id != R.id.edit_order) {
				return;
			}

			dismiss();
		}
	}	

	public static boolean isTablet(Context context){
		// Tablet detection comes from a boolean resource, so it follows the device configuration
		// rather than the measured screen size.
		return context.getResources().getBoolean(ConfigIds.isTablet);
	}	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On phones a frameless Holo Light style is used, and onResume then widens the dialog to
        // the full screen width.
        if(!isTablet(getActivity())){
        	this.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
    }

    public void bindRow(String label, String value, View v) {
    	TextView titleCell = (TextView) v.findViewById(R.id.tradeCellLeftTitle);
        titleCell.setText(label);

        TextView valueCell = (TextView) v.findViewById(R.id.reviewFieldLabel);
        
        // Desk route values switch to wrap-content width inside their RelativeLayout parent, while
        // other values keep the layout's own sizing.
        if(label.equalsIgnoreCase("Desk Route 1")||label.equalsIgnoreCase("Desk Route 2"))
        {
            valueCell.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        valueCell.setText(value);
        valueCell.setVisibility(View.VISIBLE);        
	}
    
}
