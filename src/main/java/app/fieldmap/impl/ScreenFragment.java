/*
 * A dialog fragment that acts as a page view, handing most work to its host activity, which each
 * method casts to ScreenController, and to the application, cast to AppContext. onAttach stores
 * both, so nearly every method needs the fragment to be attached first. Values go to the
 * controller's ValueStore, preferences to its router cast to PreferenceStore, and connectors come
 * from AppContext services with this fragment as listener. Three pending fields hold dialogs that
 * posted runnables hand to the controller on the UI thread; hideLoading, reset, prepare and
 * clearCache clear them.
 */
package app.fieldmap.impl;

import app.util.BundleUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import app.ui.contract.AppContext;
import app.ui.contract.Callback;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.Overlay;
import app.ui.contract.PageView;
import app.ui.contract.Popup;
import app.ui.contract.ScreenController;
import app.ui.contract.Seal;
import app.ui.contract.StatusListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ScreenFragment extends androidx.fragment.app.DialogFragment implements PageView, Callback, StatusListener, View.OnClickListener
{
	/**
	 * Set in onAttach; restart and service lookups use it, so they throw NullPointerException
	 * before attach.
	 */
	public AppContext appInstance = null;

	/**
	 * Set by setMode and passed to the controller's bindListener by startRequest and
	 * DialogRunnable.
	 */
	public String flowId = null;
	 
	/**
	 * Set by navigateTo; used as the source in every log call and copied into intents by
	 * getListeners.
	 */
	public String featureName = null;
	
	/**
	 * Set by showError; dispatch compares target names against it, so it must be set before
	 * dispatch gets a non-blank name.
	 */
	public String homeScreen = null;
	
	/**
	 * Progress dialog from startRequest; while set, startRequest does nothing, and hideLoading
	 * hands it to the controller and clears it.
	 */
	public Seal  		pendingRequest  = null;
	public Overlay pendingCallback = null;
	/**
	 * Confirm dialog created once by showScreenDialog and reused; DialogResetTask passes it to
	 * setContext and nulls it.
	 */
	public Popup pendingTask = null;
	/**
	 * Host activity from onAttach; it must implement ScreenController or the casts throw
	 * ClassCastException.
	 */
	public Activity	activity      = null;
	public Mark intentFactory = null;
	
	public ScreenFragment()
	{

	}

	@Override
	public Mark getListeners()
        {
            // Builds a new ScreenIntent for the host activity on each call, carrying the current
            // featureName; nothing is cached.
            ScreenIntent intent = new ScreenIntent(this); 

            intent.featureName = this.featureName;   

            return intent;          
        }

        @Override
        public void addListener(Mark	factory)
        {
            intentFactory = factory;
        }

        @Override
        public void removeListener(Mark factory)
        {

        }

	
	@Override
	public ScreenController getController() 
	{
            return (ScreenController) activity;
	}	
        
        @Override
        public void onDetach()
        {
            super.onDetach();
        }          

        @Override
        public void onAttach(Activity activity)
        {
            super.onAttach(activity);
            this.activity = activity;				

            // Throws ClassCastException unless the Application class implements AppContext.
            this.appInstance = (AppContext) activity.getApplication();	

            if (appInstance == null)
            {
                Log.e(TAG_VIEW, "AppInstance==null");		
            }
        }

		protected static final String TAG_VIEW = "View.java";

        /**
         * Same effect as finishPage: the controller is asked to pause.
         */
        public void dismissLoader() 
	{
            ScreenController frame = (ScreenController) this.activity;

            frame.pause();			
	}

        public LinkedList<HashMap<String,String>> getLinkedRows()
        {
		return null;
	}

        public LinkedList<HashMap<String,String>> getLinkedRowsFor(String raw)
        {
		return null;
	}	
        public HashMap<Integer,String> getLocalizedStrings()
        {
		return null; 
	}	

        public HashMap<Integer,String> getStringMap(String name)
        {
		return null; 
	}	

        public List<HashMap<Integer,String>> getListMaps()
        {
		return null; 
        }

        public List<HashMap<Integer,String>> getListMapsFor(String name)
        {
		return null; 		
	}	

        @Override
	public boolean isReady()
        {
            return false;
        }	

            @Override
	public void setMode(String flow) 
	{
            this.flowId = flow;	
	}	

        @Override
        public void closeAll()
        {

        }

	@Override
	public void onClick(View v)
        {
            
        }

        /**
         * The app instance is restarted and the step logged before the activity's own back
         * handling runs; getActivity() must still return the host.
         */
        public void handleBackPress()
        {
            appInstance.restart();        
            logWarning("View: onBackPressed", "entered procedure");    
            this.getActivity().onBackPressed();    
        }

        @Override
        public void reloadPage()
        {
            appInstance.restart();
        }

        /**
         * Sends the exception to the controller's LogHelper with featureName as source;
         * logErrorMessage, by contrast, writes only to logcat.
         */
        @Override
        public void reportError(String procedure, Exception e)
        {		
            ScreenController	frame  = (ScreenController) this.activity;      

            LogHelper dispatcher = frame.getSubject();
                    
            dispatcher.logException(featureName, procedure, e);
	}	

	/**
	 * Blank messages are dropped; others go to the controller's LogHelper as info under
	 * featureName.
	 */
	public void logWarning(String procedure, String message)
        {
            if (BundleUtils.isBlank(message))
            {
                return;
            }

            ScreenController	frame  = (ScreenController) this.activity;      

            LogHelper dispatcher = frame.getSubject();
                    
            dispatcher.logInfo(featureName, procedure, message);
	}		

	/**
	 * The logcat tag joins featureName and procedure, so 'Login' and 'submit' give 'Login:submit';
	 * blank messages are skipped.
	 */
	public void logErrorMessage(String procedure, String message)
        {
            if (BundleUtils.isBlank(message))
            {
                return;
            }

            Log.e(featureName + ":" + procedure, message);
	}	

	/**
	 * Sends one FeatureLog request carrying the four values, with a new MessageHandler as
	 * callback. If creating the connector leaves params in error, the error state is logged, a
	 * default snackbar is shown and nothing is sent; any exception is logged and swallowed.
	 */
	public void logFeatureAction(String featureId, String message, String fetchError, String sessionError)
        {
            try 
            {
                // getCurrentPage returns a new ErrorInfo, so each call starts without an error.
                ErrorInfo params = this.getCurrentPage();
                    
                Connector client = createPage("FeatureLog", params);
                            
                if (params.isError())
                {
                    this.openPage("onClick()", params);                    
                    // A null message and listener give the default server-error text with a
                    // DISMISS action; a failure to show it is caught below.
                    showSnackbar(null, getView(), null);
                    return;                     
                } 
                    
                ParamMap request = client.getRequest();
                    
                request.map.put("FEATURE_ID", featureId);
                request.map.put("FEATURE_DATA", message);     
                // Parameter and key names differ here: fetchError is stored under
                // SUCCESS_INDICATOR and sessionError under MESSAGE.
                request.map.put("SUCCESS_INDICATOR", fetchError); 
                request.map.put("MESSAGE", sessionError);     

                MessageHandler callback = new MessageHandler();
                    
                client.disconnect(request, callback);  
            } 
            catch (Exception e) 
            {
                Log.e("Exception", "Exception caught",e);
                logWarning("logData()", "caught Exception");
            }
	}	

        /**
         * Only logs the error state of params through the controller under featureName; null
         * params are ignored.
         */
        @Override
        public void openPage(String procedure, ErrorInfo params)
        {
            if (params == null)
            {
                return;
            }

            ScreenController	frame  = (ScreenController) this.activity;

            frame.getSubject().logErrorState(featureName, procedure, params);
        }
 
        /**
         * Only records the name used for logging and for intents from getListeners; no screen is
         * opened.
         */
        @Override
	public void navigateTo(String featureName)
        {
            this.featureName = featureName;
	}	

	@Override
	public void logEvent(String message)
        {
		try 
		{
                    // Builds a modal alert titled 'Message' whose single Ok button cancels it;
                    // getActivity() must return the host.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

                    builder.setTitle("Message");	            
                    builder.setMessage(message);

                    builder.setNegativeButton("Ok",
                            new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                            }
                    });

                    builder.show();  
		} 
		catch (Exception e) 
		{
                    // Dialog failures, for example getActivity() giving no host activity, are reported
                    // instead of thrown.
                    reportError("showMessageDialog()", e);
		}
	}
        

        /**
         * Goes through showProgress, so a blank message shows nothing.
         */
        @Override
        public void showMessage(String message)
        {
		showProgress(message, null);
	}

	public void showLoading()
        {
	}

    /**
     * Stores the text as homeScreen, which dispatch and registerCurrentScreen then treat as the
     * current screen name.
     */
    @Override
        public void showError(String message) 
	{
            this.homeScreen = message;
	}

    @Override
        public boolean hasPermission(String permission)
        {
            return false;
	}

    @Override
        public void setEntry(String attribute, String field)
        {
            // The controller's router must be a PreferenceStore, or this cast throws
            // ClassCastException.
            PreferenceStore prefs = (PreferenceStore)((ScreenController) activity).getRouter();		
		
            prefs.savePreference(attribute, field);
	}

        /**
         * True only when the key is non-blank and present in the preferences file; a blank key
         * returns false without opening it.
         */
        public boolean hasSavedValue(String attribute) 
	{
            PreferenceStore prefs = (PreferenceStore)((ScreenController) activity).getRouter();	

            boolean empty = BundleUtils.isBlank(attribute);

            boolean found = false;

            if (!empty)
            {
                if (prefs.prefs == null)
                {
                    // The preferences file is opened lazily in private mode and cached on the store
                    // for later calls.
                    prefs.prefs = prefs.context.getSharedPreferences(prefs.prefsName, Context.MODE_PRIVATE);
                }

                found = prefs.prefs.contains(attribute);
            }
            
            return found;                
	}

    /**
     * Null for a blank key or a missing entry; SharedPreferences.getString throws
     * ClassCastException if the key holds a non-string value.
     */
    @Override
        public String lookup(String attribute)
        {
            PreferenceStore prefs = (PreferenceStore)((ScreenController) activity).getRouter();		

            String value = null;

            if (!BundleUtils.isBlank(attribute))
            {
                if (prefs.prefs == null)
                {
                    prefs.prefs = prefs.context.getSharedPreferences(prefs.prefsName, Context.MODE_PRIVATE);
                }

                value = prefs.prefs.getString(attribute, null);
            }

            return value;
	}	

	/**
	 * Only present keys are edited, so a missing or blank key causes no write.
	 */
	public void removeSavedValue(String attribute)
        {
            PreferenceStore prefs = (PreferenceStore)((ScreenController) activity).getRouter();		
		
            if (!BundleUtils.isBlank(attribute))
            {
                if (prefs.prefs == null)
                {
                    prefs.prefs = prefs.context.getSharedPreferences(prefs.prefsName, Context.MODE_PRIVATE);
                }

                if (prefs.prefs.contains(attribute))
                {
                    SharedPreferences.Editor editor = prefs.prefs.edit();

                    editor.remove(attribute);

                    // commit writes to disk before returning, unlike apply, so this blocks the
                    // calling thread.
                    editor.commit();
                }
            }
	}

	@Override
	public void bindNode(String name, String table, Node value)
        {

	}

    /**
     * Blank names and null nodes are ignored; a node stored under an existing name replaces the
     * old one.
     */
    @Override
        public void putNode(String name, Node rows)
        {
            ScreenController	frame  = (ScreenController) this.activity;      
		
            ValueStore  scope = frame.getBundle();
		
            if (!BundleUtils.isBlank(name) && rows != null)
            {
                scope.screenValues.put(name, rows);
            }
	}	

	@Override
	public Node findNode(String name)
        {            
		ScreenController	frame  = (ScreenController) this.activity;      
		
		ValueStore  sharedValues = frame.getBundle();
		
		// Null for a blank or unknown name, since ValueStore.getNode checks both.
		return sharedValues.getNode(name);
        }

    @Override
        public void putValue(String name, String value)
        {
		ScreenController	frame  = (ScreenController) this.activity;      
		
		ValueStore scope = frame.getBundle();
		
		// ValueStore.putString silently drops blank names and blank values.
		scope.putString(name, value);
	}	
	
	@Override
	public String getLabel(String name)
        {
            ScreenController	 frame  = (ScreenController) this.activity;         		
		
            ValueStore sharedValues = frame.getBundle();
                    
            // Null when the name is blank or no string was stored under it.
            return sharedValues.getString(name);
	}

        @Override
        public Node getRootNode()
        {
            return new ResultMap();
        }	

        @Override
        public NodeGroup getHistory()
        {
            return new ListGroup();
        }

	public Connector   openFeature(String featureId, ErrorInfo params)
        {
            // Looks up the service registered under featureId and asks for its phone-service
            // connector; registering this fragment as listener sends its callbacks here.
            // createPage follows the same steps with getService.
            Connector bot = appInstance.getService(featureId).getPhoneService(featureId, params);

            bot.setListener(this);

            return bot;	
	}
	
        @Override
        public ErrorInfo getCurrentPage()
        {
            return new ErrorInfo();
         }

	@Override
	public String getTitle()
        {
            return null;
	}

    @Override
        public void scrollToTop()
        {
            ScreenController	frame  = (ScreenController) this.activity;      
            
            frame.init();
	}

    @Override
        public boolean acceptsEvent(String attribute, String editText)
        {
		
            return false;
        }

    @Override
        public boolean deliversOnUiThread(String name, String text)
        {
		
        return false;
    }
    
        public  void onIndexChanged(int index)
        {

        }    
    
        public void onStatusUpdate(final int index, final String message) 
        {

        }
    
    @Override
        public void notifyStatus(boolean success, String message) {

        }	
    
    /**
     * Every selection restarts the app instance; neither argument is read.
     */
    public void onOptionSelected(HashMap options, int selectedIndex)
    {
            appInstance.restart();
    }
    
    public void onItemResult(HashMap calbackCode, int result, String message) 
    {

    }
        
	@Override
    public void onMessage(String message) 
	{	
	}

    public void onAction(String action)
	{
	}

    public void onTextChanged(TextView view, int attrIndex)
    {     
    }	

	@Override
	public void hideLoading()
	{
        if (pendingRequest != null)
        {
            // Copied to a local so the runnable still holds the dialog after the field is cleared
            // below, before the post runs on the UI thread.
            final Seal request = pendingRequest;

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ScreenController	frame  = (ScreenController) ScreenFragment.this.activity;

                    frame.setContext((androidx.fragment.app.DialogFragment) request);
                }
            });

            pendingRequest = null;
        }
	}
	
	/**
	 * Order: the progress dialog goes first through hideLoading, then the callback and confirm
	 * dialogs are posted. pendingTask stays set until DialogResetTask runs, so a second call in
	 * between posts another reset.
	 */
	@Override
	public void clearCache() 
	{
        if (pendingRequest != null)
        {
            this.hideLoading();
        }
		
        if (pendingCallback != null) 
        {
        	if (pendingCallback != null) 
        	{	
        		activity.runOnUiThread(new ScreenResetTask(this));
 
        		pendingCallback = null;
        	}
        }
		
        if (pendingTask != null) 
        {
        	if (pendingTask != null) 
        	{	
        		activity.runOnUiThread(new DialogResetTask(this));
        	}
        }			
	}

    @Override
	public void clearState()
    {
		
	}

    @Override
	public boolean isBusy()
    {
		return false;
	}

	@Override
	public void finishPage() 
	{
            // Closing the page is left to the controller's pause; removeNode and dismissLoader do
            // the same.
            ScreenController frame = (ScreenController) this.activity;
		
            frame.pause();
	}

       public String getHomeScreen() 
        {
            return homeScreen;
        }  

       public void registerCurrentScreen()
        {
            ScreenController	frame  = (ScreenController) this.activity;

            // Pairs homeScreen with featureName in the controller; both may still be null if
            // showError or navigateTo has not run.
            frame.putPair(homeScreen, featureName);
        }
    
      /**
       * Trims, makes every comma followed by exactly one space, splits on single spaces and
       * capitalises each word's first letter while lowering the rest: ' new york,USA' becomes 'new
       * york, USA', then ['new','york,','USA'], giving 'New York, Usa'. Null or blank input gives
       * an empty string.
       */
      public  String	   toTitleCase(String proper)
	{
		if (proper == null || proper.trim().isEmpty())
		{
			return "";
		}
		StringBuilder  result = new StringBuilder();

        StringBuilder occurrence = new StringBuilder();		
		
		try 
		{
			proper = proper.trim().replaceAll(",\\s*", ", ");
			
			String   words[] = proper.toString().split(" ");
			
			if (words[0].length() > 0)
			{
				occurrence.append(Character.toUpperCase(words[0].charAt(0)) 
					   + words[0].subSequence(1, words[0].length()).toString().toLowerCase()
					);

				for (int i = 1; i < words.length; ++i)
				{
					occurrence.append(" ");

					occurrence.append(Character.toUpperCase(words[i].charAt(0)) 
							   + words[i].subSequence(1, words[i].length()).toString().toLowerCase()
							);   
				}
				
				result.append(occurrence);
				
				occurrence.setLength(0);
			}	
		} 
		catch (Exception e) 
		{
			// An empty word from two adjacent spaces makes charAt(0) throw; the comma-normalised
			// text is then returned with its case unchanged, so 'a  b' stays 'a  b'.
			result.append(proper);
		}
		return result.toString();
	}	
	
	/**
	 * The message is ignored; the page is closed through finishPage.
	 */
	@Override
	public void removeNode(String message)
	{
        finishPage();
    }
	
     @Override
	public void onStart()
	{
		super.onStart();
		
		// getDialog() is null when the fragment is shown without a dialog; otherwise FLAG_SECURE
		// stops screenshots and recording of the dialog window.
		if (this.getDialog() != null)
		{
			this.getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
			          WindowManager.LayoutParams.FLAG_SECURE);
		}		
	}
	
    @Override
	public Connector createPage(String pageName, ErrorInfo params)
	{
            Connector bot = appInstance.getService(pageName).getService(pageName, params);	
			
            // This fragment becomes the connector's listener, as in openFeature, so results come
            // back through its callbacks.
            bot.setListener(this);			
			
            return bot;
	}		
	
	
        /**
         * A null message gets the fixed server-error text and a null listener becomes a no-op, so
         * the DISMISS action always appears and, as with any Snackbar action, closes the bar when
         * tapped.
         */
        public void showSnackbar(String message, View view, View.OnClickListener listener) 
        {  
            final String errorMsg = "Unable to fetch data from server at this time.";
            
            String actionMsg = "DISMISS"; 
        
            int actionTextColor =  Color.parseColor("#f44336"); 
            
            message = message != null? message : errorMsg;
            
            final Snackbar snackbar = Snackbar.make(view,
                    message, Snackbar.LENGTH_LONG);
            
            View.OnClickListener  defaultHandler = new View.OnClickListener()
            {
                @Override
                public void onClick(View v) 
                {
                    // Nothing
                }
            };  

            listener =  listener != null?listener : defaultHandler;
        
            // Show the action button only when there is action text
            if (!TextUtils.isEmpty(actionMsg))
            {
                snackbar.setAction(actionMsg, listener);
            }
            
            snackbar.setActionTextColor(actionTextColor);
        
            snackbar.show();
        }

    @Override
	public boolean isVisible(String elementName)
	{
		return false;
	}		

	/**
	 * Allows one progress dialog at a time: while pendingRequest is set, further calls return
	 * without change. The new dialog gets jobClass as its message and is bound under flowId on the
	 * UI thread.
	 */
	public void startRequest(String jobClass)
	{	        
            if (this.pendingRequest != null)
            {
		return;
            }
            
            ProgressDialogFragment request = new ProgressDialogFragment();

            this.pendingRequest = request;

            request.message = jobClass;

            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ScreenController	frame  = (ScreenController) ScreenFragment.this.activity;

                    frame.bindListener(ScreenFragment.this.flowId,
                            (androidx.fragment.app.DialogFragment) ScreenFragment.this.pendingRequest
                    );
                }
            });

    }

    /**
     * Pending dialogs are cleared first, and the login screen gets a 'Loading...' progress before
     * any check. A blank name fails with 'screen name not specified'. A name equal to homeScreen
     * restarts the app and fails unless it is 'DashBoardScreen': homeScreen 'Profile' with target
     * 'Profile' fails, while 'DashBoardScreen' as both is forwarded after the restart. All other
     * names go to the controller's dispatch.
     */
    @Override
    public void dispatch(String screenName, Mark intent, ErrorInfo params)
    {
        clearCache();

        if ("UserIdWebLoginScreen".equals(screenName))
        {
            showProgress("Loading...", null);
        }

        if (BundleUtils.isBlank(screenName))
        {
            params.setFailure();
            params.message = "screen name not specified";
            return;
        }

        // Clears any earlier error so only the checks below can set one.
        params.reset();

        if (homeScreen.equals(screenName))
        {
            appInstance.restart();

            if (!screenName.equals("DashBoardScreen"))
            {
                params.setFailure();
                params.message = "navigating to the current screen is not permitted";
                return;
            }
        }

        ScreenController	frame  = (ScreenController) activity;

        frame.dispatch(screenName, intent, params);
    }

    /**
     * Blank titles show nothing; otherwise the controller attaches this fragment with the title.
     */
    public void showProgress(String title,  EmptyTag msg)
    {
        if (BundleUtils.isBlank(title))
        {
            return;
        }

        // The controller always receives a new EmptyTag, whatever was passed in.
        msg = new EmptyTag();

        ScreenController	frame  = (ScreenController) activity;

        frame.attach(this, title, msg);      
    }

        
    public void openAnonymousScreen(String title, DialogKeys observer ,  String showFab)
    {
        if (BundleUtils.isBlank(title))
        {
            return;
        }

        // As in showProgress, a new DialogKeys replaces the passed observer before
        // attachWithRecord.
        observer = new DialogKeys();

        ScreenController	frame  = (ScreenController) activity;

        frame.attachWithRecord(this, title, observer, null);
    }        

	
    /**
     * Keeps one ConfirmDialogFragment per fragment: made on first use, then given the tag as hint,
     * this fragment as owner, a new config and position as title, and bound on the UI thread by
     * DialogRunnable. A blank tag shows nothing, and the passed config is replaced.
     */
    public void showScreenDialog(String dialogTag, ConfirmDialogConfig params, String position)
    {
        if (BundleUtils.isBlank(dialogTag))
        {
            return;
        }

        params = new ConfirmDialogConfig();

        if (this.pendingTask == null)
        {
            this.pendingTask = new ConfirmDialogFragment();
        }
    
        this.pendingTask.showHint(dialogTag);               
        this.pendingTask.attach(this);

        this.pendingTask.bind(params);
        this.pendingTask.setTitle(position);

        activity.runOnUiThread(new DialogRunnable(this));
    }
    
    /**
     * scrollTo is passed through as the dialog title.
     */
    public void showScreenWithTitle(String dialogTag, String scrollTo)
    {
        showScreenDialog(dialogTag, null, scrollTo);
    }
    
    public void startHostScreen( String  tagValue, ConfirmDialogConfig	params,  String title)
    {
        if ( BundleUtils.isBlank(tagValue) )
        {
            return;
        }

        params = new ConfirmDialogConfig();

        ScreenController	frame  = (ScreenController) activity;
                    
        frame.attachEntry(this,  tagValue, params, null);
    }

    @Override
    public void reset()
    {
        // Posts a ScreenResetTask only when a callback dialog is pending, then clears the field.
        if (pendingCallback != null)
	{
            activity.runOnUiThread(new ScreenResetTask(this));

            pendingCallback = null;
        }         
    }

    @Override
    public void refresh()
    {
        ScreenController	frame  = (ScreenController) this.activity;
        
        frame.refresh();
    }    

    @Override
    public void prepare()
    {
        // Posts a DialogResetTask only when a confirm dialog is pending; that task clears
        // pendingTask once it runs.
        if (pendingTask != null)
        {
            activity.runOnUiThread(new DialogResetTask(this));
        } 
    }  
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(this.requireContext(),
                                   getTheme());

        // FEATURE_NO_TITLE must be requested before any content is set on the window, so it is
        // done here at creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
