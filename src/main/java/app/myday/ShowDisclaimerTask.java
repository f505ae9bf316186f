/*
 * Runnable that shows a non-cancelable disclaimer dialog with the given message on the view's
 * activity. Its single button records acceptance by building a survey request in JSON and running
 * the view's SurveyTask with it. JSON errors are only logged.
 */
package app.myday;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.solteto.nxdashboard.DashBoardWorkBookView;

import org.json.JSONObject;

public class ShowDisclaimerTask implements Runnable {
    public final DashBoardWorkBookView view;
    public final String message;

    public ShowDisclaimerTask(DashBoardWorkBookView view, String message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(view.getActivity());
        builder.setTitle("NetX360 Disclaimer");
        // The dialog can't be dismissed by back press or an outside touch, so the button is the
        // only way to close it.
        builder.setCancelable(false);
        builder.setMessage(message);

        builder.setPositiveButton("Agree And COntinue", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
            	DashBoardWorkBookView view = ShowDisclaimerTask.this.view;
            	if (view == null) {
        			// throw null raises a NullPointerException, so without a view the click fails
        			// before any request is built.
        			throw null;
        		}
    			try {
    				JSONObject reqObj = new JSONObject();
    				JSONObject surveyDetails = new JSONObject();
    				surveyDetails.put("surveyId", "S17");
    				surveyDetails.put("surveyStatus", "Y");
    				reqObj.put("surveyDetails", surveyDetails);
    				reqObj.put("requestName", "survey");
    				reqObj.put("taskName", "saveSurvey");
    		    	// Serialises to one JSON string holding surveyDetails (surveyId S17,
    		    	// surveyStatus Y), requestName survey and taskName saveSurvey.
    		    	String jsonString = String.valueOf(reqObj);
    		    	DashBoardWorkBookView.SurveyTask task = view.new SurveyTask();
    		    	task.execute(new String[] { jsonString });
    	        } catch(Exception e) {
    	        	Log.e("Exception", "Exception caught", e);
    	        }
                builder.setCancelable(true);
            }
        });

        builder.show();
    }
}
