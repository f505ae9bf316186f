/*
 * Runs the additional desk route dialog. It fills the option spinners, gathers each route's desk
 * type, receipt time, zone and information barrier plus one shared receipt mode into formValues,
 * and on Continue checks them and publishes them to the order ticket. Spinner picks reach
 * formValues through onItemSelected, keyed by each spinner's tag and stored as the code from
 * optionCodes. Receipt times come from the date picker through dateTimeListener, or from a
 * GenerateDateTime server request whose reply ResponseHandler parses. The click sets
 * pickingFirstStamp or generateFirstStamp before the picker or request starts, because the
 * callbacks read that flag to choose route 1 or route 2.
 */
package app.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.search.ui.DateTimeListener;
import app.search.ui.SlideDateTimePicker;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This dialog edits up to two additional desk routes. Continue validates them and copies
 * formValues into reviewFragment's deskCodes and its orderFields (the request fields).
 */
public class DeskRouteFragment extends ScreenFragment implements PageView, View.OnClickListener,AdapterView.OnItemSelectedListener {

    /**
     * Picker callback. It formats the chosen date with dateFormat and writes either the route 1 or
     * the route 2 fields, so pickingFirstStamp must be set before the picker is shown.
     */
    public DateTimeListener dateTimeListener;

    public Spinner deskType1Spinner;
    public Spinner deskType2Spinner;
    public Spinner receiptModeSpinner;
    public Button cancelButton;
    public Button continueButton;
    public TextView info1View;
    public TextView info2View;
    public TextView timeStamp1View;
    public TextView timeStamp2View;
    /**
     * Says which stamp the date picker fills. A click on the first stamp label sets it true and a
     * click on the second sets it false; dateTimeListener reads it when a date comes back.
     */
    public Boolean pickingFirstStamp;
    public TextView generateTime1View;
    public TextView generateTime2View;
    public View rootView;
    public Spinner timeZone1Spinner;
    public Spinner timeZone2Spinner;
    /**
     * Holds the display text of the selected option (for example Agency(A), not A). Every
     * selection refreshes all five of these fields, and Continue checks them and puts them into
     * the summary lines.
     */
    public String deskType1;
    public String deskType2;
    public String receiptMode;
    /**
     * Only read in Continue's any-input check, where a non-null value forces the checks even when
     * every field is blank.
     */
    public String extraRoute;
    public String timeZone1;
    public String timeZone2;
    public String info1Barrier;
    public String info2Barrier;
    /**
     * Display lists for the spinners. Each entry is also a key in optionCodes, and each time zone
     * entry maps to itself.
     */
    public List<String> deskTypeOptions;
    public List<String> timeZoneOptions;
    public List<String> receiptModeOptions;
    /**
     * Text for the review ticket: one line for each non-empty route, joined by a newline when both
     * routes are present.
     */
    public String deskCodeSummary;

    /**
     * State that must outlive the view is created here, not in onCreateView. formValues and
     * optionCodes therefore keep what was entered in an earlier showing of this fragment instance
     * when the view is rebuilt.
     */
    public DeskRouteFragment() {
        this.dateTimeListener = new DateTimeListener() {
            @Override
            public void onDateTimeSet(final Date date) {
                // The substrings rely on the fixed-width MM/dd/yyyy HH:mm:ss pattern: characters
                // 0-1 hold the month, 3-4 the day, 6-9 the year, 11-12 the hour, 14-15 the minute
                // and 17-18 the second. Each part is stored under its own OATS_DATE_* key, so
                // changing dateFormat's pattern breaks these offsets.
                final String formatToString = DeskRouteFragment.this.dateFormat.format(date);
                // Unboxes pickingFirstStamp, so a stamp click must have set it before the picker
                // returns. Filling the first stamp resets the flag to false.
                if (DeskRouteFragment.this.pickingFirstStamp) {
                    DeskRouteFragment.this.pickingFirstStamp = false;
                    DeskRouteFragment.this.timeStamp1View.setText((CharSequence)formatToString);
                    DeskRouteFragment.this.formValues.put("dateTime1", formatToString);
                    DeskRouteFragment.this.formValues.put("OATS_DATE_MM1", formatToString.substring(0, 2));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_DD1", formatToString.substring(3, 5));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_YYYY1", formatToString.substring(6, 10));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_HH1", formatToString.substring(11, 13));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_MIN1", formatToString.substring(14, 16));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_SEC1", formatToString.substring(17, 19));
                }
                else {
                    DeskRouteFragment.this.pickingFirstStamp = false;
                    DeskRouteFragment.this.timeStamp2View.setText((CharSequence)formatToString);
                    DeskRouteFragment.this.formValues.put("dateTime2", formatToString);
                    DeskRouteFragment.this.formValues.put("OATS_DATE_MM2", formatToString.substring(0, 2));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_DD2", formatToString.substring(3, 5));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_YYYY2", formatToString.substring(6, 10));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_HH2", formatToString.substring(11, 13));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_MIN2", formatToString.substring(14, 16));
                    DeskRouteFragment.this.formValues.put("OATS_DATE_SEC2", formatToString.substring(17, 19));
                }
            }
        };
        this.deskType1 = null;
        this.receiptMode = null;
        this.extraRoute = null;
        this.timeZone1 = null;
        this.timeZone2 = null;
        this.deskType2 = null;
        this.info1Barrier = null;
        this.info2Barrier = null;
        // dateTimeListener formats with this pattern and the stamp clicks parse label text with
        // it. The substring offsets in the listener assume its fixed width.
        this.dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        this.optionCodes = new HashMap<String, String>();
        this.formValues = new HashMap<String, String>();
    }

    public SimpleDateFormat dateFormat;
    /**
     * Maps each spinner display text to the code stored in formValues. All three spinner kinds
     * share this one map, so the same text in two lists keeps whichever code was put last.
     */
    public Map<String, String> optionCodes;
    /**
     * Sizes the dialog window before the base onStart runs. Tablets get a fixed width and height
     * from dimension resources; other devices take the screen's full pixel width and height.
     */
    @Override
    public void onStart()
    {
        WindowManager.LayoutParams windowParam=getDialog().getWindow().getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if(getActivity().getResources().getBoolean(ConfigIds.isTablet))
        {
            windowParam.width=getResources().getDimensionPixelSize(R.dimen.additional_desk_route_layout_width);
            windowParam.height=getResources().getDimensionPixelSize(R.dimen.additional_desk_route_layout_height);
        }
        else{

            windowParam.width=displayMetrics.widthPixels;
            windowParam.height=displayMetrics.heightPixels;
        }
        getDialog().getWindow().setAttributes(windowParam);
        super.onStart();
    }

    /**
     * Inflates the layout and pins the dialog to the top with no title. It then fills the option
     * lists and optionCodes, wires the spinners and labels to this fragment, and finally restores
     * or clears the fields.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.add_desk_route_view, viewGroup, false);
        final Window window = this.getDialog().getWindow();
        // Window.requestFeature only takes effect before the dialog's content is set, which is why
        // it is called here and not in onStart.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        attributes.gravity = Gravity.TOP;
        window.setAttributes(attributes);
        this.receiptModeOptions = new ArrayList<String>();
        this.receiptModeOptions.add("");
        this.receiptModeOptions.add("Electronic");
        this.receiptModeOptions.add("NON-Electronic");
        // These codes line up with receiptModeOptions by index: Electronic maps to E,
        // NON-Electronic to N, and the blank entry to the empty string.
        final ArrayList<String> list = new ArrayList<String>();
        list.add("");
        list.add("E");
        list.add("N");
        // The loop walks the display list and reads the code list at the same index. Both lists
        // must have the same length and order, or the lookup throws or pairs the wrong entries.
        for (int i = 0; i < this.receiptModeOptions.size(); ++i) {
            this.optionCodes.put(this.receiptModeOptions.get(i), list.get(i));
        }
        this.deskTypeOptions = new ArrayList<String>();
        this.deskTypeOptions.add("");
        this.deskTypeOptions.add("Agency(A)");
        this.deskTypeOptions.add("Arbitrage(AR)");
        this.deskTypeOptions.add("Block Trading(B)");
        this.deskTypeOptions.add("Convertibles Desk(C)");
        this.deskTypeOptions.add("Derivatives(D)");
        this.deskTypeOptions.add("Institutional(IS)");
        this.deskTypeOptions.add("International(IN)");
        this.deskTypeOptions.add("Other(O)");
        this.deskTypeOptions.add("Preferred(PF)");
        this.deskTypeOptions.add("Program Trading(PT)");
        this.deskTypeOptions.add("Proprietary(PR)");
        this.deskTypeOptions.add("Sales(S)");
        this.deskTypeOptions.add("Trading(T)");
        this.deskTypeOptions.add("Treasury(TR)");
        this.deskTypeOptions.add("Swaps(SW)");
        this.deskTypeOptions.add("Eqty Cap Mkts(EC)");
        this.deskTypeOptions.add("Ctrl Risk Books(CR)");
        final ArrayList<String> deskTypeCodes = new ArrayList<String>();
        deskTypeCodes.add("");
        deskTypeCodes.add("A");
        deskTypeCodes.add("AR");
        deskTypeCodes.add("B");
        deskTypeCodes.add("C");
        deskTypeCodes.add("D");
        deskTypeCodes.add("IS");
        deskTypeCodes.add("IN");
        deskTypeCodes.add("O");
        deskTypeCodes.add("PF");
        deskTypeCodes.add("PT");
        deskTypeCodes.add("PR");
        deskTypeCodes.add("S");
        deskTypeCodes.add("T");
        deskTypeCodes.add("TR");
        deskTypeCodes.add("SW");
        deskTypeCodes.add("EC");
        deskTypeCodes.add("CR");
        // The same index rule holds for the 18 desk types. Entry i of deskTypeOptions maps to
        // entry i of deskTypeCodes, so Block Trading(B) at index 3 maps to B.
        for (int j = 0; j < this.deskTypeOptions.size(); ++j) {
            this.optionCodes.put(this.deskTypeOptions.get(j), deskTypeCodes.get(j));
        }
        (this.timeZoneOptions = new ArrayList<String>()).add("");
        this.timeZoneOptions.add("NYT");
        this.timeZoneOptions.add("AKDT");
        this.timeZoneOptions.add("AKST");
        this.timeZoneOptions.add("EDT");
        this.timeZoneOptions.add("EST");
        this.timeZoneOptions.add("CDT");
        this.timeZoneOptions.add("CST");
        this.timeZoneOptions.add("MDT");
        this.timeZoneOptions.add("MST");
        this.timeZoneOptions.add("PDT");
        this.timeZoneOptions.add("PST");
        this.timeZoneOptions.add("ADT");
        this.timeZoneOptions.add("AST");
        this.timeZoneOptions.add("HDT");
        this.timeZoneOptions.add("HST");
        this.timeZoneOptions.add("UTC");
        // Each time zone code equals its display text. That is what lets the restore step below
        // select the zone spinners straight from the formValues codes.
        for (int k = 0; k < this.timeZoneOptions.size(); ++k) {
            this.optionCodes.put(this.timeZoneOptions.get(k), this.timeZoneOptions.get(k));
        }
        (this.receiptModeSpinner = (Spinner)this.rootView.findViewById(ResourceIds.orderRptSpinner)).setTag((Object)"OATS_ORD_RECEIPT_MODE");
        // The tag set just above is the formValues key that onItemSelected writes this spinner's
        // code under. Renaming a tag changes the request field name.
        this.receiptModeSpinner.setVisibility(View.VISIBLE);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, this.receiptModeOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.receiptModeSpinner.setAdapter(adapter);
        this.receiptModeSpinner.setOnItemSelectedListener(this);
        (this.deskType1Spinner = (Spinner)this.rootView.findViewById(ResourceIds.deskCode1Spinner)).setTag((Object)"OATS_DESK_TYPE_CODE1");
        this.deskType1Spinner.setVisibility(View.VISIBLE);
        (this.deskType2Spinner = (Spinner)this.rootView.findViewById(ResourceIds.deskCode2Spinner)).setTag((Object)"OATS_DESK_TYPE_CODE2");
        this.deskType2Spinner.setVisibility(View.VISIBLE);
        // Both desk type spinners share one adapter, and both time zone spinners share another, so
        // each pair always offers the same options.
        final ArrayAdapter<String> deskTypeAdapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, this.deskTypeOptions);
        deskTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.deskType1Spinner.setAdapter(deskTypeAdapter);
        this.deskType1Spinner.setOnItemSelectedListener(this);
        this.deskType2Spinner.setAdapter(deskTypeAdapter);
        this.deskType2Spinner.setOnItemSelectedListener(this);
        (this.timeZone1Spinner = (Spinner)this.rootView.findViewById(ResourceIds.timeZone1Spinner)).setTag((Object)"OATS_RCPT_TIME_ZONE1");
        this.timeZone1Spinner.setVisibility(View.VISIBLE);
        (this.timeZone2Spinner = (Spinner)this.rootView.findViewById(ResourceIds.timeZone2Spinner)).setTag((Object)"OATS_RCPT_TIME_ZONE2");
        this.timeZone2Spinner.setVisibility(View.VISIBLE);
        final ArrayAdapter<String> timeZoneAdapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_item, this.timeZoneOptions);
        timeZoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.timeZone1Spinner.setAdapter(timeZoneAdapter);
        this.timeZone1Spinner.setOnItemSelectedListener(this);
        this.timeZone2Spinner.setAdapter(timeZoneAdapter);
        this.timeZone2Spinner.setOnItemSelectedListener(this);
        // The barrier text is read from these views when Continue is pressed; nothing copies it
        // while the user types.
        this.info1View = (TextView)this.rootView.findViewById(ResourceIds.info1txt);
        this.info2View = (TextView)this.rootView.findViewById(ResourceIds.info2txt);
        (this.timeStamp1View = (TextView)this.rootView.findViewById(ResourceIds.timeStamp1Label)).setOnClickListener((View.OnClickListener)this);
        (this.timeStamp2View = (TextView)this.rootView.findViewById(ResourceIds.timeStamp2Label)).setOnClickListener((View.OnClickListener)this);
        (this.generateTime1View = (TextView)this.rootView.findViewById(ResourceIds.generateTime1StampLabel)).setOnClickListener((View.OnClickListener)this);
        (this.generateTime2View = (TextView)this.rootView.findViewById(ResourceIds.generateTime2StampLabel)).setOnClickListener((View.OnClickListener)this);
        (this.continueButton = (Button)this.rootView.findViewById(ResourceIds.continue_btn)).setOnClickListener((View.OnClickListener)this);
        (this.cancelButton = (Button)this.rootView.findViewById(ResourceIds.cancel)).setOnClickListener((View.OnClickListener)this);
        // A non-empty deskCode means Continue already succeeded for this fragment instance, so the
        // fields are restored. The desk and receipt spinners come from the remembered display
        // texts, the zones from the formValues codes (which equal their text), and the text views
        // from formValues.
        if (this.formValues.get("deskCode") != null && !this.formValues.get("deskCode").isEmpty()) {
            this.receiptModeSpinner.setSelection(this.receiptModeOptions.indexOf(this.receiptMode));
            this.deskType1Spinner.setSelection(this.deskTypeOptions.indexOf(this.deskType1));
            this.deskType2Spinner.setSelection(this.deskTypeOptions.indexOf(this.deskType2));
            this.timeZone1Spinner.setSelection(this.timeZoneOptions.indexOf(this.formValues.get("OATS_RCPT_TIME_ZONE1")));
            this.timeZone2Spinner.setSelection(this.timeZoneOptions.indexOf(this.formValues.get("OATS_RCPT_TIME_ZONE2")));
            this.info1View.setText((CharSequence)this.formValues.get("OATS_INFO_BARRIER1"));
            this.info2View.setText((CharSequence)this.formValues.get("OATS_INFO_BARRIER2"));
            this.timeStamp1View.setText((CharSequence)this.formValues.get("dateTime1"));
            this.timeStamp2View.setText((CharSequence)this.formValues.get("dateTime2"));
        }
        else {
            // With nothing stored, every spinner starts on its blank entry at index 0 and the
            // texts are cleared.
            this.receiptModeSpinner.setSelection(this.receiptModeOptions.indexOf(""));
            this.deskType1Spinner.setSelection(this.deskTypeOptions.indexOf(""));
            this.deskType2Spinner.setSelection(this.deskTypeOptions.indexOf(""));
            this.timeZone1Spinner.setSelection(this.timeZoneOptions.indexOf(""));
            this.timeZone2Spinner.setSelection(this.timeZoneOptions.indexOf(""));
            this.info1View.setText((CharSequence)"");
            this.info2View.setText((CharSequence)"");
            this.timeStamp1View.setText((CharSequence)"");
            this.timeStamp2View.setText((CharSequence)"");
        }
        return this.rootView;
    }

    /**
     * Handles clicks by view id. The generate labels ask the server for a time, the stamp labels
     * open the date picker, Continue checks and publishes, and Cancel only dismisses. Each matched
     * branch returns, so one click runs at most one branch.
     */
    @Override
    public void onClick(View view) {


        int id = view.getId();
        appInstance.restart();

        // The flag is set before the request because ResponseHandler's constructor copies it, and
        // that copy decides which stamp the reply fills.
        if(id==ResourceIds.generateTime1StampLabel) {
            generateFirstStamp=true;
            requestGenerateDateTime("GenerateDateTime");
            return;
        }

        if(id==ResourceIds.generateTime2StampLabel) {
            generateFirstStamp=false;
            requestGenerateDateTime("GenerateDateTime");
            return;
        }

        // Sets pickingFirstStamp before showing the picker, so dateTimeListener writes route 1. An
        // empty label opens the picker at its default date. Otherwise the label is parsed with
        // dateFormat and the picker opens on that date; text that fails to parse is ignored and no
        // picker appears.
        if (id == ResourceIds.timeStamp1Label) {
            this.pickingFirstStamp = true;
            final String text = timeStamp1View.getText().toString();
            if (text == null || text.equalsIgnoreCase("")) {
                final SlideDateTimePicker picker = new SlideDateTimePicker(this.getActivity().getSupportFragmentManager());
                picker.listener = this.dateTimeListener;
                picker.initialDate = null;
                picker.minDate = null;
                picker.maxDate = null;
                picker.is24HourView = false;
                picker.is24HourView = true;
                picker.isCancellable = false;
                picker.themeResId = 0;
                picker.indicatorColor = 0;
                picker.show();
            }
            else {
                try {
                    final Date parse2 = dateFormat.parse(text);
                    final SlideDateTimePicker picker = new SlideDateTimePicker(this.getActivity().getSupportFragmentManager());
                    picker.listener = this.dateTimeListener;
                    picker.initialDate = null;
                    picker.minDate = null;
                    picker.maxDate = null;
                    picker.is24HourView = false;
                    picker.is24HourView = true;
                    picker.isCancellable = false;
                    picker.themeResId = 0;
                    picker.indicatorColor = 0;
                    picker.showWithDate(parse2);
                }
                catch (ParseException ex) {}
            }

        }
        else if (id == ResourceIds.timeStamp2Label) {
            // Works like the first stamp label but for route 2; with the flag false,
            // dateTimeListener writes the keys ending in 2.
            this.pickingFirstStamp = false;
            final String text = timeStamp2View.getText().toString();
            if (text == null || text.equalsIgnoreCase("")) {
                final SlideDateTimePicker picker = new SlideDateTimePicker(this.getActivity().getSupportFragmentManager());
                picker.listener = this.dateTimeListener;
                picker.initialDate = null;
                picker.minDate = null;
                picker.maxDate = null;
                picker.is24HourView = false;
                picker.is24HourView = true;
                picker.isCancellable = false;
                picker.themeResId = 0;
                picker.indicatorColor = 0;
                picker.show();
            }
            else {
                try {
                    final Date parse2 = dateFormat.parse(text);
                    final SlideDateTimePicker picker = new SlideDateTimePicker(this.getActivity().getSupportFragmentManager());
                    picker.listener = this.dateTimeListener;
                    picker.initialDate = null;
                    picker.minDate = null;
                    picker.maxDate = null;
                    picker.is24HourView = false;
                    picker.is24HourView = true;
                    picker.isCancellable = false;
                    picker.themeResId = 0;
                    picker.indicatorColor = 0;
                    picker.showWithDate(parse2);
                }
                catch (ParseException ex2) {}
            }
        }
        else if (id == ResourceIds.continue_btn) {
            // The barrier texts are stored before the checks, so a rejected Continue still leaves
            // the typed values in formValues.
            this.info1Barrier = this.info1View.getText().toString();
            this.info2Barrier = this.info2View.getText().toString();
            this.formValues.put("OATS_INFO_BARRIER1", this.info1Barrier);
            this.formValues.put("OATS_INFO_BARRIER2", this.info2Barrier);
            // The checks run only when something was entered or extraRoute is set. With every
            // field blank the branch is skipped and the dialog just dismisses, leaving the ticket
            // unchanged.
            if (!"".equals(this.deskType1) || !"".equals(this.deskType2) || !"".equals(this.info1Barrier) || !"".equals(this.info2Barrier) || !"".equals(this.timeStamp1View.getText()) || !"".equals(this.timeStamp2View.getText()) || !"".equals(this.timeZone1) || !"".equals(this.timeZone2) || !"".equals(this.receiptMode) || this.extraRoute != null) {
                // Two non-empty desk types must differ. Choosing the same desk for both routes
                // goes to the message in the else branch, and the dialog stays open.
                if ("".equals(this.deskType1) || "".equals(this.deskType2) || !this.deskType1.equals(this.deskType2)) {
                    if (("".equals(this.deskType1) && !"".equals(this.info1Barrier)) || ("".equals(this.deskType2) && !"".equals(this.info2Barrier))) {
                        // An information barrier without a desk code is cleared and the dialog stays open.
                        if ("".equals(this.deskType1) && !"".equals(this.info1Barrier)) {
                            final TextView info1Text = (TextView)this.getView().findViewById(ResourceIds.info1txt);
                            info1Text.setText((CharSequence)"");
                            this.formValues.put("OATS_INFO_BARRIER1", null);
                        }
                        if ("".equals(this.deskType2) && !"".equals(this.info2Barrier)) {
                            final TextView info2Text = (TextView)this.getView().findViewById(ResourceIds.info2txt);
                            info2Text.setText((CharSequence)"");
                            this.formValues.put("OATS_INFO_BARRIER2", null);
                        }
                        return;
                    }
                    else if (("".equals(this.deskType1) && (!"".equals(this.timeStamp1View.getText()) || !"".equals(this.timeZone1))) || ("".equals(this.deskType2) && (!"".equals(this.timeStamp2View.getText()) || !"".equals(this.timeZone2)))) {
                        // A stamp or zone chosen for a route whose desk type is blank blocks
                        // Continue. The message goes to logEvent and the dialog stays open.
                        this.logEvent("Enter values in all desk route fields to continue.");
                        return;
                    }
                    else {
                        // Builds one summary line per route from the desk type text, stamp text,
                        // zone, barrier and, for route 1, the receipt mode text. Null parts are
                        // skipped and each part is followed by a space. For example, Agency(A)
                        // with barrier B1, zone EST and Electronic gives "Desk Route 1: Agency(A)
                        // <stamp> EST B1 Electronic ".
                        final ArrayList<String> route1Parts = new ArrayList<String>();
                        final ArrayList<String> route2Parts = new ArrayList<String>();
                        String route1Line = "Desk Route 1: ";
                        if (!"".equals(this.deskType1)) {
                            route1Parts.add(this.deskType1);
                            route1Parts.add(this.formValues.get("dateTime1"));
                            route1Parts.add(this.formValues.get("OATS_RCPT_TIME_ZONE1"));
                            route1Parts.add(this.formValues.get("OATS_INFO_BARRIER1"));
                            route1Parts.add(this.receiptMode);
                        }
                        final Iterator<String> iterator = route1Parts.iterator();
                        while (iterator.hasNext()) {
                            final String part = iterator.next();
                            if (part != null) {
                                route1Line = route1Line + part + " ";
                            }
                        }
                        String route2Line = "Desk Route 2: ";
                        if (!"".equals(this.deskType2)) {
                            route2Parts.add(this.deskType2);
                            route2Parts.add(this.formValues.get("dateTime2"));
                            route2Parts.add(this.formValues.get("OATS_RCPT_TIME_ZONE2"));
                            route2Parts.add(this.formValues.get("OATS_INFO_BARRIER2"));
                            // The shared receipt mode goes into route 1 when desk 1 is set.
                            // Otherwise it moves to route 2, and it is still added to route 2 when
                            // both desks are blank and a mode was chosen.
                            if ("".equals(this.deskType1)) {
                                route2Parts.add(this.receiptMode);
                            }
                        }
                        if ("".equals(this.deskType1) && "".equals(this.deskType2) && !"".equals(this.receiptMode)) {
                            route2Parts.add(this.receiptMode);
                        }
                        for (final String part : route2Parts) {
                            if (part != null) {
                                route2Line = route2Line + part + " ";
                            }
                        }
                        // If route 1 is still just its bare prefix, it is blanked. Route 2's bare
                        // prefix is blanked only when route 1 has content.
                        if (route1Line != null || route2Line != null) {
                            if (route1Line != null && route1Line.equals("Desk Route 1: ")) {
                                route1Line = "";
                            }
                            else if (route2Line != null && route2Line.equals("Desk Route 2: ")) {
                                route2Line = "";
                            }
                        }
                        // When both lines have text, the summary joins them with a newline.
                        // Otherwise it is the two lines run together, which leaves only the
                        // non-empty one.
                        if (!"".equals(route1Line) && !"".equals(route2Line)) {
                            if ("".equals(route1Line) && "".equals(route2Line)) {
                                this.deskCodeSummary = "";
                            }
                            else {
                                this.deskCodeSummary = route1Line + "\n" + route2Line;
                            }
                        }
                        else {
                            this.deskCodeSummary = route1Line + route2Line;
                        }
                        // A route with no picked stamp gets empty date parts, so the request
                        // fields hold empty strings and are never missing.
                        if (this.formValues.get("OATS_DATE_MM1") == null) {
                            this.formValues.put("OATS_DATE_MM1", "");
                            this.formValues.put("OATS_DATE_DD1", "");
                            this.formValues.put("OATS_DATE_YYYY1", "");
                            this.formValues.put("OATS_DATE_HH1", "");
                            this.formValues.put("OATS_DATE_MIN1", "");
                            this.formValues.put("OATS_DATE_SEC1", "");
                        }
                        if (this.formValues.get("OATS_DATE_MM2") == null) {
                            this.formValues.put("OATS_DATE_MM2", "");
                            this.formValues.put("OATS_DATE_DD2", "");
                            this.formValues.put("OATS_DATE_YYYY2", "");
                            this.formValues.put("OATS_DATE_HH2", "");
                            this.formValues.put("OATS_DATE_MIN2", "");
                            this.formValues.put("OATS_DATE_SEC2", "");
                        }
                        // The route lines and the summary go into formValues so they reach
                        // deskCodes. A stored deskCode is also what restores the dialog the next
                        // time its view is built.
                        this.formValues.put("deskCode1", route1Line);
                        this.formValues.put("deskCode2", route2Line);
                        this.formValues.put("deskCode", this.deskCodeSummary);
                        // reviewFragment must be assigned before Continue reaches this point,
                        // because its maps are written directly.
                        final OrderTicket orderTicket = this.reviewFragment;
                        // Display-only keys are kept out of the request fields.
                        for (final Map.Entry<String, String> entry : this.formValues.entrySet()) {
                            final String key = entry.getKey();
                            final String value = entry.getValue();
                            orderTicket.deskCodes.put(key, value);
                            if (key != null && !key.equalsIgnoreCase("deskCode")
                                    && !key.equalsIgnoreCase("deskCode1")
                                    && !key.equalsIgnoreCase("deskCode2")
                                    && !key.equalsIgnoreCase("dateTime1")
                                    && !key.equalsIgnoreCase("dateTime2")) {
                                orderTicket.orderFields.put(key, value);
                            }
                        }
                        // The review ticket cell labelled Add'I Desk Routes shows the summary,
                        // read back from deskCodes.
                        final TextView deskRoutesLabel = (TextView)orderTicket.getCellLayout("Add'I Desk Routes").findViewById(ResourceIds.reviewFieldLabel);
                        deskRoutesLabel.setText((CharSequence)orderTicket.deskCodes.get("deskCode"));
                    }
                }
                else {
                    this.logEvent("You have selected same desk code for both desk routes.Please update one of them.");
                    return;
                }
            }
            // Reached after a successful publish, or when nothing was entered. Every earlier
            // return leaves the dialog open.
            this.dismiss();
            return;
        }
        else if (id == ResourceIds.cancel) {
            this.dismiss();
            return;
        }
    }

    // Stores the code of the selected option under the spinner's tag.
    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // All five display values are refreshed on any selection, whichever spinner fired.
        this.deskType1 = String.valueOf(this.deskType1Spinner.getSelectedItem());
        this.deskType2 = String.valueOf(this.deskType2Spinner.getSelectedItem());
        this.timeZone1 = String.valueOf(this.timeZone1Spinner.getSelectedItem());
        this.receiptMode = String.valueOf(this.receiptModeSpinner.getSelectedItem());
        this.timeZone2 = String.valueOf(this.timeZone2Spinner.getSelectedItem());
        // The spinner that fired supplies both the key and the value: its tag names the formValues
        // entry, and its selected text is turned into a code. For example, Derivatives(D) on the
        // first desk spinner stores D under OATS_DESK_TYPE_CODE1.
        String tag=String.valueOf(adapterView.getTag());
        String selectedItem=String.valueOf(adapterView.getSelectedItem());
        String selectedItemCode = this.optionCodes.get(selectedItem);
        this.formValues.put(tag, selectedItemCode);

    }
    @Override
    public void showLoading() {}
    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
    /**
     * Last time built by the getServerDateTime branch of ResponseHandler, written as
     * month/day/year, hour:minutes:seconds with a comma after the year.
     */
    public String serverDateTime;


    /**
     * Sends a request for the account number in the activity's bundle and gives the reply to a
     * ResponseHandler that carries the given action. generateFirstStamp must already be set,
     * because the handler copies it when it is built here.
     */
    public void requestGenerateDateTime(String action) {
        ErrorInfo errorInfo=getCurrentPage();
        Connector conn = openFeature("GenerateDateTime", errorInfo);
        // If openFeature reported an error into errorInfo, the error is passed to openPage and
        // logged, and no request is sent.
        if(errorInfo.isError()) {
            openPage("onClick()", errorInfo);
            logEvent(errorInfo.message);
            return;
        }
        ParamMap request = conn.getRequest();
        String acctNo=((ScreenController)activity).getBundle().getString("accountNumber");
        String acChgOrder=((ScreenController)activity).getBundle().getString("AdditionalChangeOrder");

        request.map.put("ACCTNUM", acctNo);
        // TRANCODE is TF only when the bundle's AdditionalChangeOrder is exactly the string true.
        // A missing or different value sends TE.
        if(acChgOrder!=null && acChgOrder.equals("true")) {
            request.map.put("TRANCODE", "TF");
        } else {
            request.map.put("TRANCODE", "TE");
        }
        // Progress is shown before sending, and the reply's handleMessage calls finishPage before
        // anything else.
        showProgress("Verifying...", null);
        ResponseHandler h = new ResponseHandler(action);
        conn.disconnect(request, h);
    }

    /**
     * Handles the server reply. It reads a SessionState from message.obj and, on success, writes
     * the generated time into route 1 or route 2.
     */
    public class ResponseHandler extends Handler {
        public String action;
        /**
         * Copy of generateFirstStamp taken when the request was sent, so a later click on the
         * other generate label cannot redirect this reply.
         */
        private final Boolean firstStamp;

        public ResponseHandler(final String action) {
            this.action = action;
            this.firstStamp = generateFirstStamp;
        }

        @Override
        public void handleMessage(final Message message) {
            try {
                // Runs before the null check, so finishPage is called for every reply, even one
                // with an empty message.obj.
                DeskRouteFragment.this.finishPage();
                final SessionState sessionState = (SessionState)message.obj;
                if (sessionState == null) {
                    return;
                }
                // A session for which isReady is true is treated as a failure: its ErrorInfo goes
                // to openPage and its message is logged.
                if (sessionState.isReady()) {
                    final ErrorInfo failure = sessionState.getListener();
                    DeskRouteFragment.this.openPage("handleMessage()", failure);
                    DeskRouteFragment.this.logEvent(failure.message);
                    return;
                }
                final String param = sessionState.getParam("RETURN_CODE");
                final String message2 = sessionState.getParam("MESSAGE");
                sessionState.getRoot().getAttributes();
                // Any RETURN_CODE other than 0 comes here. A GenerateDateTime action with code 00
                // has its time fields parsed; any other code or action is reported as a failure
                // with the server's MESSAGE.
                if (!param.equals("0")) {
                    if (!"GenerateDateTime".equals(action)|| !sessionState.getParam("RETURN_CODE").equals("00")) {
                        ErrorInfo errorInfo = DeskRouteFragment.this.getCurrentPage();
                        errorInfo.setFailure();
                        errorInfo.message = "Received unsuccessful returnCode: " + param + " message:" + message2;
                        DeskRouteFragment.this.openPage("handleMessage()", errorInfo);
                        DeskRouteFragment.this.showSnackbar(message2, DeskRouteFragment.this.rootView, null);
                    }else {
                        // OUTTIME is split on dots into hour, minute and second, and OUTDATE is
                        // split on dashes into year, month and day. For example, OUTTIME 14.05.09
                        // gives hour 14, minute 05 and second 09. A value with fewer parts throws,
                        // and the catch below reports it.
                        String ot=sessionState.getParam("OUTTIME");
                        String od=sessionState.getParam("OUTDATE");
                        String tz=sessionState.getParam("TIMEZONE");
                        String tsHour,tsMin,tsMonth,tsSec,tsDay,tsYear;

                        String[] ots=ot.split("\\.");
                        tsHour=ots[0];
                        tsMin=ots[1];
                        tsSec=ots[2];

                        String[] ods=od.split("\\-");
                        tsYear=ods[0];
                        tsMonth=ods[1];
                        tsDay=ods[2];

                        // The parts are put back together in the MM/dd/yyyy HH:mm:ss layout, so a
                        // later stamp click can parse the label to open the picker on that date.
                        String generatedDateTime=tsMonth+"/"+tsDay+"/"+tsYear+" "+tsHour+":"+tsMin+":"+tsSec;

                        // The target stamp is chosen by the flag's value when the request was
                        // sent, so the click that sent it decides it.
                        if(firstStamp) {
                            // The shared flag is flipped after each use, but this reply fills the
                            // stamp captured when its request was sent.
                            generateFirstStamp=false;
                            timeStamp1View.setText(generatedDateTime);

                            // Selects the zone spinner by the reply's TIMEZONE text, which works
                            // because zone codes equal their display text.
                            timeZone1Spinner.setSelection(timeZoneOptions.indexOf(tz));

                            formValues.put("dateTime1",generatedDateTime);
                            formValues.put("OATS_DATE_MM1",tsMonth);
                            formValues.put("OATS_DATE_DD1",tsDay);
                            formValues.put("OATS_DATE_YYYY1",tsYear);
                            formValues.put("OATS_DATE_HH1",tsHour);
                            formValues.put("OATS_DATE_MIN1",tsMin);
                            formValues.put("OATS_DATE_SEC1",tsSec);

                        } else
                        {
                            generateFirstStamp=true;
                            timeStamp2View.setText(generatedDateTime);
                            timeZone2Spinner.setSelection(timeZoneOptions.indexOf(tz));
                            formValues.put("dateTime2",generatedDateTime);
                            formValues.put("OATS_DATE_MM2",tsMonth);
                            formValues.put("OATS_DATE_DD2",tsDay);
                            formValues.put("OATS_DATE_YYYY2",tsYear);
                            formValues.put("OATS_DATE_HH2",tsHour);
                            formValues.put("OATS_DATE_MIN2",tsMin);
                            formValues.put("OATS_DATE_SEC2",tsSec);
                        }

                    }

                }
                else {
                    // Reached when RETURN_CODE is 0. Only a handler whose action is
                    // getServerDateTime acts on it, building the time from the separate MONTH to
                    // SECONDS fields plus TIME_ZONE.
                    if ("getServerDateTime".equals(action)) {
                        String month = sessionState.getParam("MONTH");
                        String day = sessionState.getParam("DAY");
                        String year = sessionState.getParam("YEAR");
                        String hour = sessionState.getParam("HOUR");
                        String minutes = sessionState.getParam("MINUTES");
                        String seconds = sessionState.getParam("SECONDS");
                        String tz = sessionState.getParam("TIME_ZONE");
                        serverDateTime = month + "/" + day + "/" + year + ", " + hour + ":" + minutes + ":" + seconds;
                        // This branch reads and flips the shared generateFirstStamp itself, not
                        // the copied firstStamp, so each reply fills the opposite stamp from the
                        // one before.
                        if(generateFirstStamp) {
                            generateFirstStamp=false;
                            timeStamp1View.setText(serverDateTime);

                            timeZone1Spinner.setSelection(timeZoneOptions.indexOf(tz));

                            formValues.put("dateTime1",serverDateTime);
                            formValues.put("OATS_DATE_MM1",month);
                            formValues.put("OATS_DATE_DD1",day);
                            formValues.put("OATS_DATE_YYYY1",year);
                            formValues.put("OATS_DATE_HH1",hour);
                            formValues.put("OATS_DATE_MIN1",minutes);
                            formValues.put("OATS_DATE_SEC1",seconds);

                        } else
                        {
                            generateFirstStamp=true;
                            timeStamp2View.setText(serverDateTime);
                            timeZone2Spinner.setSelection(timeZoneOptions.indexOf(tz));
                            formValues.put("dateTime2",serverDateTime);
                            formValues.put("OATS_DATE_MM2",month);
                            formValues.put("OATS_DATE_DD2",day);
                            formValues.put("OATS_DATE_YYYY2",year);
                            formValues.put("OATS_DATE_HH2",hour);
                            formValues.put("OATS_DATE_MIN2",minutes);
                            formValues.put("OATS_DATE_SEC2",seconds);
                        }

                    }

                }
            }
            catch (Exception ex) {
                // Any exception while handling the reply, such as a missing parameter or a
                // malformed time, goes to reportError with the method name.
                DeskRouteFragment.this.reportError("handleMessage()", ex);
            }
        }
    }

    /**
     * Keys include the spinner tags, the OATS_DATE_* parts, OATS_INFO_BARRIER1/2, dateTime1/2 and
     * deskCode, deskCode1 and deskCode2. The last five are kept out of orderFields.
     */
    public Map<String, String> formValues;
    /**
     * Order ticket that receives the published values; it must be assigned before Continue
     * succeeds.
     */
    public OrderTicket reviewFragment;
    /**
     * Says which stamp the next generate request fills. The generate label click sets it, and
     * ResponseHandler copies it; the copy is unboxed when the reply arrives, so the flag must not
     * be null when a request is sent.
     */
    public Boolean generateFirstStamp;
}
