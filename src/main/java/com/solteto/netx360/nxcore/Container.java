/*
 * Hosts the app's screens inside one activity. A screen name goes to dispatch, which looks up its
 * Profile through the ScreenManager. It then either inflates a fresh layout and fills the layout's
 * named containers with fragment frames built by reflection, or, when the same layout path is
 * already loaded, swaps only the frames whose class changed. The frames and frameClasses maps
 * (keyed by container view id name), loadedScreen and the screenStack history are the shared state
 * that every navigation path reads and rewrites. Back presses, configuration changes and state
 * saving all route back through dispatch or updateFrames, while dialogs are created lazily and
 * reused.
 */
package com.solteto.netx360.nxcore;

import app.util.BundleUtils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.DialogKeys;
import app.fieldmap.impl.ConfirmDialog;
import app.fieldmap.impl.ConfirmDialogConfig;
import app.fieldmap.impl.EmptyTag;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.LogHelper;
import app.fieldmap.impl.MessageDialog;
import app.fieldmap.impl.PreferenceStore;
import app.fieldmap.impl.ProgressDialog;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenIntent;
import app.fieldmap.impl.ValueStore;

import app.ui.contract.AppContext;
import app.ui.contract.ActivityHost;
import app.ui.contract.Badge;
import app.ui.contract.Descriptor;
import app.ui.contract.ExpandablePageHost;
import app.ui.contract.ExtendedProfile;
import app.ui.contract.Hint;
import app.ui.contract.Mark;
import app.ui.contract.Metric;
import app.ui.contract.Node;
import app.ui.contract.Overlay;
import app.ui.contract.PageHost;
import app.ui.contract.PageView;
import app.ui.contract.Popup;
import app.ui.contract.Profile;
import app.ui.contract.ScreenController;

import com.solteto.netx360.R;
import com.solteto.nxdashboard.DashBoardWorkBookView;

import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the ScreenController that frames call back into for navigation, dialogs, caches and
 * logging; onCreate must run before any navigation because the maps and the stack are created
 * there.
 */
public class Container extends AppCompatActivity implements ScreenController {
	public AppContext 														app;
	public ScreenManager 													screens;
	public LogManager 														logger;
	public CacheManager 													cache;
	public LayoutManager 													layouts;
	/**
	 * Maps a container key to the class name of the frame last attached there; updateContainer
	 * compares against it to decide whether a slot needs a new instance.
	 */
	public Map<String,String> 												frameClasses;
	/**
	 * Maps a container key to the live frame in that slot; nested frames from loadNestedFrames are
	 * not stored here.
	 */
	public Map<String,PageView> 												frames;
	/**
	 * Layout path of the inflated content view; blank or null makes displayScreen rebuild the
	 * whole screen.
	 */
	public String 															loadedScreen;
	public String 															currentScreen;
	/**
	 * Key of a frame waiting to be slid out; hideFrame does nothing unless this key is present in
	 * frames.
	 */
	public String 															hidingScreen;
	/**
	 * Navigation history with the most recent screen at the head; dispatch pushes only after a
	 * screen is shown without error.
	 */
	public Deque<String> 													screenStack;
	/**
	 * The three dialog fields are created on first request, reused afterwards, and set back to
	 * null when dismissed so the next request builds a new one.
	 */
	public Popup 															choiceDialog;
	public Overlay 														promptDialog;
	public Badge 															messageDialog;
	public DrawerLayout 													drawerLayout;
	public View 															rootView;
	public boolean 														drawerLocked;
	/**
	 * Set by dispatch just before updateFrames, which uses it to choose between
	 * removeNode("Loading...") and finishPage.
	 */
	public boolean 														webLoginActive;

	public Container() {
		super();
		
		app = null;
		screens = null;
		logger = null;
		cache = null;
		layouts = null;
		frameClasses = null;
		frames = null;
		loadedScreen = null;
		currentScreen = null;
		hidingScreen = null;
		screenStack = null;
		choiceDialog = null;
		promptDialog = null;
		messageDialog = null;
		drawerLocked = false;
		webLoginActive = false;			
	}

	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Window window = getWindow();
		// FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
		// recent-apps view.
		window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		
		// These collections must exist before hideFrame or updateFrames run, since both read
		// frames without a null check.
		screenStack = new ArrayDeque<String>();
		frameClasses = new HashMap<String,String>();
		frames = new HashMap<String,PageView>();
		
		// The Application subclass must implement AppContext or this cast throws.
		app = (AppContext) getApplication();
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// A pending slide-out is finished and every frame reset before the framework saves state.
		hideFrame(hidingScreen);
		updateFrames();
		
		super.onSaveInstanceState(savedInstanceState);		
	}
	
	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		
		// A separate tracker is used so the outcome of this redispatch can be checked below.
		ErrorInfo info = createTaskTracker();
		
		hideFrame(hidingScreen);
		// Clearing the path forces displayScreen to rebuild, so the layout is re-inflated for the
		// new configuration.
		loadedScreen = null;
		// The head is popped first because dispatch pushes the name again; with stack [B, A] and
		// current B, pop gives [A] and dispatch restores [B, A] rather than [B, B, A].
		boolean popped = currentScreen != null && currentScreen.equals(screenStack.peek());
		if (popped) screenStack.pop();
		dispatch(currentScreen,null,info);
		// If the redispatch failed, dispatch pushed nothing, so the popped name is put back to
		// leave the history unchanged.
		if (popped && info.isError()) screenStack.push(currentScreen);
	}

	@Override
	public void onBackPressed() {
		// Frames are reset before any back handling, including the case where back only hides a
		// frame.
		updateFrames();
		
		// While a frame is waiting to be hidden, back only hides that frame and does not navigate.
		if (hidingScreen == null) {
			if(screenStack.isEmpty()){
				// On the dashboard with no history, back asks to confirm logout; on OK the frame
				// in slot "frame1" is flagged as logout-pending and logged out, provided it is a
				// DashBoardWorkBookView.
				if(currentScreen.equalsIgnoreCase("Dashboardscreen")){					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("NetX360");
					builder.setMessage("You have requested to logout and close the application."
							+ "Do you Wish to Continue?");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									for (String key : frames.keySet()) {
										if (key.equalsIgnoreCase("frame1")) {
											PageView frame = frames.get(key);
											if (frame instanceof DashBoardWorkBookView ) {
												((DashBoardWorkBookView) frame).logoutPending = true;
												((DashBoardWorkBookView) frame).logout();
											}
										}										
									}
									PrintStream out = System.out;
									new StringBuilder("$$$$$$$$$$$$").append(rootView).toString();
								}
							});
					builder.setNegativeButton("CANCEL",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = builder.show();
					return;
				}
				// With no history and any other screen, the app is moved behind the home screen
				// instead of being finished.
				sendAppToBackground();
			}
			else{
				// Same confirmation as above, but when history exists the OK handler also pops the
				// stack head before logging out.
				if(currentScreen.equalsIgnoreCase("DashboardScreen")){						
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("NetX360");
					builder.setMessage("You have requested to logout and close the application."
							+ "Do you Wish to Continue?");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									for (String key : frames.keySet()) {
										if (key.equalsIgnoreCase("frame1")) {
											PageView frame = frames.get(key);
											if (frame instanceof DashBoardWorkBookView ) {
												screenStack.pop();
												((DashBoardWorkBookView) frame).logoutPending = true;
												((DashBoardWorkBookView) frame).logout();												
											}
										}										
									}
								}
							});
					builder.setNegativeButton("CANCEL",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					AlertDialog alertDialog = builder.show();
					return;					
				}
				// The current screen is popped first; if nothing lies beneath it, there is no
				// earlier screen to return to.
				String current = screenStack.pop();
				if (screenStack.isEmpty()) {
					sendAppToBackground();
					return;
				}
				// The previous screen is popped as well because dispatch pushes it again on
				// success.
				String previous = screenStack.pop();
				String loggedIn = getBundle().getString("LoggedIn");
				ErrorInfo errorInfo = createTaskTracker();
				// A logged-in user returning to the web login screen is sent to DashBoardScreen
				// instead, so back does not reopen the login form.
				if ((loggedIn != null && loggedIn.equalsIgnoreCase("true")) && (previous
							.equalsIgnoreCase("UserIdWebLoginScreen"))) {
										dispatch("DashBoardScreen",null,errorInfo);
								} 
								else {
										dispatch(previous,null,errorInfo);
					}
				
				// A failure here is only logged; both popped names stay off the stack.
				if (errorInfo.isError()) getSubject().logInfo("Container","onBackPressed()",new StringBuilder("error occurred navigating to previous screen, reason").append(errorInfo.message).toString());
			}
		}
		else {
			hideFrame(hidingScreen);
		}		
	}

	@Override
	public void setActive(boolean switchOn) {
		// app.restart() runs before the lock mode changes; drawerLayout must have been set by a
		// rebuild whose layout enables the toolbar.
		app.restart();
		drawerLocked = switchOn;
		
		// LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipe gestures; unlocking
		// restores normal behaviour.
		if (switchOn)
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		else
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	@Override
	public void attachEntry(PageView listener, String label, ConfirmDialogConfig param, String title) {
		// A blank label shows nothing and leaves any existing dialog untouched.
		if (BundleUtils.isBlank(label)) return;
		
		// One ConfirmDialog is reused, and every call overwrites its hint, listener, config and
		// title.
		if (choiceDialog == null) choiceDialog = new ConfirmDialog(this);
		choiceDialog.showHint(label);
		choiceDialog.attach(listener);
		choiceDialog.bind(param);
		choiceDialog.setTitle(title);
		
		// When BundleUtils.isMainThread() does not hold, showing is posted through runOnUiThread.
		if (BundleUtils.isMainThread())
			choiceDialog.show();
		else
		    runOnUiThread(new Runnable() {
		    	@Override
		    	public void run() { choiceDialog.show(); }
		    });
	}

	@Override
	public void attachWithRecord(PageView listener, String message, DialogKeys keys, String feature) {
		// Unlike the other dialog methods, there is no blank check here, so an empty message still
		// shows the dialog.
		if (promptDialog == null) promptDialog = new MessageDialog(this);

		// The casts rely on promptDialog holding the MessageDialog created above.
		Overlay dlg = promptDialog;
		((MessageDialog) dlg).message = message;
		((MessageDialog) dlg).listener = listener;
		dlg.attachTo(keys);
		((MessageDialog) dlg).actionData = feature;

		// Same threading rule as attachEntry: show directly on the main thread, otherwise post the
		// show through runOnUiThread.
		if (BundleUtils.isMainThread())
			dlg.show();
		else
		    runOnUiThread(new Runnable() {
		    	@Override
		    	public void run() { promptDialog.show(); }
		    });
	}

	@Override
	public void attach(PageView listener, String message, EmptyTag content) {
		// A blank message shows no progress dialog.
		if (BundleUtils.isBlank(message)) return;
		
		if (messageDialog == null) messageDialog = new ProgressDialog(this);
		Badge dlg = messageDialog;
		((ProgressDialog) dlg).message = message;
		((ProgressDialog) dlg).content = content;

		if (BundleUtils.isMainThread())
			((ProgressDialog) dlg).show();
		else
		    runOnUiThread(new Runnable() {
		    	@Override
		    	public void run() { ((ProgressDialog) messageDialog).show(); }
		    });
	}

	@Override
	public void detach() {
		// Called by dispatch before every navigation so the left drawer is closed, with animation,
		// when the new screen appears.
		drawerLayout.closeDrawer(Gravity.LEFT, true);
	}

	@Override
	public void setContext(DialogFragment frame) {
		// commitAllowingStateLoss lets the removal go through even after state has been saved, at
		// the cost of it not being recorded in saved state.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(frame);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void bindListener(String id, DialogFragment frame) {
		// The container id is looked up by name, for example id "filter" resolves to the view id
		// named filter_dialog; getIdentifier returns 0 when no such id exists.
		int resourceId = getResources().getIdentifier(id + "_dialog","id",getPackageName());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(resourceId,frame,null);
		transaction.commitAllowingStateLoss();
	}
	
	@Override
	public void pause() {
		// Dismissal is followed by clearing the field, so the next attach call creates a fresh
		// ProgressDialog.
		if (messageDialog == null) return;
		
		((ProgressDialog) messageDialog).dismiss();
		messageDialog = null;
	}
	
	@Override
	public void init() {
		// Same dismiss-and-clear rule for the prompt dialog used by attachWithRecord.
		if (promptDialog == null) return;
		
		promptDialog.dismiss();
		promptDialog = null;
	}

	@Override
	public void refresh() {
		// Same dismiss-and-clear rule for the ConfirmDialog used by attachEntry.
		if (choiceDialog == null) return;
		
		choiceDialog.dismiss();
		choiceDialog = null;
	}

	@Override
	public void resume() {
		// The drawable is named by the BG_IMAGE value in the bundle; rootView must already exist,
		// so this only works after a rebuild.
		String name = getBundle().getString("BG_IMAGE");
		int id = getResources().getIdentifier(name,"drawable",getPackageName());
		rootView.setBackgroundResource(id);
	}
	
	@Override
	public void putPair(String propName, String value) {
		// Both arguments are ignored; the call only finishes the activity.
		finish();
	}

	public void attachFragment(PageView frame, String key, ErrorInfo task) {
		try {
			// The tracker is reset first so only this attach decides its state; exceptions are
			// recorded rather than thrown.
			task.reset();
			
			// The key is the name of the container view's id in the current layout.
			int resourceId = getResources().getIdentifier(key,"id",getPackageName());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(resourceId,(Fragment) frame);
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			task.setFailure();
			task.setException(e);
		}
	}

	public void detachFragment(PageView frame) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove((Fragment) frame);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public Hint getRouter() {
		// The cache manager is fetched once from the application and kept in the field.
		if (this.cache == null) this.cache = app.getCacheManager();

		CacheManager cache = this.cache;
		// The PreferenceStore is created on first use and bound to the application context; a null
		// context is only logged.
		if (cache.listener == null) {
			cache.listener = new PreferenceStore();
			Context context = cache.context.getAppContext();
			((PreferenceStore) cache.listener).context = context;
			if (context == null) Log.i("PreferencesCache","context==null");
		}
		return cache.listener;
	}
	
	@Override
	public ValueStore getBundle() {
		// Same lazy lookup as getRouter; the returned store is the one backing the LoggedIn and
		// BG_IMAGE values.
		if (cache == null) cache = app.getCacheManager();

		return cache.getCache();
	}
	
	public LayoutManager getLayoutManager() {
		if (layouts == null) layouts = app.getLayoutManager();
		
		return layouts;
	}
	
	@Override
	public String getName() {
		// Returns the application's version string, not a screen name.
		return app.getVersion();
	}
	
	public ScreenManager getScreenManager() {
		if (screens == null) screens = app.getScreenManager();
		
		return screens;
	}

	@Override
	public LogHelper getSubject() {
		// Each call returns the logger manager's current logger; only the manager itself is
		// cached.
		if (logger == null) logger = app.getLogger();
		
		return logger.getLogger();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void dispatch(String screenName, Mark mark, ErrorInfo task) {
		try {
			// The drawer exists only after a rebuild with the toolbar enabled.
			if (drawerLayout != null) detach();

			// The three sign-in screens make the app reconnect, while all other screens restart
			// it; exactly one of the two runs, because the second condition is the negation of the
			// first.
			if (!(screenName.equals("UserIdNewScreen") || screenName.equals("UserIdWebLoginScreen") || screenName.equals("AgreementScreen")))
				app.restart();
			else if (screenName.equals("UserIdNewScreen") || screenName.equals("UserIdWebLoginScreen") || screenName.equals("AgreementScreen"))
				app.reconnect();

			// A pending slide-out is finished before the screen changes.
			hideFrame(hidingScreen);
			
			if ("UserIdWebLoginScreen".equals(screenName)) {
				webLoginActive = true;   
			} else { 
				webLoginActive = false;
			}
			updateFrames();

			// The tracker is reset so errors from earlier use of it do not stop this navigation.
			task.reset();

			ScreenManager screens = getScreenManager();
			// A failed lookup returns silently, leaving currentScreen and the stack unchanged.
			Profile screen = screens.findScreen(screenName,task);
			if (task.isError()) return;

			displayScreen(screen,mark,task);
			if (task.isError()) {
				showAlert("Container",task.toString());
				return;
			} 

			// The current name and history change only after the screen is shown without error.
			// For a screen whose isValid is true, history is cleared first, so stack [C, B, A]
			// becomes [D].
			currentScreen = screenName;
			if (screen.isValid()) screenStack.clear();
			screenStack.push(screenName);
		} catch (Exception e) {
			task.setFailure(); 
			task.setException(e);
			
			getSubject().logException("Container","navigateTo()",e);
		} 
	}
	
	public final void displayScreen(Profile screen, Mark mark, ErrorInfo info) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
	                                                                       NoSuchMethodException, InvocationTargetException {
		String path = screen.getPath();
		     
		// Rebuild when nothing is loaded, update in place when the path matches, otherwise
		// rebuild; loadedScreen "main" with a screen path of "main" takes updateContainer.
		if (BundleUtils.isBlank(loadedScreen)) {
			rebuildScreen(screen,mark,info);
			return;
		}            
		if (path.equals(loadedScreen)) {
			updateContainer(screen,mark,info);
			return;
		}        
		rebuildScreen(screen,mark,info);
	}
	
	public final void rebuildScreen(Profile screen, Mark mark, ErrorInfo info) throws ClassNotFoundException, IllegalAccessException, InstantiationException,
                                                                            NoSuchMethodException, InvocationTargetException {
		String path = screen.getPath();

		LayoutManager garden = getLayoutManager();
		// A layout lookup error returns before any frame is removed, so the old screen stays
		// intact.
		Metric layout = garden.getLayout(path,info);
		if (info.isError()) return;
		
		// Old slot frames are removed, and so are the nested frames tagged "someTag1", which only
		// the fragment manager tracks.
		for (String key : frames.keySet()) detachFragment(frames.get(key));
		for (Fragment fragment : getSupportFragmentManager().getFragments()) if ("someTag1".equals(fragment.getTag())) detachFragment((PageView) fragment);
		
		frameClasses = new HashMap<String,String>();
		frames = new HashMap<String,PageView>();

		// The layout's priority value is used as the layout resource id to inflate.
		int resourceId = layout.getPriority();
		rootView = getLayoutInflater().inflate(resourceId,null);  
		// The whole view hierarchy is replaced; every descriptor key must name a container view in
		// this layout.
		setContentView(rootView);  
		
		for (Descriptor model : screen.getItems()) {  
			String key = model.getKey();  
			
			// Enabled descriptors are ExtendedProfiles whose list of class names is stacked into
			// one container by loadNestedFrames.
			if (model.isEnabled()) {
				String workbookName = screen.getName();
				ExtendedProfile profile = (ExtendedProfile) model;
				loadNestedFrames(workbookName,mark,key,profile);
			} else {
				// The title is resolved to a class that must have a public no-argument constructor
				// and be both a PageView and a Fragment.
				String className = model.getTitle();
				String name = app.resolveUrl(className);  
				Class<?> clazz = Class.forName(name);
				Constructor<?> constructor = clazz.getConstructor();

				PageView 															frame = (PageView) constructor.newInstance();
				frame.setMode(key);
				frame.navigateTo(className);

				String workbookName = screen.getName();
				frame.showError(workbookName);
				
				// The mark must be a ScreenIntent; only frames that show its feature get it as a
				// listener.
				if (mark != null) {
					ScreenIntent intent = (ScreenIntent) mark;
					String featureName = intent.featureName;
					if (frame.isVisible(featureName)) frame.addListener(mark);
				}

				// Active frames are sized and parked off-screen, ready to slide in.
				if (model.isActive()) positionFrame(key,(PageHost) frame);
				// An attach failure is recorded in info, but the loop continues and the frame is
				// still stored.
				attachFragment(frame,key,info);
				frameClasses.put(key,className);
				frames.put(key,frame);
			}
		}
		
		// Toolbar and drawer are set up only when the layout enables them, with the toolbar
		// installed as the support action bar.
		if (layout.isEnabled()) { 
			Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
			toolbar.setBackgroundColor(Color.BLACK);

			// install the toolbar as the support action bar
			setSupportActionBar(toolbar);

			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.hamburger_icon);

			drawerLayout 													= (DrawerLayout) findViewById(R.id.my_drawer_layout);
			drawerLayout.setStatusBarBackgroundColor(Color.BLUE);
		} 
		
		// The path is stored last, so an exception partway through leaves the previous path in
		// place.
		loadedScreen = path;
	}

	public void showAlert(String title, String message) {
		// Nothing is shown if either the title or the message is blank.
		if (BundleUtils.isBlank(title)) return;
		if (BundleUtils.isBlank(message)) return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title goes into the message body above the message, and the dialog itself is titled
		// ALERT.
		builder.setMessage(title + "\n" + message)
		       .setTitle("ALERT");

		builder.setPositiveButton("OK",
				                   new DialogInterface.OnClickListener() {
				                       @Override
							           public void onClick(DialogInterface dialog, int id) {
							        	   dialog.dismiss();
							           }
		                           });
		AlertDialog dialog = builder.create();
		// Touches outside the dialog do not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void updateFrames() {
		// Every frame gets the same sequence: hide loading, then remove the loading node during
		// web login or finish the page otherwise, then reset, scroll to top, prepare and refresh.
		for (String key : frames.keySet()) {
			PageView 															frame = frames.get(key);
			frame.hideLoading();
			if (webLoginActive) {
				frame.removeNode("Loading...");
			} else {
				frame.finishPage ();
			}
			frame.reset();
			frame.scrollToTop();
			frame.prepare();
			frame.refresh();
		}
	}

	@Override
	public void addNode(String workbookName, String reportName, Node node) {
		// The node is broadcast to every frame whose acceptsEvent matches the workbook and report
		// pair, and not only to the first match.
		for (String panelName : frames.keySet()) {
			PageView 															frame = frames.get(panelName);
			
			boolean matches = frame.acceptsEvent(workbookName,reportName);
			if (matches) {
				// Same choice as in updateContainer: UI-thread delivery when deliversOnUiThread is true,
				// otherwise on the new thread. Each frame gets its own thread, so the order across
				// frames is not fixed.
				if (frame.deliversOnUiThread(workbookName,reportName)) {
					Runnable runner = new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() { frame.bindNode(workbookName,reportName,node); }
							});
						}
					};
					// Even the UI-thread case goes through a new thread first, so bindNode runs
					// after addNode has returned.
					new Thread(runner).start();
				} else {
					Runnable runner = new Runnable() {
						@Override
						public void run() { frame.bindNode(workbookName,reportName,node); }
					};
					new Thread(runner).start();
				}
			}
		}
	}

	/**
	 * Each call returns a new ErrorInfo, so callers never share error state.
	 */
	public ErrorInfo createTaskTracker() {
		return new ErrorInfo();
	}
	
	public final void loadNestedFrames(String workbookName, Mark mark, String key, ExtendedProfile profile) {
		try {
			// The key must name a LinearLayout in the current layout; any other view type makes
			// the cast fail, and that failure is rethrown.
			int resourceId = getResources().getIdentifier(key,"id",getPackageName());
			LinearLayout parent = (LinearLayout) findViewById(resourceId);
			// One params object is shared by every row added below.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( 
					LinearLayout.LayoutParams.MATCH_PARENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);
			
			for (String className : profile.getLabels()) {
				String name = app.resolveUrl(className);  
				Class<?> clazz = Class.forName(name);
				Constructor<?> constructor = clazz.getConstructor();
				PageView frame = (PageView) constructor.newInstance();
				frame.setMode(key);
				frame.navigateTo(className);
				
				frame.showError(workbookName);
				// Frames reporting ready are built but never attached.
				if (frame.isReady()) continue;
				
				if (mark != null) {
					ScreenIntent intent = (ScreenIntent) mark;
					String featureName = intent.featureName;
					if (frame.isVisible(featureName)) frame.addListener(mark);
				}
				
				// Each frame gets its own horizontal row with a generated id, because the fragment
				// transaction needs a container id.
				LinearLayout layout = new LinearLayout (this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setLayoutParams(layoutParams);
				layout.setId(View.generateViewId());
				
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				
				// The tag is what rebuildScreen uses to find and remove these nested frames later.
				String tag = "someTag1";
				transaction.add(layout.getId(),(Fragment) frame,tag);
				
                // The commit only schedules the transaction, so the row is added to the parent
                // before the fragment is placed into it.
                transaction.commitAllowingStateLoss();        
                parent.addView(layout);
			}
		} catch (Throwable t) {
			// Any Throwable, checked or not, leaves unwrapped; writing it as throw keeps the
			// compiler's flow analysis satisfied.
			throw rethrow(t);
		}
	}
	
	public final void updateContainer(Profile profile, Mark mark, ErrorInfo info) throws ClassNotFoundException, IllegalAccessException,
	                														                 InstantiationException, NoSuchMethodException, InvocationTargetException {
		String workbookName = profile.getName();
		
		for (Descriptor model : profile.getItems()) {           
			String key = model.getKey();        

			String className = model.getTitle();    
			String loadedClassName = frameClasses.get(key);

			// Only slots whose class changed get a new instance. With frameClasses {"frame1":"A"}
			// and a descriptor titled "B", a new B replaces A; a matching title keeps the existing
			// frame.
			if (loadedClassName == null || !loadedClassName.equals(className)) {            
				String name = app.resolveUrl(className);  
				Class<?> clazz = Class.forName(name);
				@SuppressWarnings("unchecked")
				Constructor<PageView> constructor = (Constructor<PageView>) clazz.getConstructor();

				PageView frame = constructor.newInstance();
				frame.setMode(key);
				frame.navigateTo(className);

				frame.showError(workbookName);
				
				if (mark != null) {
					ScreenIntent intent = (ScreenIntent) mark;
					String featureName = intent.featureName;
					if (frame.isVisible(featureName)) frame.addListener(mark);
				}

				// The old fragment is removed before the new one is added into the same container.
				PageView previousFrame = frames.get(key);
				if (previousFrame != null) detachFragment(previousFrame);
				if (model.isActive()) positionFrame(key,(PageHost) frame);

				attachFragment(frame,key,info);
				
				// The first attach error logs, alerts and stops, so later slots are not processed
				// and the maps keep the old entry for this key.
				if (info.isError()) {
					getSubject().logErrorState("Container","updateContainer()",info);
					showAlert( "Container: unable to load frame, error= ",info.toString());
					return;
				}

				frameClasses.put(key,className);
				frames.put(key,frame);
			}

			// New or kept, each slot's frame is told the workbook name and can receive the
			// screen-change event.
			PageView 															frame = frames.get(key);
			frame.showError(workbookName);
			
			boolean configured = frame.acceptsEvent("Container","SYSTEM_SCREEN_CHANGED");     
			if (configured) {
				// The event carries the new workbook name under SCREEN_NAME.
				final ResultMap parameters = new ResultMap();
				parameters.setAttribute("SCREEN_NAME",workbookName);

				boolean locked = frame.deliversOnUiThread("Container","SYSTEM_SCREEN_CHANGED");
				// When deliversOnUiThread is true, delivery is posted back to the UI thread. Otherwise
				// bindNode runs on the background thread.
				if (locked) {
					Runnable runner = new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() { frame.bindNode("Container","SYSTEM_SCREEN_CHANGED",parameters); }
							});
						}
					};
					new Thread(runner).start();        
				} else {
					Runnable runner = new Runnable() {
						@Override
						public void run() { frame.bindNode("Container","SYSTEM_SCREEN_CHANGED",parameters); }
					};
					new Thread(runner).start();
				}
			}

			// For frames that show the mark's feature, removeListener runs on a new thread, and
			// hasPermission decides whether it is posted to the UI thread.
			if (mark != null) {
				ScreenIntent intent = (ScreenIntent) mark;
				String featureName = intent.featureName;
				if (!frame.isVisible(featureName)) continue;
				
				boolean authorized = frame.hasPermission(featureName);
				if (authorized) {
					Runnable runner = new Runnable() {
						@Override
						public void run() {        
							runOnUiThread(new Runnable() {
								@Override
								public void run() { frame.removeListener(mark); }
							});
						}    
					};
					new Thread(runner).start();        
				} else {
					Runnable runner = new Runnable() {
						@Override
						public void run() { frame.removeListener(mark); }
					};
					new Thread(runner).start();
				}
			} 
		}    
	}

	public void hideFrame(String key) {
		// A missing key, including null, does nothing, and hidingScreen is left as it was.
		if (!frames.containsKey(key)) return;

		int resourceId = getResources().getIdentifier(key,"id",getPackageName());
		FrameLayout layout = (FrameLayout) findViewById(resourceId);
		
		// If the container view is not in the current layout, the frame stays and hidingScreen is
		// not cleared.
		if (layout == null) return;
		
		final PageHost 																frame = (PageHost) frames.get(key);
		// prepare runs on the calling thread, then reloadLayout runs on a separate thread while
		// the animation starts.
		frame.prepare();
		
		Runnable runner = new Runnable() {
			@Override
			public void run() { frame.reloadLayout(); }
		};
		new Thread(runner).start();

		// The matrix values become the animation's keyframes, on the X axis in landscape and the Y
		// axis otherwise.
		float[] size = frame.getMatrix();
		int param = -1;
		ObjectAnimator animation = null;
		if (frame.isLandscape())
			animation = ObjectAnimator.ofFloat(layout,"translationX",size);
		else
			animation = ObjectAnimator.ofFloat(layout,"translationY",size);
		
		// The slide lasts 750 ms at constant speed.
		param = 750;
		animation.setDuration(param);
		animation.setInterpolator(new LinearInterpolator());
		animation.start();

		// The key is cleared as soon as the animation starts, so the next back press navigates
		// instead of hiding again.
		hidingScreen = null;
	}
	
	public final void positionFrame(String key, PageHost frame) {
		int resourceId = getResources().getIdentifier(key,"id",getPackageName());
		FrameLayout layout = (FrameLayout) findViewById(resourceId);

		// swallow touches so they do not reach the views behind the frame
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motion) {
				return true;
			}
		});

		float size = frame.getSpanCount(this);
		// A span of zero keeps the touch blocking but leaves size and position unchanged.
		if (Float.compare(size,0F) == 0) return;

		ViewGroup.LayoutParams layoutParams = null;
		if (frame.isLandscape()) {
			// This cast requires landscape frames to be ExpandablePageHosts; portrait frames must
			// be ActivityHosts.
			if (((ExpandablePageHost) frame).isExpanded()) {
				// Expanded frames sit to the left by their own width; with a span of 600 the
				// translationX is -600. Other frames start just past the right edge of the screen.
				layoutParams = new FrameLayout.LayoutParams((int)size,FrameLayout.LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(layoutParams);
				layout.setTranslationX(size * -1);
			} else {
				layoutParams = new FrameLayout.LayoutParams((int)size,FrameLayout.LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(layoutParams);
				layout.setTranslationX(getResources().getDisplayMetrics().widthPixels);
			}
		} else {
			// In portrait, attached frames sit above the top edge by their height, for example a
			// span of 400 gives translationY -400; others start just below the bottom of the
			// screen.
			if (((ActivityHost) frame).isAttached()) {
				layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int)size);
				layout.setLayoutParams(layoutParams);
				layout.setTranslationY(size * -1);
			} else {
				layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,(int)size);
				layout.setLayoutParams(layoutParams);
				layout.setTranslationY(getResources().getDisplayMetrics().heightPixels);
			}
		}
	}

	public final void sendAppToBackground() {
		getSubject().logInfo("Container","sendAppToBackground()","sending application to background");
		
		// A HOME intent brings up the launcher; this activity is not finished and keeps its state.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is erased at runtime, so this cast checks nothing and the original Throwable is thrown
		// as is; the RuntimeException return type exists only so callers can write throw
		// rethrow(t).
		throw (T) thrown;
	}
}
