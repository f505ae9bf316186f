/*
 * Dialog for a feedback form. It shows the stored region, copies preset email, comment and OS
 * values into its fields on each start, and blanks the contact field. The clear button empties the
 * email and comment fields of the parent form, disables its state label and closes this dialog.
 * The submit button launches the email client and then sends the feedback. On tablets the window
 * is sized and pinned to the top centre; phones get a frameless full-screen style.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;

/**
 * Feedback e-mail dialog. Both buttons act through parentActivity, which must be set before either
 * is clicked.
 */
public class FeedbackFragment extends ScreenFragment implements View.OnClickListener
{

	public TextView emailText;
  public TextView commentText;
  public TextView osText;
  /**
   * These preset values are copied into the fields on every onStart when they are non-null, so
   * they overwrite any text in those fields each time the dialog starts.
   */
  public String emailValue = null;

  public String commentValue = null;

  public String osValue = null;

  public TextView contactText;
  public TextView feedbackButton;

  public TextView ccText;
  public TextView submitButton;
 
  public FeedbackFormFragment parentActivity = null;
  public View rootView;
public String region;
public TextView regionLabel;
public SharedPreferences prefs;

public FeedbackFragment ()
  {
        
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle saved)
    {
      this.rootView = inflater.inflate(R.layout.feedback_email, parent, false);
      
		  // Only tablets lose the title bar here; phones get their frameless style in onCreate.
		  if (isTablet(getActivity()))
			  this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// set region
		
		this.prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// When no region has been saved this is an empty string, so the label shows nothing.
		region = this.prefs.getString("Region1", "");
		this.regionLabel = (TextView) this.rootView.findViewById(ViewIds.RegionLabel);
		
		this.regionLabel.setText(this.region);
			
      
      this.emailText = (TextView) this.rootView.findViewById(ViewIds.emailtext);
      this.ccText = (TextView) this.rootView.findViewById(ViewIds.cc);
      
      InputMethodManager mgr = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      // Asks for the soft keyboard for the cc field; SHOW_IMPLICIT marks the request as not forced
      // by the user.
      mgr.showSoftInput(ccText, InputMethodManager.SHOW_IMPLICIT);
	      
      this.commentText = (TextView) this.rootView.findViewById(ViewIds.commenttext);
      this.osText = (TextView) this.rootView.findViewById(ViewIds.osval);
      this.contactText = (TextView) this.rootView.findViewById(ViewIds.contactuser);
      this.feedbackButton = (TextView) this.rootView.findViewById(ViewIds.feed_back_button);
      this.feedbackButton.setOnClickListener(this);
      this.feedbackButton.setOnClickListener(this);
      this.submitButton = (TextView)this.rootView.findViewById(ViewIds.submit);
      submitButton.setOnClickListener(this);
      
      return this.rootView;
}
  
  @Override
  public void onStart()
  {
      super.onStart();
      if (isTablet(this.getActivity()))
      {
                // The attributes are fetched before resizing, then their position and gravity are
                // changed and written back. With x and y at 0, TOP|CENTER_HORIZONTAL pins the
                // window to the top centre of the screen.
                WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
    
                // Both sizes come from dimension resources, so they follow the device
                // configuration.
                int smallWidth = getResources().getDimensionPixelSize(R.dimen.feedback_layout_width);
                int smallHeight = getResources().getDimensionPixelSize(R.dimen.feedback_email_height);
                this.getDialog().getWindow().setLayout(smallWidth, smallHeight);
      
                params.x = 0;
                params.y = 0;
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                this.getDialog().getWindow().setAttributes(params);
  
      }
      
      if (this.emailValue != null)
    	  this.emailText.setText(this.emailValue);      
      if (this.commentValue != null)
    	  this.commentText.setText(this.commentValue);      
      if (this.osValue != null)
    	  this.osText.setText(this.osValue);
      
      // The contact field is blanked on every start, whatever it held before.
      this.contactText.setText("");

  }


@Override
public void onClick(View view)
{

	  // Both checks run in turn, and a view that matches neither button is ignored.
	  if (view.equals(feedbackButton))
	  {
          this.parentActivity.emailField.setText("");
          this.parentActivity.commentsField.setText("");
	        this.parentActivity.stateLabel.setEnabled(false);
	        this.dismiss();
	  }
	  
	  if (view.equals(submitButton))
	  {
	        // The email client is launched before sendFeedback is called.
	        this.parentActivity.launchEmailClient();
	        this.parentActivity.sendFeedback();	        
	  }
	 
}
 
  public static boolean isTablet(Context context) 
  {
      // Reads a boolean resource, so the answer comes from the resource configuration of the
      // device.
      return context.getResources().getBoolean(BoolRes.isTablet); 
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);   
  
      // Phones get the full Holo Light style with STYLE_NO_FRAME; tablets keep the default
      // dialog style.
      if (!isTablet(this.getActivity()))
          this.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
  }
  
    
}
