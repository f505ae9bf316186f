/*
 * Shows the contacts of one type ("VOICE", "EMAIL" or "SMS") so the host OtpFragment can pick one.
 * Phones get a checkbox list and tablets get a dropdown spinner. loadContactList builds the names
 * from a count stored in the activity's bundle plus numbered nodes, and onCreateView binds them to
 * the list or the spinner. A pick from either widget is written into host's contactValue,
 * defaultContactIndex and pendingValue, then host.updateSendButtonState is called, so host must be
 * assigned before the user interacts. selectedType comes from the constructor or from saved state,
 * and loadContactList needs it.
 */
package app.auth;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.ScreenController;
import app.workbook.NavigationAdapter;
import app.workbook.TextHolder;

import java.util.ArrayList;

public class ContactListFragment extends ScreenFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, View.OnKeyListener, View.OnLayoutChangeListener,
        View.OnFocusChangeListener {
    public ListView listView = null;
    public ContactAdapter listAdapter = null;
    public ArrayList<String> contactNames = new ArrayList<>();
    public ArrayList<TextHolder> contacts;
    public NavigationAdapter spinnerAdapter;
    public String selectedType =null;
    public Spinner deviceSpinner;
    public OtpFragment host;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A type passed to the constructor wins; the saved value is used only when the fragment
        // was recreated through the no-arg constructor.
        if (selectedType == null && savedInstanceState != null) {
            selectedType = savedInstanceState.getString("selectedType");
        }
        // Pass false here for attachToRoot
        rootView = inflater.inflate(R.layout.voice_call_view, container, false);
        // The isTablet resource picks the layout path: false builds the checkbox ListView, true
        // builds the spinner.
        if (!getActivity().getResources().getBoolean(ResourceBoolIds.isTablet)) {

            listView = (ListView) rootView.findViewById(ResourceIds.listlayout);
            contactNames = loadContactList();

            // This list-less adapter is replaced below only when names were loaded; with an empty
            // list no adapter is attached to the ListView.
            listAdapter = new ContactAdapter(getActivity().getApplicationContext(),
                    R.layout.list_adapter_view);

            if (contactNames != null && contactNames.size() > 0) {
                listAdapter = new ContactAdapter(getActivity().getApplicationContext(),
                        R.layout.list_adapter_view, contactNames);
                listView.setAdapter(listAdapter);
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    try {
                        if (contactNames != null) {
                            contactNames.get(index);
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "Exception caught", e);
                    }
                }
            });

        } else  {
            contactNames = loadContactList();
            // Each name is wrapped in a TextHolder in the same order, so spinner position i always
            // maps back to contactNames.get(i) in onItemSelected.
            contacts = new ArrayList<>();
            for (int index = 0; index < contactNames.size(); index++) {
                contacts.add(new TextHolder(contactNames.get(index)));
            }
            spinnerAdapter = new NavigationAdapter(getActivity(), contacts);
            deviceSpinner = (Spinner) rootView.findViewById(ResourceIds.deviceListDropDown);
            deviceSpinner.setVisibility(View.VISIBLE);
            deviceSpinner.setAdapter(spinnerAdapter);

            // Set the item selected listener for the device spinner
            deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The spinner path records the same three host values as a checkbox click,
                    // using position directly as the contact index.
                    host.contactValue = contactNames.get(position);
                    host.defaultContactIndex = position;
                    host.pendingValue = selectedType;

                    host.updateSendButtonState();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        return rootView;
    }

    /**
     * Reads "<TYPE>_COUNT" from the activity's bundle and collects CONTACT_DESC from nodes
     * "<TYPE>_CONTACT0" up to the count minus one. For example, type "SMS" with SMS_COUNT "2"
     * reads SMS_CONTACT0 and SMS_CONTACT1 in that order. A missing count or an unknown type gives
     * an empty list. A non-numeric count makes Integer.parseInt throw NumberFormatException. A
     * null selectedType makes the String switch throw NullPointerException.
     */
    public ArrayList<String> loadContactList() {
        ArrayList<String> contactNames = new ArrayList<String>();

        switch (selectedType) {
            case "VOICE":
                if (((ScreenController) activity).getBundle().getString("VOICE_COUNT") != null) {
                    int voiceCount = Integer.parseInt(((ScreenController) activity).getBundle().getString("VOICE_COUNT"));
                    for (int i = 0; i < voiceCount; i++) {
                        contactNames.add(findNode("VOICE_CONTACT"+i).getAttribute("CONTACT_DESC"));
                    }
                }
                break;
            case "EMAIL":
                if (((ScreenController) activity).getBundle().getString("EMAIL_COUNT") != null) {
                    int emailCount = Integer.parseInt(((ScreenController) activity).getBundle().getString("EMAIL_COUNT"));
                    for (int i = 0; i < emailCount; i++) {
                        contactNames.add(findNode("EMAIL_CONTACT"+i).getAttribute("CONTACT_DESC"));
                    }
                }
                break;
            case "SMS":
                if (((ScreenController) activity).getBundle().getString("SMS_COUNT") != null) {
                    int smsCount = Integer.parseInt(((ScreenController) activity).getBundle().getString("SMS_COUNT"));
                    for (int i = 0; i < smsCount; i++) {
                        contactNames.add(findNode("SMS_CONTACT"+i).getAttribute("CONTACT_DESC"));
                    }
                }
                break;
            default:
                break;
        }

        return contactNames;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Saving selectedType lets onCreateView restore it after recreation, when the no-arg
     * constructor leaves it null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedType", selectedType);
    }

    /**
     * Used when the caller knows the contact type; the type picks which bundle count and node
     * names loadContactList reads.
     */
    public ContactListFragment(String selectedType) {
        this.selectedType = selectedType;
    }

    public ContactListFragment() {
    }

    /**
     * ArrayAdapter that keeps its rows in its own contactNames list instead of the superclass
     * storage. getCount, getItem and getView all read that list, so it must be filled through the
     * three-argument constructor.
     */
    public class ContactAdapter extends ArrayAdapter {
        public Context context;
        public ArrayList<String> contactNames;
        // ***************** getItem **************************

        @Override
        public Object getItem(int position) {
            return contactNames.get(position);
        }
// ***************** END of getItem **************************

// ***************** CONSTRUCTORS **************************

        public ContactAdapter(Context context, int resourceId) {
            // Leaves contactNames null.
            super(context, resourceId);
            this.context = context;
        }

        public ContactAdapter(Context context,int resourceId, ArrayList<String> contactNames) {

            super(context,resourceId);
            this.context = context;
            this.contactNames = contactNames;
        }

// ***************** END OF CONSTRUCTORS **************************

// ***************** getCount **************************

        @Override
        public int getCount() {
            return contactNames.size();
        }
// ***************** END of getCount **************************

// ***************** getItemId **************************

        @Override
        public long getItemId(int i) {
            return 0;
        }

// ***************** END of getItemId **************************

// ***************** getView **************************

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // A view is inflated only when there is no convertView. Text, tag, checked state and
            // click listener are set on every call, so a recycled convertView is rebound.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_adapter_view, null);
            }

                TextView contactType = (TextView) view.findViewById(ResourceIds.phonetype);
                contactType.setText(contactNames.get(position));

                final CheckBox checkBox = (CheckBox) view.findViewById(ResourceIds.desc);
                checkBox.setTag(Integer.valueOf(position));
                // A row is drawn checked only when host already holds a checkbox,
                // host.pendingValue equals this fragment's type, and the row is
                // host.defaultContactIndex. For example, pendingValue "EMAIL" with index 1 checks
                // row 1 of the EMAIL list only.
                boolean isSelected = host.checkBox != null && selectedType.equals(host.pendingValue)
                        && host.defaultContactIndex == position;
                checkBox.setChecked(isSelected);
                // Green marks the selected row and dark grey an unselected one; the click listener
                // below uses the same two colors.
                checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(isSelected ? "#59d05f" : "#26323a")));
                // A recycled or reinflated view gets a new CheckBox reference, so host.checkBox is
                // re-pointed to the one now on screen.
                if (isSelected) {
                    host.checkBox = checkBox;
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int index = (Integer) view.getTag();
                        // isChecked already reflects the state after this click.
                        if (checkBox.isChecked()) {

                            // Keeps a single selection across rows: a previously checked box is
                            // unchecked and greyed before this one becomes host.checkBox.
                            if (host.checkBox != null) {
                                if (host.checkBox.isChecked()){
                                    host.checkBox.setChecked(false);
                                    host.checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#26323a")));
                                    host.checkBox = checkBox;
                                }
                            } else {
                                host.checkBox = checkBox;
                            }
                            // Uses the position captured when the row was bound, so the stored
                            // contact matches the row's text.
                            host.contactValue = contactNames.get(position);
                            host.defaultContactIndex = position;

                            host.pendingValue = selectedType;

                            host.updateSendButtonState();
                            checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#59d05f")));
                        } else {
                            // Unchecking clears the chosen box and contact value but leaves
                            // defaultContactIndex and pendingValue as they were.
                            host.checkBox = null;
                            host.contactValue = "";

                            host.updateSendButtonState();
                            checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#26323a")));
                        }
                    }
                });
            return view;
        }
    }
}
