package app.trade;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderTicket extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	public Button submitButton;
	public EditText currentEdit;
   public String accountNumber = null;
   public String cancelAction = null;
   public Map<String, String> additionalData = new HashMap<>();
   public String baseUrl = null;
   public String fundsDetail = null;
   public String capacityCode = null;
   public String commissionFlag = "NO";
	public Map<String, String> cellValues = new HashMap<>();
	public Map<String, Integer> cellIds = new HashMap<>();
   public Map<String, String> orderFields = new HashMap<>();
   public Dialog confirmDialog;
	public HashMap<String, String> fieldHistory = new HashMap<>();

   public TextView cancelButton2;
   public ImageView helpIcon;

	public HashMap buyToCoverMap = null;

	/**
	 * Accepts only numbers with at most maxDigits characters before the dot and at most precision
	 * after it. For example, "123.45" passes with (3, 2) and fails with (2, 2). A sign or commas
	 * before the dot count toward maxDigits, so "-12.5" has a digitCount of 3.
	 */
	public final boolean isDecimalWithinLimits(String value, int maxDigits, int precision)
	{
		if ( ! isNumeric(value,".")) return(false);
		int digitCount =0;
		int decimalCount =0;
		if (value.indexOf(".") == -1)
			digitCount = value.length();
		else
		{
			digitCount = value.substring(0,value.indexOf(".")).length();
			decimalCount= value.substring(value.indexOf(".")).length()-1;
		}
		if (digitCount > maxDigits )
		{
			return(false);
		}
		if(decimalCount > precision )
		{
			return(false);
		}
		return(true);
	}

	/**
	 * An empty string passes. Any Unicode letter or digit counts, as well as char1.
	 */
	public final boolean isAlphanumericWith(String value, char char1)
	{
		boolean pass = true;
		int stringLength = value.length();
		for(int i = 0; i < stringLength; i++)
		{
			if(Character.isLetterOrDigit(value.charAt(i)) || value.charAt(i) == char1)
				continue;
			pass = false;
			break;
		}
		return pass;
	}

	/**
	 * A null, empty or lone-sign value is rejected. A sign is allowed only in first place, and
	 * commas are stripped before parsing, so "-1,234.5" passes.
	 */
	public final boolean isNumeric(String stringToConvert,String decimal)
	{
		if(stringToConvert == null)
			return false;
		stringToConvert = stringToConvert.trim();
		if(stringToConvert.length() == 1 && (stringToConvert.charAt(0) == '+' || stringToConvert.charAt(0) == '-'))
			return false;
		if(stringToConvert.indexOf("+") > 0 || stringToConvert.indexOf("-") > 0)
			return false;
		if(stringToConvert.length() > 0 && (stringToConvert.charAt(0) == '+' || stringToConvert.charAt(0) == '-'))
			stringToConvert = stringToConvert.substring(1);
		if(stringToConvert.indexOf(" ") > 0)
			return false;
		// More than one dot is rejected.
		if(stringToConvert.indexOf(".") != stringToConvert.lastIndexOf("."))
			return false;
		try
		{
			double d = Double.parseDouble(stringToConvert.replaceAll(",", ""));
		}
		catch(NumberFormatException nFE)
		{
			return false;
		}
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		int id = buttonView.getId();

		// Each box keeps two maps in step: orderFields holds the short code and additionalData
		// holds the display label. Unchecking removes both entries.
		if (id == ResourceIds.r1) {
			// All Or None
			if (isChecked) {
				this.orderFields.put("AdditionalInfoAon", "AON");
				this.additionalData.put("All Or None", "All Or None");
			} else {
				this.orderFields.remove("AdditionalInfoAon");
				this.additionalData.remove("All Or None");
			}
		} else if (id == ResourceIds.r2) {
			// Do Not Increase Shares
			if (isChecked) {
				this.orderFields.put("AdditionalInfoDni", "DNI");
				this.additionalData.put("Do Not Increase Shares","Do Not Increase Shares");
			} else {
				this.orderFields.remove("AdditionalInfoDni");
				this.additionalData.remove("Do Not Increase Shares");
			}
		} else if (id == ResourceIds.r3) {
			// Not Held
			if (isChecked) {
				this.orderFields.put("AdditionalInfoNh", "NH");
				this.additionalData.put("Not Held","Not Held");
			} else {
				this.orderFields.remove("AdditionalInfoNh");
				this.additionalData.remove("Not Held");
			}
		} else if (id == ResourceIds.r4) {
			// Cash
			if (isChecked) {
				this.orderFields.put("AdditionalInfoCash", "CASH");
				this.additionalData.put("Cash - Same Day Settle","Cash - Same Day Settle");
			} else {
				this.orderFields.remove("AdditionalInfoCash");
				this.additionalData.remove("Cash - Same Day Settle");
			}
		} else if (id == ResourceIds.r5) {
			// Do Not Reduce Price
			if (isChecked) {
				this.orderFields.put("AdditionalInfoDnr", "DNR");
				this.additionalData.put("Do Not Reduce Price","Do Not Reduce Price");
			} else {
				this.orderFields.remove("AdditionalInfoDnr");
				this.additionalData.remove("Do Not Reduce Price");
			}
		} else if (id == ResourceIds.r6) {
			// Next Day Settlement
			if (isChecked) {
				this.orderFields.put("AdditionalInfoNd", "ND");
				this.additionalData.put("Next Day Settlement","Next Day Settlement");
			} else {
				this.orderFields.remove("AdditionalInfoNd");
				this.additionalData.remove("Next Day Settlement");
			}
		} else {
			return;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		String title = "";
		// Non-TextView views pass an empty title.
		if (view instanceof TextView) {
			TextView tv = (TextView) view.findViewById(id);
			title = String.valueOf(tv.getText());
		}

		handleAction(id, title, view);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			if(view.getTag() != null) {
				currentEdit = (EditText) view;
				// keep the tagged order field in sync with the edited text
				currentEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						String data = s.toString();
						// The view's tag is the orderFields key, and each edit overwrites that key
						// with the full current text.
						OrderTicket.this.orderFields.put(String.valueOf(view.getTag()), data);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

				});
			}
		} else {
			if(view.getTag() != null && view.getTag().equals("Fund Detail")) {
            TextView textView = (TextView) view.findViewById(ResourceIds.editSymbol);
            if(textView != null) {
               String s = textView.getText().toString();
               // A quote refresh runs only when the symbol is non-empty and differs, ignoring
               // case, from the last one looked up.
               if(s != null && !s.equalsIgnoreCase("") && !s.equalsIgnoreCase(fieldHistory.get("symbol")))
						 {
								// The new symbol is stored before the lookup, so applyQuoteDetails
								// receives the updated history.
								fieldHistory.put("symbol", s);
								applyQuoteDetails(fieldHistory, "");
						 }
            }
			 }

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	/**
	 * The row fills its parent with weight 2. The title and content cells keep their current width
	 * and height and only take the given weights.
	 */
	public void setColumnWeights(View base, float leftTitle, float leftField) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0F);

		base.setLayoutParams(layoutParams);

		LinearLayout leftTitleId = (LinearLayout) base.findViewById(ResourceIds.tradeCellLeftTitleLayout);
		ViewGroup.LayoutParams layoutLeftTitleParams = leftTitleId.getLayoutParams();
		leftTitleId.setLayoutParams(new LinearLayout.LayoutParams(layoutLeftTitleParams.width, layoutLeftTitleParams.height, leftTitle));

		LinearLayout leftContentId = (LinearLayout) base.findViewById(ResourceIds.tradeCellLeftContentLayout);
		ViewGroup.LayoutParams layoutLeftContentParams = leftContentId.getLayoutParams();
		leftContentId.setLayoutParams(new LinearLayout.LayoutParams(layoutLeftContentParams.width, layoutLeftContentParams.height, leftField));
	}

   public String fetchPrice() throws MalformedURLException {
	    // baseUrl is joined to the path as it is, so it must already end with its separator.
	    String target=baseUrl + "indratesrv/rest/getPrice";
      URL urlerve = new URL(target);

	// Create connection
	InputStream is = null;
	OutputStream os = null;
	try
	{
         // The cast only succeeds for an https URL. Any other scheme throws here, and that
         // exception is logged below rather than thrown to the caller.
         HttpsURLConnection myConnection2 = (HttpsURLConnection) urlerve.openConnection();

         myConnection2.setRequestMethod("POST");

         myConnection2.setRequestProperty("User-Agent", "Android");
         myConnection2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

	   String requestData ="account="+accountNumber+"&id="+fundsDetail;

		os = myConnection2.getOutputStream();
	   DataOutputStream wr = new DataOutputStream(os);
	   wr.writeBytes(requestData);
	   wr.flush();
	   wr.close();

	   int respcode = myConnection2.getResponseCode();

	   if( respcode ==200)
	   {
		   is = myConnection2.getInputStream();
       	   BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	       StringBuffer buffer = new StringBuffer();
	       String nextLine ="";
	       while ((nextLine = rd.readLine()) != null)
	       {
		       buffer.append(nextLine);
	       }
	       rd.close();
	       // Lines are joined with no separator between them.
	       capacityCode = buffer.toString();
     	   }
    	}
    	catch( Exception e2)
    	{
	    	Log.e("Exception", "Exception caught", e2);
	}
    	finally
    	{
	    //close any open connections
	    try
		{
	    		if(is != null) is.close();
	    	}
		catch(IOException e)
		{
		//do nothing
	    	}
    		try  {
	    		if(os != null) os.close();
	            }
	        	catch(IOException e)
	        	{
	    		//do nothing
			}
    	}
    	// A non-200 reply or any caught exception leaves capacityCode unchanged, so the previous
    	// value is returned.
    	return capacityCode;
    }

	public List<String> parseJsonPairs(String[] array) {
		List<List<String>> tar = new ArrayList<List<String>>();

		for(int i = 0; i < array.length; i++) {
			try {
				JSONArray data = new JSONArray(array[i]);
				List<String> genericPair = new ArrayList<String>();
				for(int j = 0; j < data.length(); j++) {
					genericPair.add(data.getString(j));
				}
				// Entries that fail to parse are skipped without keeping their place, so the next
				// valid array moves up into their index.
				tar.add(genericPair);
			} catch (JSONException je) {
				// ignoring errant json
				continue;
			}
		}

		// first array holds the keys, second the matching values
		for(int i = 0; i < tar.get(0).size(); i++) {
			// Keys come from the first parseable array and values from the second, position by
			// position. At least two arrays must parse, and the second must be at least as long as
			// the first, or this throws. For example, ["[\"Qty\",\"Price\"]", "[\"10\",\"5.25\"]"]
			// maps Qty to 10 and Price to 5.25. A repeated key keeps its last value.
			cellValues.put(tar.get(0).get(i), tar.get(1).get(i));
		}

		return tar.get(0);
	}

	public LinearLayout getCellLayout(String fieldLabel) {
		// The label must be in cellIds, or unboxing the missing id throws NullPointerException.
		int id = (Integer) cellIds.get(fieldLabel);
		LinearLayout cellLayout = (LinearLayout) getContentView().findViewById(id);

		return cellLayout;
	}

}
