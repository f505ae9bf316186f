package app.trade;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order entry screen built row by row from parsedSections. It handles clicks, keys, focus, item
 * selection and checked changes itself, while field widgets report to changeListener.
 */
public class OrderTicket extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    public LinearLayout cellContainer;
    public ArrayList<Node> accounts;
    public String accountNumber = null;
    public Button submitButton;
    public ImageView helpIcon;
    public String cancelAction = null;
    public String capacityCode = null;
    public Dialog confirmDialog;
    /**
     * "YES" (any case) shows the generate-timestamp label on spinner cells.
     */
    public String commissionFlag = "NO";
    public List<List> parsedSections = null;
    public OrderTicket changeListener = null;
    public boolean approvalPrompt;
    public boolean deskRoutingEnabled;
    /**
     * Keyed by field name.
     */
    public Map<String, String> cellValues = new HashMap();
    /**
     * Maps field name to its row container id (row index + 50), not to the cell's own id.
     */
    public Map<String, Integer> cellIds = new HashMap();
    /**
     * Collects order values keyed by field name, plus fixed keys such as "Account Type" and
     * DURATION_DATE.
     */
    public Map<String, String> orderFields = new HashMap();
    public Map<String, String> accountInfo = null;
    public String orderAction = "BUY";
    public boolean readOnly = false;

    public void rebuildFormLayout() {
        if (this.cellContainer != null) {
            // Old rows are dropped before the same container is looked up again, so a rebuild does
            // not stack a second copy of every row.
            this.cellContainer.removeAllViews();
            this.cellContainer = null;
        }
        // Only the loop can set this back to true, so a rebuild without an entitled desk-routes
        // cell leaves it false.
        this.deskRoutingEnabled = false;
        this.cellContainer = (LinearLayout) activity().findViewById(ResourceIds.equityTradeViewContainer1);
        // parsedSections must be set before this runs. Row 0 is the symbol row, and each later row
        // is a list of field maps keyed by filedName, fieldType, visibility and, for some types,
        // defaultValue, arrayFrontend and arrayBackend.
        for (int i = 0; i < this.parsedSections.size(); i++) {
            LinearLayout cellContainer;
            TextView timestampLabel;
            List row1 = (List) this.parsedSections.get(i);
            if (i != 0) {
                cellContainer = new LinearLayout(activity());
                // -1 as a color is opaque white, and as a layout size it is MATCH_PARENT.
                // Orientation 0 is HORIZONTAL.
                cellContainer.setBackgroundColor(-1);
                cellContainer.setOrientation(0);
                cellContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                cellContainer.setBackground(activity().getResources().getDrawable(DrawableIds.tradecell_divider));
                for (int fieldIdx = 0; fieldIdx < row1.size(); fieldIdx++) {
                    HashMap field = (HashMap) row1.get(fieldIdx);
                    String tag = String.valueOf(field.get("filedName"));
                    View fieldLayout = createCardView(tag);
                    fieldLayout.setTag(tag);
                    // This cell is added without a title, a field type or a cellIds entry.
                    if (tag.equalsIgnoreCase("Additional Order Data")) {
                        cellContainer.addView(fieldLayout);
                    } else {
                        EditText row2;
                        String fieldName = String.valueOf(field.get("filedName"));
                        ((TextView) fieldLayout.findViewById(ResourceIds.tradeCellLeftTitle)).setText(fieldName);
                        // fieldType arrives as a string. A missing or non-numeric value throws
                        // NumberFormatException and stops the whole rebuild.
                        int fieldType = Integer.parseInt((String) field.get("fieldType"));
                        // Every cell in row i maps to i + 50, which is the id its row container
                        // gets after the loop body, not an id of its own. To reach a cell, find
                        // the row by this id and then the cell by its tag, as the approval step
                        // after the loop does.
                        this.cellIds.put(fieldName, Integer.valueOf(i + 50));
                        switch (fieldType) {
                            case 0:
                                LinearLayout contentLayout = (LinearLayout) fieldLayout.findViewById(ResourceIds.leftContentView);
                                contentLayout.getLayoutParams();
                                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                                row2 = (EditText) fieldLayout.findViewById(ResourceIds.tradeCellLeftTextField);
                                // 524288 is TYPE_TEXT_FLAG_NO_SUGGESTIONS. The branches below
                                // replace it with 2 (TYPE_CLASS_NUMBER) for whole quantities, or
                                // with 8194 (2 plus the decimal flag 8192) for percents and
                                // prices.
                                row2.setInputType(524288);
                                if (fieldName.equalsIgnoreCase("Quantity")) {
                                    row2.setInputType(2);
                                    if (!isTablet(activity())) {
                                        row2.setHint("Enter Quantity");
                                        row2.setHintTextColor(Color.parseColor("#d3d3d3"));
                                    }
                                } else if (fieldName.equalsIgnoreCase("Split IP 1 #") || fieldName.equalsIgnoreCase("Split IP 2 #")) {
                                    if (!isTablet(activity())) {
                                        row2.setHint("Enter IP #");
                                        row2.setHintTextColor(Color.parseColor("#d3d3d3"));
                                    }
                                } else if (fieldName.equalsIgnoreCase("Split IP 1 %") || fieldName.equalsIgnoreCase("Split IP 2 %")) {
                                    row2.setInputType(8194);
                                    if (!isTablet(activity())) {
                                        row2.setHint("Enter %");
                                        row2.setHintTextColor(Color.parseColor("#d3d3d3"));
                                    }
                                } else if (fieldName.equalsIgnoreCase("Limit Price") || fieldName.equalsIgnoreCase("Stop Price")) {
                                    row2.setInputType(8194);
                                    if (!isTablet(activity())) {
                                        row2.setHint("Enter Price");
                                        row2.setHintTextColor(Color.parseColor("#d3d3d3"));
                                    }
                                } else if (fieldName.equalsIgnoreCase("Location") && !isTablet(activity())) {
                                    row2.setHint("Enter Location");
                                    row2.setHintTextColor(Color.parseColor("#d3d3d3"));
                                }
                                row2.setTag(fieldName);
                                row2.setVisibility(0);
                                row2.setSingleLine(true);
                                // Field callbacks go to changeListener, not this. While
                                // changeListener is null, these fields report no focus changes.
                                row2.setOnFocusChangeListener(this.changeListener);
                                row2.setOnTouchListener(new SoftInputTouchListener(this, row2));
                                if (this.readOnly) {
                                    populateField(row2);
                                    break;
                                }
                                break;
                            case 1:
                                Spinner leftSpinner = (Spinner) fieldLayout.findViewById(ResourceIds.tradeCellLeftSpinner);
                                leftSpinner.setTag(fieldName);
                                leftSpinner.setVisibility(0);
                                String[] mappings = new String[]{(String) field.get("arrayFrontend"), (String) field.get("arrayBackend")};
                                List<String> spinnerData = parseJsonPairs(mappings);
                                // 17367048 and 17367049 are android.R.layout.simple_spinner_item
                                // and simple_spinner_dropdown_item.
                                ArrayAdapter dataAdapter = new ArrayAdapter<>(activity(), 17367048, spinnerData);
                                dataAdapter.setDropDownViewResource(17367049);
                                leftSpinner.setPopupBackgroundResource(DrawableIds.white_background);
                                leftSpinner.setAdapter(dataAdapter);
                                leftSpinner.setOnItemSelectedListener(this.changeListener);
                                String classication = (String) field.get("defaultValue");
                                // A default of null or "no" means no preset, and only then does
                                // read-only mode fill the spinner through populateField.
                                if (classication == null || classication.equalsIgnoreCase("no")) {
                                    if (this.readOnly) {
                                        populateField(leftSpinner);
                                    }
                                } else {
                                    applySavedValue(leftSpinner, classication);
                                }
                                timestampLabel = (TextView) fieldLayout.findViewById(ResourceIds.generateTimeStampLabel);
                                timestampLabel.setVisibility(8);
                                // Any earlier duration date is cleared each time a spinner cell is
                                // built, so a rebuild starts without one.
                                this.orderFields.remove("DURATION_DATE");
                                timestampLabel.setOnClickListener(this);
                                timestampLabel.setMinimumWidth(80);
                                if (!isTablet(activity())) {
                                    ((LinearLayout) fieldLayout.findViewById(ResourceIds.tradeCellLeftTitleLayout)).removeView(timestampLabel);
                                    RelativeLayout mainView = (RelativeLayout) fieldLayout.findViewById(ResourceIds.relativeLayout);
                                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -1);
                                    params1.addRule(21);
                                    timestampLabel.setLayoutParams(params1);
                                    mainView.addView(timestampLabel);
                                    leftSpinner.setMinimumWidth(40);
                                }
                                if (this.commissionFlag.equalsIgnoreCase("YES")) {
                                    timestampLabel.setVisibility(0);
                                    // -16777216 is opaque black (0xFF000000).
                                    timestampLabel.setTextColor(-16777216);
                                }
                                timestampLabel.setTag(fieldName);
                                break;
                            case 2:
                                SwitchCompat leftSwitch = (SwitchCompat) fieldLayout.findViewById(ResourceIds.tradeCellLeftSwitch);
                                leftSwitch.setVisibility(0);
                                leftSwitch.setTag(fieldName);
                                leftSwitch.setOnClickListener(this.changeListener);
                                String autoCom = (String) field.get("defaultValue");
                                Boolean switchSatus = Boolean.valueOf(leftSwitch.isChecked());
                                String fieldName2 = String.valueOf(leftSwitch.getTag());
                                // This records the switch's state before any default is applied,
                                // so orderFields holds an entry for this field even if the user
                                // never toggles it.
                                this.orderFields.put(fieldName2, switchSatus.booleanValue() ? "true" : "false");
                                leftSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, leftSwitch));
                                if (autoCom != null && !autoCom.equalsIgnoreCase("no")) {
                                    applySavedValue(leftSwitch, autoCom);
                                    break;
                                }
                                if (this.readOnly) {
                                    populateField(leftSwitch);
                                }
                                break;
                            case 3:
                                TextView timeStampLabel = (TextView) fieldLayout.findViewById(ResourceIds.timeStampLabel);
                                timeStampLabel.setVisibility(0);
                                timeStampLabel.setTag(fieldName);
                                timeStampLabel.setOnClickListener(this);
                                if ("IBD Order Receipt".equalsIgnoreCase(fieldName)) {
                                    timeStampLabel.setHint("MM/DD/YYYY HH:MM:SS");
                                    timeStampLabel.setHintTextColor(Color.parseColor("#d3d3d3"));
                                }
                                Spinner zoneSpinner = (Spinner) fieldLayout.findViewById(ResourceIds.tradeCellLeftSpinner);
                                // The zone spinner is tagged with a fixed key, while both
                                // timestamp labels share the field name. A tag search for
                                // fieldName therefore finds a label and never this spinner.
                                zoneSpinner.setTag("IBD_TIME_ZONE");
                                zoneSpinner.setVisibility(0);
                                zoneSpinner.setOnItemSelectedListener(this.changeListener);
                                String[] timeZoneMappings = new String[]{(String) field.get("arrayFrontend"), (String) field.get("arrayBackend")};
                                List<String> timeZone = parseJsonPairs(timeZoneMappings);
                                ArrayAdapter zoneAdapter = new ArrayAdapter<>(activity(), 17367048, timeZone);
                                zoneAdapter.setDropDownViewResource(17367049);
                                zoneSpinner.setAdapter(zoneAdapter);
                                TextView gettimeStampLabel = (TextView) fieldLayout.findViewById(ResourceIds.generateTimeStampLabel);
                                gettimeStampLabel.setVisibility(0);
                                gettimeStampLabel.setTag(fieldName);
                                gettimeStampLabel.setOnClickListener(this);
                                break;
                            case 4:
                                LinearLayout titleContainer = (LinearLayout) fieldLayout.findViewById(ResourceIds.tradeCellLeftTitleLayout);
                                titleContainer.getLayoutParams();
                                // 150 is in pixels, not dp, so this header's height changes with
                                // screen density. The weight of 3 lets the title fill the row.
                                titleContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, 150, 3.0f));
                                Drawable drawable = activity().getResources().getDrawable(DrawableIds.tradecell_top_divider);
                                titleContainer.setBackground(drawable);
                                fieldLayout.setBackground(drawable);
                                // The header's divider also replaces the row container's
                                // background, so the whole row reads as a section header.
                                cellContainer.setBackground(drawable);
                                TextView fieldTitle = (TextView) fieldLayout.findViewById(ResourceIds.tradeCellLeftTitle);
                                ViewGroup.LayoutParams fieldTitleParams = fieldTitle.getLayoutParams();
                                fieldTitleParams.height = 150;
                                fieldTitle.setLayoutParams(fieldTitleParams);
                                fieldTitle.setTextColor(-16777216);
                                // 19 is CENTER_VERTICAL (16) | LEFT (3).
                                fieldTitle.setGravity(19);
                                fieldTitle.setBackground(drawable);
                                ((LinearLayout) fieldLayout.findViewById(ResourceIds.tradeCellLeftContentLayout)).setVisibility(8);
                                break;
                            case 5:
                                LinearLayout ele = (LinearLayout) fieldLayout.findViewById(ResourceIds.leftContentView);
                                ele.getLayoutParams();
                                ele.setLayoutParams(new RelativeLayout.LayoutParams(180, 60));
                                row2 = (EditText) fieldLayout.findViewById(ResourceIds.tradeCellLeftTextField);
                                row2.setVisibility(0);
                                row2.setOnFocusChangeListener(this.changeListener);
                                row2.setSingleLine(true);
                                row2.setInputType(8194);
                                row2.setTag(fieldName);
                                row2.setText("");
                                if (isTablet(activity()) && fieldName.equalsIgnoreCase("$")) {
                                    row2.setPadding(0, 25, 0, 0);
                                }
                                TextView commissionLabel = (TextView) fieldLayout.findViewById(ResourceIds.calculateCommissionLabel);
                                commissionLabel.setVisibility(0);
                                commissionLabel.setTag(fieldName);
                                commissionLabel.setOnClickListener(this);
                                commissionLabel.setText("Calculate");
                                if (this.readOnly) {
                                    populateField(row2);
                                    break;
                                }
                                break;
                            case 6:
                                TextView sharesValueLabel = (TextView) fieldLayout.findViewById(ResourceIds.calculateCommissionLabel);
                                // A "Sell Not In Account" order forces Account Type to Cash and
                                // writes it straight into orderFields, because this label takes no
                                // input.
                                if (this.orderAction.equalsIgnoreCase("Sell Not In Account") && fieldName.equalsIgnoreCase("Account Type")) {
                                    sharesValueLabel.setText("Cash");
                                    sharesValueLabel.setTextColor(-16777216);
                                    RelativeLayout.LayoutParams aTypeParams = new RelativeLayout.LayoutParams(-1, -1);
                                    aTypeParams.addRule(9);
                                    sharesValueLabel.setLayoutParams(aTypeParams);
                                    this.orderFields.put("Account Type", "Cash");
                                }
                                sharesValueLabel.setVisibility(0);
                                sharesValueLabel.setTag(fieldName);
                                // This sets black again for every type 6 label, not only the Cash
                                // case.
                                sharesValueLabel.setTextColor(-16777216);
                                break;
                            case 7:
                                TextView sharesAvailableLabel = (TextView) fieldLayout.findViewById(ResourceIds.availableQuantityLabel);
                                sharesAvailableLabel.setVisibility(0);
                                sharesAvailableLabel.setTag(fieldName);
                                sharesAvailableLabel.setTextColor(-16777216);
                                break;
                            case 8:
                                TextView reviewFieldLabel = (TextView) fieldLayout.findViewById(ResourceIds.reviewFieldLabel);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -1);
                                reviewFieldLabel.setPadding(10, 0, 10, 0);
                                reviewFieldLabel.setMaxLines(2);
                                reviewFieldLabel.setLayoutParams(params);
                                reviewFieldLabel.setVisibility(0);
                                reviewFieldLabel.setTag(fieldName);
                                TextView tradeStatusEMailLabel = (TextView) fieldLayout.findViewById(ResourceIds.availableQuantityLabel);
                                tradeStatusEMailLabel.setText("Additional Desk Routes");
                                tradeStatusEMailLabel.setTextColor(Color.parseColor("#0091ea"));
                                tradeStatusEMailLabel.setPadding(10, 0, 0, 0);
                                tradeStatusEMailLabel.setMaxLines(2);
                                tradeStatusEMailLabel.setVisibility(0);
                                tradeStatusEMailLabel.setTag(fieldName);
                                tradeStatusEMailLabel.setOnClickListener(this);
                                break;
                            default:
                                // This spinner gets no adapter here, so it shows no choices.
                                Spinner rightSpinner = (Spinner) fieldLayout.findViewById(ResourceIds.tradeCellLeftSpinner);
                                rightSpinner.setVisibility(0);
                                rightSpinner.setTag(fieldName);
                                rightSpinner.setOnItemSelectedListener(this.changeListener);
                                break;
                        }
                        fieldLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
                        // A lone cell in a row gets the same 0.5/2.5 weights used when its
                        // neighbour is hidden.
                        if (row1.size() == 1) {
                            setColumnWeights(fieldLayout, 0.5f, 2.5f);
                        }

                        // A visibility of "0" in the field data hides the cell unless a rule below
                        // shows it. Any other value leaves the cell as createCardView made it.
                        if (String.valueOf(field.get("visibility")).equalsIgnoreCase("0")) {
                            // Approved By is shown only when IS_PAS_USER is present and equals
                            // "false". accountInfo must hold TRADING_VIEW, or this line throws.
                            if (tag.equalsIgnoreCase("Approved By")) {
                                if ((!this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD") || !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary"))
                                        && this.accountInfo.get("IS_PAS_USER") != null
                                        && this.accountInfo.get("IS_PAS_USER").equalsIgnoreCase("false")) {
                                    fieldLayout.setVisibility(0);
                                    setColumnWeights(fieldLayout, 1.0f, 2.0f);
                                    this.approvalPrompt = true;
                                } else {
                                    fieldLayout.setVisibility(8);
                                    // Approved By has not been added yet, so child 0 is a cell
                                    // added earlier in this row, and that cell takes the widened
                                    // weights instead.
                                    View firstCell = cellContainer.getChildAt(0);
                                    setColumnWeights(firstCell, 0.5f, 2.5f);
                                }
                            } else if (isTablet(activity()) && tag.equalsIgnoreCase("Add'I Desk Routes")) {
                                // accountInfo must hold IS_OATS_ENTITLED here. When it is not
                                // "true", the cell keeps the visibility it was created with. On
                                // phones this field falls through to the hidden branch below.
                                if (this.accountInfo.get("IS_OATS_ENTITLED").equalsIgnoreCase("true")) {
                                    this.deskRoutingEnabled = true;
                                    fieldLayout.setVisibility(0);
                                }
                            } else {
                                fieldLayout.setVisibility(8);
                                View cellTemp = cellContainer.getChildAt(0);
                                if (cellTemp != null && cellTemp.getVisibility() == 0) {
                                    setColumnWeights(cellTemp, 0.5f, 2.5f);
                                }
                            }
                        }
                        cellContainer.addView(fieldLayout);
                    }
                }
            } else {
                // The first row holds the symbol cell.
                cellContainer = new LinearLayout(activity());
                cellContainer.setBackgroundColor(-1);
                cellContainer.setOrientation(0);
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(-1, -1);
                cellContainer.setWeightSum(2.0f);
                cellContainer.setLayoutParams(cellParams);
                // i is 0 in this branch, so only the first field of row 0 is used and any others
                // in that row are ignored.
                String labelValue = String.valueOf(((HashMap) row1.get(i)).get("filedName"));
                View inputLayout = createCardView(labelValue);
                if ("Fund Detail".equalsIgnoreCase(labelValue)) {
                    ((TextView) inputLayout.findViewById(ResourceIds.tradeCellLeftTitle)).setText("Symbol");
                }
                EditText symbolTextField = (EditText) inputLayout.findViewById(ResourceIds.editSymbol);
                if (!isTablet(activity())) {
                    symbolTextField.setHint("Enter Symbol");
                    symbolTextField.setHintTextColor(Color.parseColor("#d3d3d3"));
                }
                symbolTextField.setTag(labelValue);
                symbolTextField.setVisibility(0);
                symbolTextField.setOnFocusChangeListener(this.changeListener);
                symbolTextField.setOnKeyListener(this);
                ImageView symbolSearch = (ImageView) inputLayout.findViewById(ResourceIds.symbolSearchBtn);
                symbolSearch.setOnClickListener(this);
                if (this.readOnly) {
                    // 4 is INVISIBLE, so the hidden icons keep their space and the symbol row
                    // keeps its layout in read-only mode.
                    symbolSearch.setVisibility(4);
                    symbolTextField.setEnabled(false);
                }
                ImageView fundFilosofdIcon = (ImageView) inputLayout.findViewById(ResourceIds.getQuoteIcon);
                fundFilosofdIcon.setOnClickListener(this);
                if (this.readOnly) {
                    fundFilosofdIcon.setVisibility(4);
                }
                ImageView symbolDetailIcon = (ImageView) inputLayout.findViewById(ResourceIds.symbolDetailIcon);
                symbolDetailIcon.setOnClickListener(this);
                symbolDetailIcon.setVisibility(4);
                inputLayout.setTag(labelValue);
                cellContainer.addView(inputLayout);
            }
            // This id must stay in step with the i + 50 stored in cellIds. Row 0 gets 50 as well,
            // though its symbol cell is never recorded there.
            cellContainer.setId(i + 50);
            this.cellContainer.addView(cellContainer);
        }
        if (this.approvalPrompt) {
            // The id from cellIds belongs to the row container, so the tag search stays inside the
            // Approved By row. This throws if approvalPrompt is true and no view with that id is
            // on screen.
            View editText = activity().findViewById(((Integer) this.cellIds.get("Approved By")).intValue()).findViewWithTag("Discretion Exercised");
            if (editText != null) {
                setColumnWeights(editText, 1.0f, 2.0f);
            }
        }
    }

    @Override
    public void reloadPage() {
        // accountNumber is re-read from the bundle before requestFundsToTrade runs, so anything
        // that call reads from accountNumber is current.
        this.appInstance.restart();
        this.accountNumber = ((ScreenController) this.activity).getBundle().getString("accountNumber");
        requestFundsToTrade();
    }
}
