/*
 * Shows a world markets screen: a live New York clock and a list of six exchanges whose open and
 * close times come from a MarketClockFeed. onCreateView inflates the layout, sets up the action
 * bar, and starts a background ticker thread that posts a ClockHandsUpdater to the UI thread each
 * second. It also builds the six MarketEntry rows with their icons and starts a one-second
 * CountDownTimer that writes the New York time text. Each resume and each refresh item calls
 * refreshMarkets, which shows progress and asks the feed to post its results to messageHandler.
 * applyMarketHours then parses each exchange's hours into the rows. onDestroyView stops both the
 * timer and the thread.
 */
package com.solteto.nxmyday;

import com.solteto.netx360.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import alerts.fyi.ClockHandsUpdater;
import alerts.fyi.MarketClockFeed;
import alerts.fyi.MarketEntry;
import alerts.fyi.MarketHoursAdapter;
import alerts.fyi.MenuRes;
import alerts.fyi.ViewIds;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.ScreenController;
import app.util.BundleUtils;

import java.io.IOException;
import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

public class MarketClockView extends ScreenFragment {

    /**
     * Parses hour-minute-second strings from the feed as New York wall time; it is set up once in
     * the constructor.
     */
    public SimpleDateFormat timeFormat;
    public Thread clockThread;
    public View rootView;
    public ActionBar actionBar;
    public MarketHoursAdapter marketAdapter;
    public MarketClockFeed marketData;
    /**
     * Fixed order relied on by applyMarketHours: 0 NYSE, 1 Toronto, 2 London, 3 Hong Kong, 4
     * Tokyo, 5 Australia.
     */
    public MarketEntry[] marketRows;
    public TextView currentTimeView;
    public TextView amPmView;
    private CountDownTimer refreshTimer;

    public ImageView trOpenIcon, trCloseIcon;
    public ImageView lnOpenIcon, lnCloseIcon;
    public ImageView tkOpenIcon, tkCloseIcon;
    public ImageView hkOpenIcon, hkCloseIcon;
    public ImageView nyOpenIcon, nyCloseIcon;
    public ImageView auOpenIcon, auCloseIcon;

    public ImageView unusedIcon1, unusedIcon2, unusedIcon3;

    public ListView marketList;

    public SharedPreferences prefs;
    /**
     * Taken from the controller bundle's "Region" entry and passed to each new MarketClockFeed.
     */
    public String regionCode = null;
    /**
     * Holds the saved "Region1" preference, shown as the region menu item's title.
     */
    public String region;

    public MarketClockView() {
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        // With this zone, parsing "09:30:00" gives 09:30 New York time on the formatter's default
        // date of 1 January 1970, so only the time of day carries meaning.
        timeFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        clockThread = null;
    }

    /**
     * Background loop whose only UI work is handing a ClockHandsUpdater for this fragment to the
     * UI thread once a second.
     */
    public class ClockTicker implements Runnable {
        @Override
        public void run() {



            while(!Thread.currentThread().isInterrupted()) {
                try {
                    requireActivity().runOnUiThread(new ClockHandsUpdater(MarketClockView.this));
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag after an interrupted sleep makes the while
                    // condition false, so the loop ends. Other exceptions are logged and the loop
                    // continues.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    Log.e("Exception", "Exception caught", e);
                }
            }

        }
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // currentTimeView and amPmView are looked up right after inflation; they receive the
        // countdown timer's text.
        rootView = inflater.inflate(R.layout.market_clock_view, container, false);
        currentTimeView = rootView.findViewById(ViewIds.currentime);
        amPmView = rootView.findViewById(ViewIds.timestamp);
        // The hosting activity must be a ScreenController. Its bundle supplies the region code
        // used by every feed request.
        ScreenController controller = (ScreenController) activity;
        this.regionCode = controller.getBundle().getString("Region");
        AppCompatActivity ab = (AppCompatActivity) requireActivity();
        actionBar = ab.getSupportActionBar();
        actionBar.show();

        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#757575")));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>World Markets</font>"));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.quote_icon);
        TextView actionBarTitle = (TextView) actionBar.getCustomView().findViewById(ViewIds.topic);
        actionBarTitle.setText(Html.fromHtml("<font color='#ffffff'>World Markets </font>"));
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        prefs=requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        region=prefs.getString("Region1","");
        // Logs entry into this screen each time the view is created.
        logFeatureAction("MARKET_CLOCK", "Into market clock view", "S", "Success");
        // The first update is posted to the UI thread, which is still running this method. So it
        // cannot run before the icon fields below are assigned.
        ClockTicker marketTicker = new ClockTicker();
        clockThread = new Thread(marketTicker);
        clockThread.start();

        trOpenIcon = rootView.findViewById(ViewIds.tr_open);
        trCloseIcon = rootView.findViewById(ViewIds.tr_close);
        lnOpenIcon = rootView.findViewById(ViewIds.ln_open);
        lnCloseIcon = rootView.findViewById(ViewIds.ln_close);
        tkOpenIcon = rootView.findViewById(ViewIds.tk_open);
        tkCloseIcon = rootView.findViewById(ViewIds.tk_close);
        hkOpenIcon = rootView.findViewById(ViewIds.hk_open);
        hkCloseIcon = rootView.findViewById(ViewIds.hk_close);
        nyOpenIcon = rootView.findViewById(ViewIds.ny_open);
        nyCloseIcon = rootView.findViewById(ViewIds.ny_close);
        auOpenIcon = rootView.findViewById(ViewIds.au_open);
        auCloseIcon = rootView.findViewById(ViewIds.au_close);

        marketList = rootView.findViewById(ViewIds.listView);



        // Each row couples a flag, a name, an initial status text and its open and close icons.
        // The index order must match the feed fields used in applyMarketHours.
        marketRows = new MarketEntry[6];
        // US Flag - New York Stock Exchange
        marketRows[0] = new MarketEntry(R.drawable.flag_us, "New York Stock Exchange (NYSE)", "CLOSES in 04 hours 04 min 49 sec", nyOpenIcon, nyCloseIcon);
        // Canada Flag - Toronto Stock Exchange
        marketRows[1] = new MarketEntry(R.drawable.flag_canada, "Toronto Stock Exchange(TSX)", "11:20:00", trOpenIcon, trCloseIcon);
        marketRows[2] = new MarketEntry(R.drawable.flag_england, "London Stock Exchange(LSE)", "11:20:00", lnOpenIcon, lnCloseIcon);
        marketRows[3] = new MarketEntry(R.drawable.flag_hongkong, "Hong Kong Stock Exchange(SEHK)", "11:20:00", hkOpenIcon, hkCloseIcon);
        marketRows[4] = new MarketEntry(R.drawable.flag_japan, "Tokyo Stock Exchange (TSE)", "11:20:00", tkOpenIcon, tkCloseIcon);
        marketRows[5] = new MarketEntry(R.drawable.flag_australia, "Australian Securities Exchange (ASE)", "11:20:00", auOpenIcon, auCloseIcon);

        marketAdapter = new MarketHoursAdapter(requireActivity(), R.layout.market_status_row_layout, marketRows);
        marketList.setAdapter(marketAdapter);


        //start timer for getting NYSE current time
        CountDownTimer CountDownTimer_refresh = new CountDownTimer(1000000000,1000){

            public void onFinish(){

            }
            public void onTick(long millisUntilFinished){

                // A fresh Calendar is read on every tick, so the display follows the device clock
                // converted to New York time.
                TimeZone tz = TimeZone.getTimeZone("America/New_York");
                Calendar calender = Calendar.getInstance();
                calender.setTimeZone(tz);
                // Calendar.HOUR is the 12-hour field (0 to 11), so 0 is shown as 12. Each
                // field under 10 gets a leading zero, e.g. 9:05:07 PM becomes "09:05:07" plus
                // "PM".
                int hour = calender.get(Calendar.HOUR) == 0 ? 12 : calender.get(Calendar.HOUR);
                currentTimeView.setText(new StringBuilder().append(hour<10?BundleUtils.newBuilder("0").append(hour).toString():hour).append(":").append(calender.get(Calendar.MINUTE)<10?BundleUtils.newBuilder("0").append(calender.get(Calendar.MINUTE)).toString():calender.get(Calendar.MINUTE)).append(":").append(calender.get(Calendar.SECOND)<10?BundleUtils.newBuilder("0").append(calender.get(Calendar.SECOND)).toString():calender.get(Calendar.SECOND)));
                // AM_PM is independent of the 12-hour field, so 12:xx after noon shows PM and
                // 12:xx after midnight shows AM.
                if(calender.get(Calendar.AM_PM) == Calendar.PM){
                    amPmView.setText("PM");
                }
                else{
                    amPmView.setText("AM");
                }

            }

        }.start();
        // Kept so onDestroyView can cancel it. The timer ticks every 1000 ms for at most
        // 1,000,000,000 ms, about 11.6 days, and its onFinish is empty.
        refreshTimer = CountDownTimer_refresh;



        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == ViewIds.action_feedback)
        {
            BundleUtils.showFeedback(getFragmentManager(),"tablet_feedback");
            return true;

        }

        else if(id == ViewIds.action_privacy_policy)
        {
            // Unlike the workbook screens, a failed privacy-policy navigation is only logged here.
            ErrorInfo err = this.getCurrentPage();
            this.dispatch("PrivacyPolicyScreen", null, err);
            if (err.isError()) {
                this.logEvent("Unable to navigate to PrivacyPolicyScreen, reason=" + err.message);
            }
            return true;
        }
        else if(id == ViewIds.action_terms_of_use)
        {
            ErrorInfo err = this.getCurrentPage();
            this.dispatch("TermsOfUseScreen", null, err);
            if (err.isError()) {
                this.logEvent("Unable to navigate to TermsOfUseScreen, reason=" + err.message);
            }
            return true;
        }
        else if(id == ViewIds.action_home)
        {
            ErrorInfo err = this.getCurrentPage();
            this.dispatch("DashBoardScreen", null, err);
            if (err.isError()) {
                this.logEvent("Unable to navigate to DashBoardScreen, reason=" + err.message);
            }
            return  true;
        }
        else if( id == ViewIds.RegionLabel)
        {

            return  true;
        }
        else if( id == ViewIds.refresh)
        {
            // IO and parser failures when starting a refresh close the progress and are logged,
            // and the item still counts as handled.
            try {
                this.refreshMarkets();
            } catch (IOException e) {
                finishPage();
                Log.e("Exception", "Exception caught", e);
            } catch (XmlPullParserException e) {
                finishPage();
                Log.e("Exception", "Exception caught", e);
            }
            return true;
        }
        else{
            // Any other id is also reported as handled.
            return true;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer and interrupting the thread here stops both from updating views of
        // a torn-down layout. onDestroy interrupts again, which has no further effect once the
        // loop has ended.
        if (refreshTimer != null)
            refreshTimer.cancel();
        if (clockThread != null)
            clockThread.interrupt();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if(clockThread != null)
            clockThread.interrupt();

        PrintStream out = System.out;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Re-shows the custom title view in case it was hidden; the null check covers an action
        // bar without one.
        View customView = actionBar.getCustomView();
        {
            if (customView != null) {
                customView.setVisibility(View.VISIBLE);
            }
        }

        // Every resume starts a new feed request, so returning to the screen reloads the hours.
        try {
            this.refreshMarkets();
        } catch (IOException e) {
            finishPage();
            Log.e("Exception", "Exception caught", e);
        } catch (XmlPullParserException e) {
            finishPage();
            Log.e("Exception", "Exception caught", e);
        }

        super.onResume();
    }

    /**
     * Replaces marketData with a new feed for regionCode before fetching, so applyMarketHours
     * reads the hours of the latest request.
     */
    public void refreshMarkets() throws IOException, XmlPullParserException {
        // The progress shown here is closed by finishPage after a non-empty response arrives
        // with marketData set, or by the caller when this throws. A null or empty response leaves it open.
        showProgress("Verifying...", null);
        marketData = new MarketClockFeed(requireActivity().getApplicationContext(), regionCode);
        marketData.fetchMarketHours(messageHandler);
    }

    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that constructs the fragment. Messages with a null obj are ignored. Otherwise obj must be a
     * LinkedList of string maps, and any exception while applying it is logged.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {

                LinkedList<HashMap<String, String>> Response = new LinkedList<HashMap<String, String>>();

                Response = (LinkedList<HashMap<String, String>>) msg.obj;

                if (Response != null) {
                    try {
                        applyMarketHours(Response);
                        marketAdapter.entries = marketRows;
                    } catch (Exception e) {
                        Log.e("Exception", "Exception caught", e);
                    }
                }


            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Relies on region having been read in onCreateView; an absent preference yields an empty
        // title.
        inflater.inflate(MenuRes.market_clock_menu, menu);
        final MenuItem cancelItem = menu.findItem(ViewIds.RegionLabel);
        cancelItem.setTitle(region);

    }



    /**
     * Runs only when the response has entries and both marketData and marketRows exist; only then
     * is the progress closed. Each exchange whose hours map is present gets its "marketopen" and
     * "marketclose" strings parsed with timeFormat. A missing map leaves that row's times as they
     * were. A malformed time throws ParseException, which messageHandler logs, and any later rows
     * are left unchanged.
     */
    public void applyMarketHours(LinkedList<HashMap<String, String>> response) throws ParseException {

        if (response.size() > 0 && marketData != null && marketRows != null) {

            finishPage();

            if (marketData.nyseHours != null) {
                // For example, "09:30:00" and "16:00:00" become Dates at those New York times on 1
                // January 1970.
                marketRows[0].openTime = timeFormat.parse(marketData.nyseHours.get("marketopen"));
                marketRows[0].closeTime = timeFormat.parse(marketData.nyseHours.get("marketclose"));
            }


            if (marketData.torontoHours != null) {
                marketRows[1].openTime = timeFormat.parse(marketData.torontoHours.get("marketopen"));
                marketRows[1].closeTime = timeFormat.parse(marketData.torontoHours.get("marketclose"));
            }

            if (marketData.londonHours != null) {
                marketRows[2].openTime = timeFormat.parse(marketData.londonHours.get("marketopen"));
                marketRows[2].closeTime = timeFormat.parse(marketData.londonHours.get("marketclose"));
            }

            if (marketData.hongKongHours != null) {
                marketRows[3].openTime = timeFormat.parse(marketData.hongKongHours.get("marketopen"));
                marketRows[3].closeTime = timeFormat.parse(marketData.hongKongHours.get("marketclose"));
            }

            if (marketData.tokyoHours != null) {
                marketRows[4].openTime = timeFormat.parse(marketData.tokyoHours.get("marketopen"));
                marketRows[4].closeTime = timeFormat.parse(marketData.tokyoHours.get("marketclose"));
            }

            if (marketData.australiaHours != null) {
                marketRows[5].openTime = timeFormat.parse(marketData.australiaHours.get("marketopen"));
                marketRows[5].closeTime = timeFormat.parse(marketData.australiaHours.get("marketclose"));
            }
        }
    }
}
