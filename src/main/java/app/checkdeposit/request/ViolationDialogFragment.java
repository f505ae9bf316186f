/*
 * Shows a check-request dialog in one of two modes. It either reports a blocking message, or lists
 * rule violations that the user must acknowledge with a comment before the request is resubmitted.
 * onResume picks the mode from screenType. "initial" fills the message views from messageSource;
 * any other value reads the violation list from the screen arguments and hosts a
 * ConfigSectionFragment that pulls its rows back through getLinkedRows and getListMaps. The
 * acknowledge button hands the comment to parentScreen and calls its submitRequest. The back and
 * OK paths dismiss the dialog and, in initial mode, report a missing account to the parent's
 * workbook view.
 */
package app.checkdeposit.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.checkdeposit.resources.BooleanResources;
import app.checkdeposit.resources.ViewIds;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import com.solteto.netx360.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * parentScreen, screenType and messageSource are never assigned in this class, so they must be set
 * from outside before the dialog resumes.
 */
public class ViolationDialogFragment extends ScreenFragment implements
		View.OnKeyListener{

	public SharedPreferences prefs;
	
	public CheckRequestFragment parentScreen;
	public FrameLayout violationsContainer;
	public FrameLayout violationsFrame;
	public TextView commentsText;
	public ImageView backButton;
	public String region;
	public TextView violationText;
	public TextView descriptionText;
	public String returnMessage;	
	public TextView regionLabel;
	public Button ackButton;
	public boolean acknowledged;
	public String screenType;
	/**
	 * Both lists are reset to null on every resume. violations holds the raw maps from the
	 * arguments; violationRows holds the keyed, numbered copies built by getLinkedRows.
	 */
	public LinkedList<HashMap<String,String>> violations = null;
	public LinkedList<HashMap<String,String>> violationRows = null;
	public SectionConfig listConfig = new SectionConfig();
	public ConfigSectionFragment violationListFragment;
	/**
	 * Stays null when there is no intentFactory, and only the violation branch of onResume reads
	 * it, so that mode needs an intentFactory.
	 */
	public HashMap arguments;
	public LinearLayout initiateLayout;
	public SessionState messageSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only phones get the frameless Holo Light style; tablets keep the default dialog style.
		if(!isTablet(requireActivity())){
			// 2 = no-frame dialog style
			setStyle(DialogFragment.STYLE_NO_FRAME,
					android.R.style.Theme_Holo_Light);
		}
		if(this.intentFactory!=null){
			arguments = ((ScreenIntent)intentFactory).paramMap;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.check_request_violation, container,
				false);
		
		ackButton = (Button) v.findViewById(ViewIds.ack_and_sub);
		ackButton.setOnClickListener(this);
		
		commentsText = (TextView) v.findViewById(ViewIds.voilation_comments);
		// Returning false lets the text field still take the touch for focus and cursor placement;
		// the listener only switches the window to resize around the keyboard.
		commentsText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				commentsText.requestLayout();
				requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				return false;
			}
		});	
		
		prefs = requireActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		region = prefs.getString("Region1","");
		regionLabel = (TextView) v.findViewById(ViewIds.RegionLabel);
		regionLabel.setText(region);
		
		// The Done action closes the keyboard and consumes the event; other actions fall through
		// to default handling.
		commentsText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	InputMethodManager INM1 = (InputMethodManager) requireActivity()
		    				.getSystemService(Context.INPUT_METHOD_SERVICE);
		    		INM1.hideSoftInputFromWindow(v
		    				.getWindowToken(),
		    				0);
		            return true;
		        }
		        return false;
		    }
		});
		
		commentsText.setOnKeyListener(this);
		
		// violationsFrame and violationsContainer are looked up with the same id, so they are the
		// same view. Touching it hides the keyboard and returns false so the list still receives
		// the touch.
		violationsFrame = (FrameLayout) v.findViewById(ViewIds.violationsContainer);
		violationsFrame.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				InputMethodManager INM1 = (InputMethodManager) requireActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
				INM1.hideSoftInputFromWindow(view
						.getWindowToken(),
						0);
				return false;
			}
		});
		
		violationsContainer = (FrameLayout) v.findViewById(ViewIds.violationsContainer);
		backButton = (ImageView) v.findViewById(ViewIds.violation_back);
		backButton.setOnClickListener(this);		
		
		violationText = (TextView) v.findViewById(ViewIds.violationText);
		// returnMessage may still be null here; the initial branch of onResume sets it again from
		// messageSource.
		violationText.setText(returnMessage);
		
		descriptionText = (TextView) v.findViewById(ViewIds.desc);
		
		initiateLayout = (LinearLayout) v.findViewById(ViewIds.initiateViolation);
		
		// A caller that sets acknowledged before the view is created sees OK on the button from
		// the start.
		if(acknowledged){
			ackButton.setText("OK");
		}
		// The 400 by 300 top-anchored size is provisional: onResume replaces width and height with
		// values taken from the display metrics.
		final Window window=getDialog().getWindow();  
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wmlp=window.getAttributes();  
		wmlp.x=0;  
		wmlp.width=400;   
		wmlp.height=300;  
		wmlp.y=0;  
		wmlp.gravity=Gravity.TOP;  
		window.setAttributes(wmlp); 
		return v;
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		violations = null;
		violationRows = null;
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Tablets get a margin, so a 1920 by 1200 display gives a 1620 by 1000 window; phones fill
		// the whole display.
		if(isTablet(this.requireActivity())){			
			params.width = metrics.widthPixels - 300;
			params.height = metrics.heightPixels - 200;
		}
		else{
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;
		}
		
		getDialog().getWindow().setAttributes(params);
		
		// Initial mode shows only the message and block reason and hides the list. It also sets
		// acknowledged, so onClick's OK path dismisses instead of submitting.
		if ("initial".equalsIgnoreCase(this.screenType)) {
			returnMessage  = messageSource.getParam("RETURN_MESSAGE");
			violationText.setText(returnMessage);
			descriptionText.setText(messageSource.getParam("BLOCK_REASON") );
			initiateLayout.setVisibility(View.VISIBLE);
			violationsContainer.setVisibility(View.INVISIBLE);
			ackButton.setText("OK");
			acknowledged = true;
			
		} else {
			
			initiateLayout.setVisibility(View.GONE);
			violationsContainer.setVisibility(View.VISIBLE);
			// Here arguments must be non-null and hold, under "violationList", a LinkedList of
			// maps with level, code and description keys.
			violations = (LinkedList) (arguments.get("violationList"));

			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Bundle configArgs = new Bundle();
			configArgs.putBoolean("enablePullToRefresh", true);
			listConfig.rowLayout = R.layout.check_request_violation_rowview;
			// With this fragment as its data source, the list fragment's rows come from
			// getLinkedRows and getListMaps.
			listConfig.dataSource = this;
			violationListFragment = new ConfigSectionFragment(listConfig,configArgs);
			violationListFragment.stickyEnabled = true;
			violationListFragment.orientation = LinearLayout.VERTICAL;
			violationListFragment.setArguments(violationListFragment.arguments);
			// A new list fragment replaces any earlier one in the container on every resume.
			fragmentTransaction.replace(ViewIds.violationsContainer, violationListFragment,null);
			fragmentTransaction.commit();
		}
	}	
	
	@Override
	public void onClick(View view) {
		// Only the back and acknowledge views are handled, and any other id returns without
		// dismissing. Cases that neither return early nor submit fall through to the final
		// dismiss.
		int viewid = view.getId();

		if (viewid == ViewIds.violation_back) {			
			if ("initial".equalsIgnoreCase(this.screenType)) {
				dismiss();
				if(isTablet(requireActivity())){
					parentScreen.tabWorkBookView.onMissingAccount("AC");
				}else{
					parentScreen.workBookView.onMissingAccount("AC");
				}
				return;
			}
			
		} else if (viewid == ViewIds.ack_and_sub) {
			// Before acknowledgement a non-blank comment is required. It becomes the parent's
			// override text, and the parent resubmits in Confirm mode while the dialog stays open;
			// a blank comment only logs a prompt.
			if(!acknowledged){
				if(commentsText.getText() != null && !commentsText.getText().toString().trim().equalsIgnoreCase("")){
					parentScreen.flowMode = "Confirm";
					parentScreen.ruleOverrideText = commentsText.getText().toString();
					parentScreen.submitRequest();
					return;
				}else{
					logEvent("Please enter comments");
					return;
				}						
			}else{				
				// Once acknowledged in initial mode, the dialog closes and tells the parent's
				// tablet or phone workbook view that an account is missing. Acknowledged violation
				// mode just dismisses below.
				if ("initial".equalsIgnoreCase(this.screenType)) {
					dismiss();
					if(isTablet(requireActivity())){
						parentScreen.tabWorkBookView.onMissingAccount("AC");
					}else{
						parentScreen.workBookView.onMissingAccount("AC");
					}
					return;
				}
			}
			
		} else {
			return;
		}
		dismiss();
	}

	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		
		// Builds one view-id-to-text map per row of violationRows, which must be non-null, so
		// getLinkedRows has to run after each resume before this. number, code, level and
		// description must each be non-null because trim is called on them. The heading, such as
		// "Violation #2", is set only on phones.
		List<HashMap<Integer, String>> pagerList = new ArrayList<HashMap<Integer, String>>();
		
		for (HashMap<String,String> rowMap : violationRows) {
			
			HashMap<Integer, String> rowItem = new HashMap<Integer, String>();
			
			if(!isTablet(requireActivity())){
				rowItem.put(ViewIds.violation_heading,"Violation #" + String.valueOf(rowMap.get("number").trim()));
			}
			
			rowItem.put(ViewIds.codeTxt,String.valueOf(rowMap.get("code").trim()));
			rowItem.put(ViewIds.levelTxt,String.valueOf(rowMap.get("level").trim()));
			rowItem.put(ViewIds.descTxt,String.valueOf(rowMap.get("description").trim()));
			pagerList.add(rowItem);
			
		}
		return pagerList;
	}
	
	@Override
	public LinkedList<HashMap<String,String>> getLinkedRows() {
		
		// Rows are appended rather than replaced. A second call before the next resume adds the
		// violations again, with numbers restarting at 1.
		if (violationRows ==  null) {
			 violationRows = new LinkedList<HashMap<String,String>>();
		}
		
		// keys lines up by index with violationValues, and the number is the 1-based position, so
		// a list of three gives "1", "2" and "3".
		String[] keys = new String[]{"level", "code", "description", "number"};
		if(violations!=null){
			for (int i = 0; i < violations.size(); i++) {
				HashMap<String, String> violation = violations
							.get(i);
				HashMap<String, String> violationRow = new HashMap<String, String>();
				String[] violationValues = new String[]{
						violation.get("level"),
						violation.get("code"),
						violation.get("description"),
						String.valueOf(i+1)					
				};
				for(int j = 0; j <violationValues.length;j++){
					violationRow.put(keys[j], violationValues[j]);
				}
				violationRows.add(violationRow);
			}
		}
		
		return violationRows;
	}
	
	/**
	 * Reads a boolean resource, so the answer follows whichever configuration-qualified resource
	 * the device selects.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(BooleanResources.isTablet);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		v.getId();
		// Enter counts only on key down, so a press is handled once, but the search key matches on
		// any action. Both hide the keyboard and consume the event.
		if (((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				||  (keyCode == KeyEvent.KEYCODE_SEARCH)) {
			InputMethodManager INM1 = (InputMethodManager) requireActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			INM1.hideSoftInputFromWindow(v
					.getWindowToken(),
					0);
			return true;
		}
		
		return false;
	}
	

}
