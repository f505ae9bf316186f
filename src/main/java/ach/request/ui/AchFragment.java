/*
 * Drives a withdrawal request form. When the view is built it gathers device data into a counted
 * name/value string, encodes it, and sends an ACHInitService request. The AchResponseHandler reply
 * then resets the form and fills the balances and bank details from the returned SessionState.
 * Submit checks for a positive amount and a release date at most 30 whole days after the
 * releaseDate baseline, then sends every fieldValues entry as an ACHCreateService request. Text
 * watchers and the date listener write into fieldValues, and the handler stores each reply in
 * response for resetForm to read, so balances appear only after an init reply has arrived.
 */
package ach.request.ui;

import vendor.fraud.sdk.core.collect.DeviceDataCollector;
import vendor.fraud.sdk.core.state.BlackboxState;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import app.resources.CompatIds;
import com.solteto.netx360.R;
import app.resources.ResourceIds;
import app.search.ui.DateTimeListener;
import app.search.ui.DateTimePickerDialog;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import app.util.BundleUtils;

import app.device.fraud.force.FraudForceConfig;
import app.device.fraud.force.FraudForceHandler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class AchFragment extends ScreenFragment implements View.OnClickListener, View.OnFocusChangeListener
{

    /**
     * Receives a service reply as message.obj and branches on serviceName, the tag the sender
     * passed in, so one class serves the init, create and approve calls.
     */
    public class AchResponseHandler extends Handler
    {
        public String serviceName;

        public AchResponseHandler(String serviceName)
        {
            this.serviceName=serviceName;
        }

        @Override
        public void handleMessage(Message message)
        {
            try{

                finishPage();
                // The reply is saved before any branch runs, so resetForm, called later from the
                // init path or the Continue button, reads this reply.
                response=(SessionState)message.obj;

                // When isReady() is true the reply is handled as an error: the ErrorInfo from
                // getListener goes to openPage, its message is logged, and no return codes are
                // read.
                if(response.isReady())
                {
                    ErrorInfo errorinfo = response.getListener();
                    openPage("handleMessage()", errorinfo);
                    logEvent(errorinfo.message);
                } else
                {
                    // returnCode is kept on the fragment. A reply with no RETURN_CODE makes the
                    // equals test below throw, and the catch passes that to reportError.
                    returnCode = response.getParam("RETURN_CODE");
                    String message2 = response.getParam("MESSAGE");
                    String ampsReturnCode=response.getParam("AMPS_RETURN_CODE");
                    String tapReturnCode=response.getParam("TAP_RETURN_CODE");
                    Node editErrors=response.getNode("EDIT_ERRORS");

                    // invalidBusinessDate stays null when the reply has no EDIT_ERRORS node, so
                    // the business-day branch below cannot match.
                    String invalidBusinessDate=null;
                    if(editErrors!=null)
                        invalidBusinessDate=editErrors.getAttribute("INVALID_RELEASE_DATE");

                    // A nonzero code on a create reply has two special cases: RETURN_CODE 1 with
                    // TAP code 3001 or 3002 opens the violation list, and AMPS code 02 with
                    // INVALID_RELEASE_DATE of 1 logs the business-day message. Every other failure
                    // logs the reply's MESSAGE.
                    if(!returnCode.equals("0"))
                    {
                        if("ACHCreateService".equals(serviceName) && returnCode.equalsIgnoreCase("1") && ("3002".equalsIgnoreCase(tapReturnCode) || "3001".equalsIgnoreCase(tapReturnCode))){
                            showViolations(AchFragment.this, response);
                        } else if("ACHCreateService".equals(serviceName) && "02".equalsIgnoreCase(ampsReturnCode) && "1".equalsIgnoreCase(invalidBusinessDate)){
                            logEvent("Release date is not a valid business day.");
                        } else{
                            logEvent(message2);
                        }
                    } else
                    if("achinirequest".equals(serviceName))
                    {
                        // For an init reply, AMPS code 09 hides the form behind a dialog showing
                        // MESSAGE, and the form is reset only when Continue is pressed; any other
                        // code resets it at once.
                        if("09".equalsIgnoreCase(ampsReturnCode))
                        {
                            achInitLayout.setVisibility( View.GONE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage(message2).setCancelable(true).setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialoginterface, int i)
                                {
                                    achInitLayout.setVisibility( View.VISIBLE);
                                    resetForm();
                                }
                            });
                            builder.create().show();
                        } else
                        {
                            resetForm();
                        }
                    }else
                    if("ACHApproveService".equals(serviceName) || "ACHCreateService".equals(serviceName))
                    {
                       showConfirm(AchFragment.this,response);
                    }
                }

            }catch(Exception exception){
                // Any exception thrown in the branches above ends here, including a missing code
                // or a failed cast of the reply.
                reportError("handleMessage()", exception);

            }
        }
    }
    public TextView fromValueView;
    public TextView toAddressView;
    public TextView cashMgmtView;
    public TextView pendingWithdrawalView;
    public TextView fundsAvailableView;
    public TextView cashAvailableView;
    public TextView marginAvailableView;
    public TextView overallCashView;
    public TextView releaseDateView;
    public TextView directionView;
    public TextView accountTypeView;
    public EditText amountField;
    public EditText commentsField;
    /**
     * Baseline for the 30-day check on submit. resetForm sets it to today in MM/dd/yyyy, and the
     * date picker falls back to it when the shown date is empty.
     */
    public String releaseDate;
    public ImageButton releaseDateArrow;
    public Button submitButton;
    public EditText focusedEditText;
    public String unusedText;
    /**
     * Last RETURN_CODE read by AchResponseHandler; it stays null until a reply reaches the
     * non-error path.
     */
    public String returnCode = null;
    /**
     * Must be set before Cancel is pressed, because onClick shows its bottomLayout.
     */
    public AccountFragment mainFragment;
    /**
     * One pattern is used to display, store and parse release dates, so text written by resetForm
     * or the date listener parses back in onClick.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Request parameters for ACHCreateService, keyed by field tag (AMOUNT, FUTURE_DATE_COMMENTS)
     * or by fixed names (RELEASE_DATE, ACCOUNT_TYPE_CD, SEQ_NUM). resetForm assigns a new map
     * rather than clearing this one.
     */
    public Map<String, String> fieldValues = new HashMap<String, String>();

    public View rootView;
    /**
     * Last reply stored by AchResponseHandler; resetForm fills the balance views only when it is
     * non-null.
     */
    public SessionState response;
    /**
     * Read from the init reply in resetForm and sent as SEQ_NUM with the create request.
     */
    public String sequenceNumber;

    public RelativeLayout achInitLayout;

    public String selectedDate;

    public ViolationFragment violationFragment = null;

    public AchConfirmFragment confirmFragment;

    /**
     * Must be filled before onCreateView runs, because the init request reads its account-number
     * and Sequence Number entries, and resetForm reads Account Holder Name.
     */
    public HashMap<String,String> accountDetails = new HashMap<String,String>();

    /**
     * Turns each RULE_VIOLATION child into a map with keys level, code and description, then hands
     * the list to a new ViolationFragment through the fragment's intent factory. LEVEL S maps to
     * Severe, A to Approval Required, and any other value, null included, to Warning; for levels W
     * then S the list holds Warning then Severe, and acknowledged is true.
     */
    public static void showViolations(AchFragment frag, SessionState response)
    {
        LinkedList violationList = new LinkedList();
        String violationMessage = response.getParam("MESSAGE");
        String fields[] = {
                "level", "code", "description"
        };
        // The children are cast to ArrayList, so any other list type throws ClassCastException,
        // which reaches the handler's catch.
        ArrayList ruleViolations = (ArrayList) response.getGroup("RULE_VIOLATION").getChildren();
        HashMap values = new HashMap();

        boolean isSevere = false;
        for(int i = 0; i < ruleViolations.size(); i++)
        {
            Node vionaltionNode = (Node)ruleViolations.get(i);
            HashMap map = new HashMap();

            if ("S".equalsIgnoreCase(vionaltionNode.getAttribute("LEVEL"))) {
                isSevere = true;
            }

            Object propertyValues[] = {
                    "S".equalsIgnoreCase(vionaltionNode.getAttribute("LEVEL")) ? "Severe": "A".equalsIgnoreCase(vionaltionNode.getAttribute("LEVEL")) ? "Approval Required" : "Warning",
                            vionaltionNode.getAttribute("CODE"),
                            vionaltionNode.getAttribute("DESCRIPTION")
            };
            // fields and propertyValues are parallel arrays, so index k pairs each key with its
            // value.
            for(int k = 0; k < fields.length; k++)
            {
                String name = fields[k];
                String value = (String)propertyValues[k];
                map.put(name, value);
            }

            violationList.add(map);
        }

        // A new ViolationFragment replaces any earlier one held in violationFragment and shares
        // this fragment's homeScreen.
        frag.violationFragment = new ViolationFragment();
        frag.violationFragment.homeScreen = frag.homeScreen;
        Mark listeners = frag.getListeners();

        values = new HashMap();
        values.put("violationList", violationList);
        // The listeners object is cast to ScreenIntent so its paramMap can carry the list. The
        // same object reference also becomes the dialog's intentFactory, so both fragments see
        // that paramMap.
        ScreenIntent intent = (ScreenIntent)listeners;
        intent.paramMap = values;

        frag.violationFragment.violationMessage = violationMessage;
        // acknowledged is true when at least one violation has level S.
        frag.violationFragment.acknowledged = isSevere;

        FragmentManager fragmentManager = frag.getFragmentManager();
        frag.violationFragment.intentFactory = listeners;
        frag.violationFragment.parentScreen = frag;
        frag.violationFragment.show(fragmentManager, "ViolationView");
    }

    /**
     * Opens AchConfirmFragment with the reply, the shown direction text and fieldValues. The
     * dialog holds the same map object, so a later resetForm, which assigns a new map, leaves the
     * dialog's values as they were.
     */
    public static void showConfirm(AchFragment frag, SessionState response)
    {
        frag.confirmFragment = new AchConfirmFragment();
        frag.confirmFragment.parentScreen = frag;
        frag.confirmFragment.requestData = response;

        // direction is taken from the view's current text, which resetForm set from the
        // instruction's DIRECTION_CODE.
        frag.confirmFragment.direction = frag.directionView.getText().toString();
        frag.confirmFragment.previousScreen = "ConfirmView";
        frag.confirmFragment.releaseValues = frag.fieldValues;
        frag.confirmFragment.homeScreen = frag.homeScreen;

        Mark listener = frag.getListeners();
        FragmentManager fragmentManager = frag.getFragmentManager();
        frag.confirmFragment.intentFactory = listener;
        frag.confirmFragment.show(fragmentManager, "ConfirmView");
    }

    /**
     * Builds the date listener here so dateSetListener is set before any click. A picked date is
     * written both to the release date view and to RELEASE_DATE, in the same format.
     */
    public AchFragment()
    {
        DateTimeListener dateTimeListener = new DateTimeListener() {
            @Override
            public void onDateTimeSet(Date date)
            {
                String dateString = dateFormat.format(date);
                releaseDateView.setText(dateString);
                fieldValues.put("RELEASE_DATE", dateString);
            }
        };
        dateSetListener=dateTimeListener;
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        FraudForceHandler.getInstance();
        FragmentActivity activity = getActivity();
        // Collection starts in onCreate, which the fragment lifecycle calls before onCreateView,
        // so it has begun by the time collect is called there.
        DeviceDataCollector.start(activity);
        // setStyle must run before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    /**
     * Sends the init request before it looks up the views, then wires the click, focus and touch
     * listeners and returns the inflated layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {
        String subscriberKey;
        rootView = inflater.inflate(R.layout.ach_init_fragment, container, false);

        FraudForceHandler.getInstance();
        Context context = getContext();

        // Collect device data and encode it into the blackbox text sent with the request
        String blackBox = "";
        StringBuilder stringBuilder = new StringBuilder("");
        BlackboxState fraudBlackBox = BlackboxState.getInstance();
        // A default configuration is installed only when the shared BlackboxState has none. Its
        // subscriber key is trimmed, and a warning is logged when the key is null or empty.
        if(fraudBlackBox.config == null)
        {
            FraudForceConfig config = new FraudForceConfig();
            config.enabled = false;
            subscriberKey = config.subscriberKey;
            if(subscriberKey != null)
                config.subscriberKey = subscriberKey.trim();
            subscriberKey = config.subscriberKey;
            if(subscriberKey == null || subscriberKey.isEmpty() || config.subscriberKey.equals(""))
                Log.w("FraudForce", "Subscriber key is missing.");
            fraudBlackBox.config = config;
        }
        Map variableMap = new HashMap();
        Map collectedData = DeviceDataCollector.collect(context);
        for(Iterator dataIterator = collectedData.entrySet().iterator(); dataIterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)dataIterator.next();
            String variableName = (String)entry.getKey();
            String variableValue = (String)entry.getValue();
            // Entries with a null name, or a null or empty value, are dropped, so they are not
            // counted in the size prefix.
            if(variableName != null && variableValue != null && variableValue.length() > 0)
                variableMap.put(variableName, variableValue);
        }

        StringBuilder blackboxBuilder = new StringBuilder();
        Formatter formatter = new Formatter(blackboxBuilder);
        // The count of kept entries is written first as four lowercase hex digits: 3 entries give
        // 0003 and 26 give 001a. Each name and value follows, as written by
        // FraudForceHandler.appendField.
        formatter.format("%04x", new Object[] {
                Integer.valueOf(variableMap.size())
        });
        for(Iterator dataIterator = variableMap.entrySet().iterator(); dataIterator.hasNext();)
        {
            Map.Entry variableEntry = (Map.Entry)dataIterator.next();
            FraudForceHandler.appendField(formatter, (String)variableEntry.getKey());
            FraudForceHandler.appendField(formatter, (String)variableEntry.getValue());
        }

        String blackboxText = blackboxBuilder.toString();
        // If encoding throws IOException, blackBox stays empty and the request is still sent.
        if(blackboxText != null)
            try
            {
                blackBox = FraudForceHandler.encode(blackboxText);
            }
            catch(IOException ioexception) { }
        blackBox = stringBuilder.append(blackBox).toString();

        ErrorInfo errorInfo = getCurrentPage();
        Connector connector = createPage("ACHInitService",errorInfo);
        // On a page error the error page opens and no init request is sent, but the views are
        // still wired below.
        if(errorInfo.isError())
        {
            openPage("onClick()", errorInfo);
            logEvent(errorInfo.message);
        } else
        {

            ParamMap paramMap = connector.getRequest();
            String achAccountNumber = accountDetails.get("Solteto Account");
            // The first character of the account entry is dropped, so A12345 becomes 12345; a null
            // entry stays null.
            String accountNumber = achAccountNumber != null ? achAccountNumber.substring(1) : achAccountNumber;
            String seqNumber = accountDetails.get("Sequence Number");
            paramMap.map.put("ACCOUNT_NUMBER",accountNumber);
            paramMap.map.put("REQ_TYPE","W");
            paramMap.map.put("SEQ_NUM", seqNumber);
            paramMap.map.put("BLACKBOX_TEXT",blackBox);
            showProgress("Verifying...", null);
            // The achinirequest tag selects the init branch in handleMessage.
            connector.disconnect(paramMap,new AchResponseHandler("achinirequest"));

        }

        ((TextView) rootView.findViewById(ResourceIds.Cancel)).setOnClickListener(this);
        ((TextView) rootView.findViewById(ResourceIds.clearAll)).setOnClickListener(this);

        achInitLayout =(RelativeLayout)rootView.findViewById(ResourceIds.achinitRequestLayout);
        amountField = (EditText) rootView.findViewById(ResourceIds.amtValue);
        amountField.setOnFocusChangeListener(this);
        // Touching the field switches the window to resize mode. Returning false lets the EditText
        // still handle the touch and take focus.
        amountField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                amountField.requestLayout();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                return false;
            }
        });
        // The tag is the key under which onFocusChange's text watcher stores the text in
        // fieldValues, so it must match the AMOUNT key read on submit.
        amountField.setTag( "AMOUNT");

        commentsField = (EditText) rootView.findViewById(ResourceIds.releaseDateComments);
        commentsField.setOnFocusChangeListener(this);
        commentsField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                commentsField.requestLayout();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                return false;
            }
        });
        // Comments are stored under this tag and sent with the create request.
        commentsField.setTag("FUTURE_DATE_COMMENTS");
        fromValueView = (TextView) rootView.findViewById(ResourceIds.from_value);
        toAddressView = (TextView) rootView.findViewById(ResourceIds.to_address);
        cashMgmtView = (TextView) rootView.findViewById(ResourceIds.cashMgmtAvail);
        pendingWithdrawalView = (TextView) rootView.findViewById(ResourceIds.pendngWithdrwl);
        fundsAvailableView = (TextView) rootView.findViewById(ResourceIds.fundAvailToWithdrw);
        cashAvailableView = (TextView) rootView.findViewById(ResourceIds.cashAvail);
        marginAvailableView = (TextView) rootView.findViewById(ResourceIds.marginAvail);
        overallCashView = (TextView) rootView.findViewById(ResourceIds.overallCash);
        releaseDateView = (TextView) rootView.findViewById(ResourceIds.releaseDate);
        releaseDateView.setOnClickListener(this);
        releaseDateArrow = (ImageButton) rootView.findViewById(ResourceIds.releaseDate_arrow);
        releaseDateArrow.setOnClickListener(this);
        directionView = (TextView) rootView.findViewById(ResourceIds.directionValue);
        accountTypeView = (TextView) rootView.findViewById(ResourceIds.acctTypeValue);
        submitButton = (Button) rootView.findViewById(ResourceIds.submitRequest);
        submitButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Resets the form to today's date and empty fields. When an init reply is stored, it then
     * fills the balances and bank instruction from that reply.
     */
    public void resetForm(){
        // The map is replaced before the setText calls below. Text watchers already attached fire
        // on those calls and write empty values into the new map.
        fieldValues=new HashMap<String, String>();
        Calendar calendar = Calendar.getInstance();
        // Today becomes both the shown date and releaseDate, the baseline from which the 30-day
        // check counts.
        releaseDate=dateFormat.format(calendar.getTime());
        releaseDateView.setText(releaseDate);
        fieldValues.put("RELEASE_DATE", releaseDate);
        amountField.setText("");
        commentsField.setText("");

        if(response!=null)
        {
            try{
                achInitLayout.setVisibility( View.VISIBLE);
                response=response;
                String futureDatePending=response.getParam("PENDING_FUTURE_DATE_IND");
                boolean isPending=("Y".equalsIgnoreCase(futureDatePending))?true:false;
                if(isPending)
                    logEvent("Account has future date request(s) pending");
                String accountNum=response.getParam("ACCOUNT_NUMBER");

                // Each balance is printed with two decimals, so "1234.5" becomes "1234.50". Double
                // keeps about fifteen significant digits, and the default locale picks the decimal
                // separator. A null or non-numeric value throws, and the catch below skips all
                // later views.
                String moneyFutureAvailable=String.format("%.2f", Double.parseDouble(response.getParam("MONEY_FUNDS_AVAILABLE")));
                String pendingWithdrawals= String.format("%.2f", Double.parseDouble(response.getParam("PENDING_WITHDRAWLS")));
                String totalAvailableWithdrwal= String.format("%.2f", Double.parseDouble(response.getParam("TOTAL_FUNDS_AVAILABLE")));
                String cashAvailable= String.format("%.2f", Double.parseDouble(response.getParam("CASH_AVAILABLE")));
                String marginAvailable= String.format("%.2f", Double.parseDouble(response.getParam("MARGIN_AVAILABLE")));
                String overallCash=String.format("%.2f", Double.parseDouble(response.getParam("OVERALL_AVAILABLE")));

                Node instructionNode=response.getNode("INSTRUCTION");

                // The city line joins city and state with a comma: CITY and ST give CITY,ST.
                String bankName=instructionNode.getAttribute("BANK_NAME");
                String city=instructionNode.getAttribute("CITY");
                String state=instructionNode.getAttribute("STATE");
                if(city!=null)
                    city=city.trim();

                if(state!=null)
                    city=city+","+state.trim();

                String bankAcctNo=instructionNode.getAttribute("DDA_NUMBER");
                // BANK_ACCOUNT_TYPE C shows Checking; any other value, null included, shows
                // Savings.
                String bankAcctType=("C".equalsIgnoreCase(instructionNode.getAttribute("BANK_ACCOUNT_TYPE")))?"Checking":"Savings";

                // The numbers line is the DDA number, a space, then the ABA number.
                String bankAbaNo=bankAcctNo+" "+instructionNode.getAttribute("ABA_NUMBER");
                String bankAcctHolder1=instructionNode.getAttribute("ACCOUNT_HOLDER_NAME1")!=null?instructionNode.getAttribute("ACCOUNT_HOLDER_NAME1"):"";
                String bankAcctHolder2=instructionNode.getAttribute("ACCOUNT_HOLDER_NAME2")!=null?instructionNode.getAttribute("ACCOUNT_HOLDER_NAME2"):"";
                String bankAcctHolder3=instructionNode.getAttribute("ACCOUNT_HOLDER_NAME3")!=null?instructionNode.getAttribute("ACCOUNT_HOLDER_NAME3"):"";
                String bankAcctHolder4=instructionNode.getAttribute("ACCOUNT_HOLDER_NAME4")!=null?instructionNode.getAttribute("ACCOUNT_HOLDER_NAME4"):"";
                String bankAcctHolder5=instructionNode.getAttribute("ACCOUNT_HOLDER_NAME5")!=null?instructionNode.getAttribute("ACCOUNT_HOLDER_NAME5"):"";
                String bankAcctHolder6=instructionNode.getAttribute("ACCOUNT_HOLDER_NAME6")!=null?instructionNode.getAttribute("ACCOUNT_HOLDER_NAME6"):"";

                String toAddress="";
                // The address holds the first holder name, bank name, city line, numbers line and
                // account type, one per line.
                toAddress=bankAcctHolder1+"\n"+bankName+"\n"+city+"\n"+bankAbaNo+"\n"+bankAcctType;

                sequenceNumber=response.getParam("SEQUENCE_NUMBER");

                String fromAddress=accountDetails.get("Account Holder Name");
                // Every value is read before this first view update, so a failure while parsing or
                // reading the instruction leaves all the views unchanged.
                fromValueView.setText(fromAddress+" "+accountNum);
                directionView.setText(instructionNode.getAttribute("DIRECTION_CODE"));

                cashMgmtView.setText(moneyFutureAvailable);
                BundleUtils.applyAmountFormat(cashMgmtView);
                pendingWithdrawalView.setText(pendingWithdrawals);
                BundleUtils.applyAmountFormat(pendingWithdrawalView);
                fundsAvailableView.setText(totalAvailableWithdrwal);
                BundleUtils.applyAmountFormat(fundsAvailableView);
                cashAvailableView.setText(cashAvailable);
                BundleUtils.applyAmountFormat(cashAvailableView);
                marginAvailableView.setText(marginAvailable);
                BundleUtils.applyAmountFormat(marginAvailableView);
                overallCashView.setText(overallCash);
                BundleUtils.applyAmountFormat(overallCashView);
                toAddressView.setText(toAddress);
            }catch(Exception ex)
            {
                Log.e("Exception","Exception caught",ex);
            }
        }
    }

    /**
     * Dispatches on the clicked view's id: Cancel, the release date text or its arrow, Clear All,
     * and Submit.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if(id==ResourceIds.Cancel)
        {
            dismiss();
            mainFragment.bottomLayout.setVisibility( View.VISIBLE);
        }
        else if(id == ResourceIds.releaseDate_arrow ||id == ResourceIds.releaseDate )
        {
            String date=releaseDateView.getText().toString();
            Date dt1=null;
            // The picker's initial date is only set when the field already holds a date
            Date initialDate=null;
            // With an empty field the picker uses releaseDate as dt1. When releaseDate is also
            // empty, or either date fails to parse, no picker opens.
            if(date==null || date.equalsIgnoreCase(""))
            {
                try
                {
                    if(releaseDate==null ||releaseDate.equalsIgnoreCase(""))
                        return;
                    dt1=dateFormat.parse(releaseDate);
                }
                catch (ParseException ex)
                {
                    Log.e("Exception","Exception caught",ex);
                    return;
                }
            }
            else
            {
                try
                {
                    dt1=dateFormat.parse(date);
                    initialDate=dt1;
                }
                catch (ParseException ex)
                {
                    Log.e("Exception","Exception caught",ex);
                    return;
                }
            }
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            DateTimeListener dateTimeListener=dateSetListener;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A dialog still registered under the tag is removed in its own committed transaction
            // before the new one is shown under that tag, so pickers do not stack.
            Fragment previousDialog = fragmentManager.findFragmentByTag("tagSlideDateTimeDialogFragment");
            if(previousDialog != null)
            {
                transaction.remove(previousDialog);
                transaction.commit();
            }
            if(dateTimeListener == null)
                throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
            DateTimePickerDialog dateTimeDialogFragment = DateTimePickerDialog.newInstance(dateTimeListener, new Date(),dt1 ,null,initialDate,true,false,0,0);
            dateTimeDialogFragment.show(fragmentManager, "tagSlideDateTimeDialogFragment");
        }
        else if (id == ResourceIds.clearAll ){
            resetForm();
        } else if(id == ResourceIds.submitRequest)
        {
            boolean isAvailableEnteredDate=false;
            boolean isAmountZero=false;

            // If the amount field has focus, clearFocus fires onFocusChange with hasFocus false,
            // which applies the amount format before the text is read.
            amountField.clearFocus();
            // On devices where the isTablet boolean resource is false, the format is applied once
            // more here.
            if(!getActivity().getResources().getBoolean(CompatIds.isTablet)){
                BundleUtils.applyAmountFormat(amountField);
            }
            if(amountField.getText()!=null && amountField.getText().toString().trim()!=null){
                String amountVal=amountField.getText().toString().trim();
                if(amountVal!=null && !amountVal.trim().equals("")){

                    // Text Double.parseDouble cannot parse is reported as a missing amount.
                    double amountValue;
                    try{
                        // The text is cleaned, parsed, rounded, turned back into a string and
                        // parsed again, so the positive test below sees the amount as
                        // amountToString renders it.
                        amountValue=BundleUtils.roundAmount(Double.parseDouble(BundleUtils.cleanAmount(amountVal)));
                    }catch(NumberFormatException ex){
                        logEvent("Please Enter Amount ");
                        return;
                    }
                    String formattedAmount=BundleUtils.amountToString(amountValue);

                    double amountDblValue=Double.parseDouble(formattedAmount);
                    // isAmountZero is true only for a positive amount, and it gates the whole
                    // submit below.
                    if(amountDblValue>0){
                        isAmountZero=true;
                    }else{
                        isAmountZero=false;
                        logEvent("Amount value should be greater than zero.");
                    }

                }else{
                    isAmountZero=false;
                    logEvent("Please Enter Amount ");
                }
            }

            // 86400000 ms is one day, and the quotient is rounded, so a day made shorter or longer
            // by a clock change still counts as one day.
            // Past dates give a negative difference and pass. An empty releaseDate or a parse
            // failure leaves the difference at 0, which also passes.
            if(releaseDateView.getText() != null && !releaseDateView.getText().toString().equalsIgnoreCase("")){

                String tempDt=releaseDateView.getText().toString();
                long difference=0;

                try
                {
                    if(releaseDate!=null && !releaseDate.equalsIgnoreCase(""))
                    {
                        Date dtOne=dateFormat.parse(releaseDate);
                        Date dt2=dateFormat.parse(tempDt);

                        difference = dt2.getTime() - dtOne.getTime();
                        difference = Math.round(difference / 86400000.0);
                    }
                }
                catch (ParseException ex)
                {
                    Log.e("Exception","Exception caught",ex);
                }
                // After resetForm the baseline is today, so a date 30 days ahead gives 30 and
                // passes, while 31 days ahead gives 31 and logs the 30-day message.
                if(difference<=30){
                    isAvailableEnteredDate=true;
                }
            }
            if(isAmountZero){

                if(releaseDateView.getText()!= null && !releaseDateView.getText().toString().trim().equalsIgnoreCase("")) {
                    if(isAvailableEnteredDate){

                            // AMOUNT comes from the amount field's text watcher and is cleaned
                            // again before it is sent.
                            String formattedAmount=BundleUtils.cleanAmount((fieldValues.get("AMOUNT")));
                            fieldValues.put("AMOUNT",formattedAmount);
                            // ACCOUNT_TYPE_CD is 1 when the account type view reads cash in any
                            // letter case, and 2 for any other text.
                            String accountType="cash".equalsIgnoreCase(accountTypeView.getText().toString())?"1":"2";
                            fieldValues.put("ACCOUNT_TYPE_CD",accountType);
                            fieldValues.put("SEQ_NUM",sequenceNumber);
                            ErrorInfo errorinfo = getCurrentPage();
                            Connector connector = createPage("ACHCreateService",errorinfo);
                            if(errorinfo.isError() )
                            {
                                openPage("onClick()", errorinfo);
                                logEvent(errorinfo.message);
                                return;
                            }

                            ParamMap paramMap= connector.getRequest();
                            // Every fieldValues entry is copied into the create request, including
                            // RELEASE_DATE and FUTURE_DATE_COMMENTS when set.
                            for(Map.Entry requestParams:fieldValues.entrySet())
                            {
                                String key=(String)requestParams.getKey();
                                String value=(String)requestParams.getValue();
                                paramMap.map.put(key,value);
                            }

                            showProgress("Verifying...", null);
                            // The ACHCreateService tag routes the reply to the violation,
                            // business-day, message or confirm branch in handleMessage.
                            connector.disconnect(paramMap,new AchResponseHandler("ACHCreateService"));

                    }
                    else
                    {
                        logEvent("Release Date may not exceed 30 days");
                    }
                }
                else
                {
                    logEvent("Enter Release Date");
                }
            }
        }
    }

    /**
     * Acts only on views that carry a tag; the amount and comments fields are given tags and
     * registered for focus changes. The amount loses its display format while focused and gets it
     * back when focus leaves. Each focus change, gained or lost, attaches a TextWatcher that
     * writes the field's text into fieldValues under its tag after every edit.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {

        if(view.getTag() != null)
        {
            focusedEditText = (EditText)view;
            if("AMOUNT".equalsIgnoreCase(view.getTag().toString()))
            {
                if(hasFocus)
                {
                    BundleUtils.removeAmountFormat(amountField);
                } else
                {
                    BundleUtils.applyAmountFormat(amountField);
                }
            }

            focusedEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    String value = editable.toString();
                    // fieldValues is looked up when the text changes, so after resetForm the
                    // watcher writes into the new map.
                    fieldValues.put(String.valueOf(view.getTag()), value);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int i, int j, int k)
                {
                }
            });
        }
    }

    /**
     * Set by the constructor and read in onClick, which throws NullPointerException if it is null
     * when the picker opens.
     */
    public DateTimeListener dateSetListener ;




}
