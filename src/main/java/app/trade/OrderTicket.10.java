package app.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.search.ui.DateTimeListener;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Order-entry screen. Each server reply comes back through a ResponseHandler created with the
 * request name, and that name alone decides how the reply is applied to the form.
 */
public class OrderTicket extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener,
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

	public ImageView logoImage;
	
	public RelativeLayout buyToCoverPanel;
	
	public TextView availableFundsLabel;
	public TextView asOfDateLabel;
	public TextView asOfDateLabel2;
	public TextView editSymbolText;
	public TextView estimatedCostLabel;
	public TextView changeLabel;
	public TextView idLabel;
	public TextView dateLabel;
	public TextView cancelButton2;

	public String accountNumber = null;
	public String continueAction = null;
	public String cancelAction = null;
	
	public String accountStatus;
	public String accountCategoryCode;
	
	public String returnFlag;
	public TradeReviewFragment orderProgressDialog;

	public String confirmText;

	public boolean fundDetailPending;
	public boolean buyToCoverPending;
	public boolean deskRoutingEnabled;
	public boolean approvalPrompt;

	public Button submitButton;

	/**
	 * orderFields holds the values that go with the order, keyed by cell label ("Fund Detail",
	 * "IBD Order Receipt", "Indicative Short Rebate %") or by server field name ("DURATION_DATE").
	 */
	public Map<String, String> cellValues = new HashMap<String, String>();
	public Map<String, String> orderFields = new HashMap<String, String>();
	public Map<String, String> additionalData = new HashMap<String, String>();

	public String orderSide = "BUY";
	public String orderAction = "BUY";

	public boolean readOnly = false;
	public HashMap optionsMap = null;
	public HashMap buyToCoverMap = null;

	/**
	 * Holds "NO" or "YES". It changes from "NO" to "YES" only after the location-of-shares reply
	 * to ReviewEquityOrder.
	 */
	public String allOrNoneFlag = "NO";
	/**
	 * When "YES", the next successful GenerateDateTime reply fills the Duration date instead of
	 * the receipt time. Both date paths set it back to "NO".
	 */
	public String commissionFlag = "NO";
	public String fundsDetail = null;
	public Map<String, Integer> cellIds = new HashMap<String, Integer>();

	public String capacityCode = null;
	public SessionState quoteResponse;
	public ArrayList<Node> accounts;

	/**
	 * Writes the same label and orderFields key as the getServerDateTime and GenerateDateTime
	 * replies, so whichever of them runs last wins.
	 */
	public DateTimeListener dateListener = new DateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			String dateString = timeStampFormat.format(date);
			LinearLayout layout = getCellLayout("IBD Order Receipt");
			TextView receiptLabel = (TextView) layout
					.findViewById(ResourceIds.timeStampLabel);
			receiptLabel.setText(dateString);
			orderFields.put("IBD Order Receipt", dateString);
		}
	};

	public class ResponseHandler extends Handler {

		public String request;

		public ResponseHandler(String requestScreenName) {
			this.request = requestScreenName;
		}

		@Override
		public void handleMessage(Message input) {
			// Must match the server's MESSAGE text exactly, because the ReviewEquityOrder code
			// 1000 check compares it with equals, not equalsIgnoreCase.
			String status = "You have not entered in the location of the shares.Please enter in the location of the shares in the space provided.";

			try {
				// Runs before the null check, so the page is finished even when the reply carries
				// no payload.
				finishPage();

				SessionState response = (SessionState) input.obj;

				if (response == null)
					return;

				// A ready response holds an error. A Winlogin request opens the error page without
				// logging it.
				if (response.isReady()) {
					ErrorInfo errorInfo = response.getListener();
					openPage("handleMessage()", errorInfo);
					if ("Winlogin".equals(request))
						return;
					logEvent(errorInfo.getMessage());
					return;
				}

				String returnCode = response.getParam("RETURN_CODE");
				String msg = response.getParam("MESSAGE");
				response.getRoot().getAttributes();
				if (returnCode.equals("0")) {

					if ("getFundsToTrade".equals(request)) {
						updateFunds(OrderTicket.this, response);
						logoImage.setVisibility(View.VISIBLE);
					} else if ("ReviewEquityOrder".equals(request)) {
						applyOrderDetail(OrderTicket.this, response, true);
					} else if ("getTradeDefault".equals(request)) {
						loadDefaults(OrderTicket.this, response);
						returnFlag = response.getParam("SELL_SHORT_DISCLAIMER");
						// readOnly applies buyToCoverMap and buyToCoverPending applies optionsMap.
						// If both flags are set, both run in this order and the options values are
						// applied last. The order side is matched without regard to case: "Buy to
						// Cover" and "Sell From Position" get their own views and any other side
						// gets " ".
						if (readOnly) {
							orderAction = orderSide;
							showPrompt(OrderTicket.this, orderSide);
							if (orderAction.equalsIgnoreCase("Buy to Cover"))
								applyQuoteDetails(buyToCoverMap,
										"BuyToCoverView");
							else if (!(orderAction
									.equalsIgnoreCase("Sell From Position"))) {
								applyQuoteDetails(buyToCoverMap, " ");
							} else
								applyQuoteDetails(buyToCoverMap,
										"SellFromPositionView");
						}
						if (buyToCoverPending) {
							orderAction = orderSide;
							showPrompt(OrderTicket.this, orderSide);
							if (orderAction.equalsIgnoreCase("Buy to Cover"))
								applyQuoteDetails(optionsMap, "BuyToCoverView");
							else if (!orderAction
									.equalsIgnoreCase("Sell From Position")) {

								applyQuoteDetails(optionsMap, " ");
							} else
								applyQuoteDetails(optionsMap,
										"SellFromPositionView");
						}
					} else if ("GetQuoteForStockTrade".equals(request)) {
						quoteResponse = response;
						updateQuote(OrderTicket.this, response);
					}

					else if ("EquitySendOrder".equals(request)) {
						// The progress dialog must already exist when an EquitySendOrder reply
						// arrives.
						orderProgressDialog.dismiss();
						applyOrderDetail(OrderTicket.this, response, false);
					}

					else if ("getStockOrderComm".equals(request)) {

						logEvent("Calculated commission:"
								+ response.getParam("TIP_SUMMARY"));
					} else if ("getServerDateTime".equals(request)) {

						String month = response.getParam("MONTH");
						String day = response.getParam("DAY");
						String year = response.getParam("YEAR");
						String hours = response.getParam("HOUR");
						String minutes = response.getParam("MINUTES");
						String seconds = response.getParam("SECONDS");
						String timeZone = response.getParam("TIME_ZONE");
						// Fields are joined exactly as the server sends them, with no padding, as
						// month/day/year hours:minutes:seconds.
						String orderReceived = month + "/" + day + "/" + year
								+ " " + hours + ":" + minutes + ":" + seconds;
						LinearLayout layout = getCellLayout("IBD Order Receipt");
						TextView receiptLabel = (TextView) layout
								.findViewById(ResourceIds.timeStampLabel);
						receiptLabel.setText(orderReceived);
						Spinner spinner = (Spinner) layout
								.findViewById(ResourceIds.tradeCellLeftSpinner);
						// The numbers are positions in the receipt time-zone spinner. Reordering
						// its entries changes which zone each code selects. Position 0 is never
						// chosen here, and an unrecognised zone leaves the current selection as it
						// was.
						if ("NYT".equalsIgnoreCase(timeZone))
							spinner.setSelection(1);
						else if ("AKDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(2);
						else if ("AKST".equalsIgnoreCase(timeZone))
							spinner.setSelection(3);
						else if ("CDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(4);
						else if ("CST".equalsIgnoreCase(timeZone))
							spinner.setSelection(5);
						else if ("MDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(6);
						else if ("MST".equalsIgnoreCase(timeZone))
							spinner.setSelection(7);
						else if ("PDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(8);
						else if ("PST".equalsIgnoreCase(timeZone))
							spinner.setSelection(9);
						else if ("AST".equalsIgnoreCase(timeZone))
							spinner.setSelection(10);
						else if ("ADT".equalsIgnoreCase(timeZone))
							spinner.setSelection(11);
						else if ("HDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(12);
						else if ("HST".equalsIgnoreCase(timeZone))
							spinner.setSelection(13);
						else if ("UTC".equalsIgnoreCase(timeZone))
							spinner.setSelection(14);

						orderFields.put("IBD Order Receipt", orderReceived);
					} else if ("getServerDate".equals(request)) {
						String month = response.getParam("MONTH");
						String day = response.getParam("DAY");
						String year = response.getParam("YEAR");

						LinearLayout layout = getCellLayout("Duration");
						TextView durationDateLabel = (TextView) layout
								.findViewById(ResourceIds.generateTimeStampLabel);
						durationDateLabel.setVisibility(View.VISIBLE);
						String date = month + "/" + day + "/" + year;
						// Adding one day rolls over month and year ends. A server date of 12/31
						// gives 01/01 of the following year.
						SimpleDateFormat formatter = new SimpleDateFormat(
								"MM/dd/yyyy");
						// The duration date is the day after the server date
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(formatter.parse(date));
						calendar.add(Calendar.DATE, 1);
						String durationDate = formatter.format(calendar
								.getTime());
						durationDateLabel.setText(durationDate);
						TextView durationLabel = durationDateLabel;
						durationLabel.setTextColor(Color.BLACK);
						commissionFlag = "NO";

						orderFields.put("DURATION_DATE", durationDate);
					}

					else if ("GetDisclosureTextService"
							.equalsIgnoreCase(request)) {
						confirmText = response.getParam("DISCLOSURE_TEXT");
						// The text is stored even when it is null, but a dialog is shown only for
						// non-null text.
						putValue("disclosureText", confirmText);
						if (confirmText != null) {
							showDisclosureDialog(confirmText);
						}
					} else if ("GetLegalDisclaimer".equalsIgnoreCase(request)) {

						confirmText = response.getParam("DISCLOSURE_TEXT");
						putValue("disclosureText", confirmText);
						if (confirmText != null) {
							showNotice(OrderTicket.this, confirmText);
						}
					} else if ("DisclosureAckService".equals(request)) {
						if (returnCode.equals("0"))
							putValue("Disclosure", "true");
					}

				} else {
					// Only the first such reply sets the flag and is logged. Once the flag is
					// "YES", a repeat of the same reply fails this test and goes to the generic
					// failure path below.
					if (("ReviewEquityOrder".equals(request))
							&& ((response.getParam("RETURN_CODE")
									.equals("1000"))
									&& (response.getParam("MESSAGE")
											.equals(status) && allOrNoneFlag == "NO"))) {

						allOrNoneFlag = "YES";
						logEvent(status);

					} else if ("GenerateDateTime".equals(request)
							&& response.getParam("RETURN_CODE").equals("00")) {
						String outTime = response.getParam("OUTTIME");
						String outDate = response.getParam("OUTDATE");

						String timeZone = response.getParam("TIMEZONE");

						// OUTTIME is dot-separated and OUTDATE is hyphen-separated year-month-day.
						// "10.30.05" gives hours 10, minutes 30 and seconds 05. Fewer than three
						// parts throws, and the catch at the end reports the error.
						String[] time = outTime.split("\\.");
						String hours = time[0];
						String minutes = time[1];
						String seconds = time[2];

						String[] date = outDate.split("\\-");
						String year = date[0];
						String month = date[1];
						String day = date[2];

						String orderReceived = month + "/" + day + "/" + year
								+ " " + hours + ":" + minutes + ":" + seconds;

						if (!commissionFlag.equalsIgnoreCase("YES")) {

							LinearLayout layout = getCellLayout("IBD Order Receipt");
							TextView receiptLabel = (TextView) layout
									.findViewById(ResourceIds.timeStampLabel);
							receiptLabel.setText(orderReceived);
							Spinner spinner = (Spinner) layout
									.findViewById(ResourceIds.tradeCellLeftSpinner);
							// This list uses a shorter set of zone names than the
							// getServerDateTime list above. NYT and ET both select position 1.
							if ("NYT".equalsIgnoreCase(timeZone))
								spinner.setSelection(1);
							else if ("ET".equalsIgnoreCase(timeZone))
								spinner.setSelection(1);
							else if ("CT".equalsIgnoreCase(timeZone))
								spinner.setSelection(2);
							else if ("MT".equalsIgnoreCase(timeZone))
								spinner.setSelection(3);
							else if ("PT".equalsIgnoreCase(timeZone))
								spinner.setSelection(4);

							orderFields.put("IBD Order Receipt", orderReceived);
						} else {

							LinearLayout layout = getCellLayout("Duration");
							TextView durationDateLabel = (TextView) layout
									.findViewById(ResourceIds.generateTimeStampLabel);
							durationDateLabel.setVisibility(View.VISIBLE);
							SimpleDateFormat formatter = new SimpleDateFormat(
									"MM/dd/yyyy");
							Calendar calendar = Calendar.getInstance();
							// orderReceived ends in a time. parse(String) reads only the leading
							// MM/dd/yyyy and ignores the rest.
							calendar.setTime(formatter.parse(orderReceived));
							calendar.add(Calendar.DATE, 1);
							String durationDate = formatter.format(calendar
									.getTime());
							durationDateLabel.setText(durationDate);
							TextView durationLabel = durationDateLabel;
							durationLabel.setTextColor(Color.BLACK);
							commissionFlag = "NO";

							orderFields.put("DURATION_DATE", durationDate);
						}

					} else if ("GetQuoteForStockTrade".equals(request)) {

						// Symbol search opens only when code "1" comes with the invalid-symbol
						// message and no fund detail lookup is pending. Every other failure shows
						// the message and blanks the quote fields.
						if (returnCode.equals("1")
								&& ("Please enter valid Symbol."
										.equalsIgnoreCase(msg))
								&& !fundDetailPending) {

							String symbol = orderFields.get("Fund Detail");
							showSymbolSearch(symbol);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getHostActivity());
							builder.setTitle("NetX360");
							builder.setMessage(msg);
							builder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

							AlertDialog alert = builder.create();
							alert.show();

							if ("SELL SHORT".equalsIgnoreCase(orderSide)) {
								View shortRebatelabel2 = getHostActivity().findViewById(
										cellIds.get("Indicative Short Rebate %"));
								View checkShortRebate2 = shortRebatelabel2
										.findViewWithTag("Indicative Short Rebate %");
								cancelButton2 = (TextView) checkShortRebate2
										.findViewById(ResourceIds.availableQuantityLabel);
								cancelButton2.setText("");
							}

							editSymbolText.setText("");
							estimatedCostLabel.setText("");
							changeLabel.setText("");
							asOfDateLabel.setText("");
							idLabel.setText("");

							// Clearing the pending flag means that the next invalid-symbol reply
							// opens the symbol search again instead of alerting.
							if (fundDetailPending) {
								orderFields.put("Fund Detail", "");
								fundDetailPending = false;
							}

						}

					} else {
						ErrorInfo errorInfo = getCurrentPage();
						errorInfo.setFailure();
						errorInfo
								.setMessage("Received unsuccessful returnCode: "
										+ returnCode + " message:" + msg);
						openPage("handleMessage()", errorInfo);

						// Codes 1 to 3 on EquitySendOrder carry rule violations. They are handed
						// to handleViolations after the error page is opened.
						if (("EquitySendOrder".equals(request))
								&& ((response.getParam("RETURN_CODE")
										.equals("1"))
										|| (response.getParam("RETURN_CODE")
												.equals("2")) || (response
										.getParam("RETURN_CODE").equals("3"))))
							handleViolations(response);
						else if ("getFundsToTrade".equals(request)) {
							logEvent(msg);
							availableFundsLabel.setText("");
							asOfDateLabel2.setText("");

						} else if (("ReviewEquityOrder".equals(request))
								&& ((response.getParam("RETURN_CODE")
										.equals("1004")))) {
							// Code 1004 lets the user resubmit with continueAction set. Cancelling
							// instead blanks the limit and stop prices.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getHostActivity());
							builder.setTitle("NetX360");
							builder.setMessage(msg);
							builder.setPositiveButton(
									"Continue",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {

											continueAction = "continue";
											submitEquityOrder();
										}
									});
							builder.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();

											EditText editLimitText = (EditText) getCellLayout(
													"Limit Price")
													.findViewWithTag(
															"Limit Price")
													.findViewById(
															ResourceIds.tradeCellLeftTextField);
											editLimitText.setText("");

											EditText editStopText = (EditText) getCellLayout(
													"Stop Price")
													.findViewWithTag(
															"Stop Price")
													.findViewById(
															ResourceIds.tradeCellLeftTextField);
											editStopText.setText("");

										}
									});
							AlertDialog alert = builder.create();
							alert.show();

						}

						else
							logEvent(msg);
					}
				}
			} catch (Exception e) {
				// Any exception skips the rest of the reply, including the label and orderFields
				// updates that come after the point of failure.
				reportError("handleMessage()", e);
			}
		}
	}

	public class AccountHandler extends Handler {
		@Override
		public void handleMessage(Message input) {
			try {
				finishPage();

				SessionState response = (SessionState) input.obj;

				if (response.isReady()) {
					ErrorInfo errorInfo = response.getListener();
					openPage("handleMessage()", errorInfo);
					logEvent(errorInfo.message);
					return;
				}

				String returnCode = response.getParam("RETURN_CODE");
				String msg = response.getParam("MESSAGE");

				if (returnCode.equals("0")) {
					AlertDialog alert;

					NodeGroup nodegroup = response.getGroup("ACCOUNT");
					accounts = (ArrayList<Node>) nodegroup.getChildren();
					// Only the first ACCOUNT node is read.
					Node Node1 = (Node) accounts.get(0);
					String accountNo = Node1.getAttribute("ACCOUNT_NUMBER");
					accountStatus = Node1.getAttribute("STATUS");
					accountCategoryCode = Node1
							.getAttribute("ACCT_CATEGORY_CODE");
					// Status is checked before category, so a pending-close or closed 529 account
					// gets the status notice, not the 529 notice. In all three blocked cases the
					// buy-to-cover panel is hidden and the notice cannot be cancelled. Only the
					// 529 case records a feature action.
					if (accountStatus.equalsIgnoreCase("P")) {
						buyToCoverPanel.setVisibility(View.GONE);

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								getHostActivity());
						alertDialogBuilder
								.setMessage(
										"Account "
												+ accountNo
												+ " is Pending Close.Please contact your Customer Service Liaison or Account Manager for assistance.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											// Empty handler. The AlertDialog button dismisses the
											// dialog on its own.
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});
						alert = alertDialogBuilder.create();
						alert.show();

					} else if (accountStatus.equalsIgnoreCase("C")) {
						buyToCoverPanel.setVisibility(View.GONE);

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								getHostActivity());
						alertDialogBuilder
								.setMessage(
										"Account "
												+ accountNo
												+ " is closed.Please contact your Customer Service Liaison or Account Manager for assistance.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});
						alert = alertDialogBuilder.create();
						alert.show();
					} else if (!(accountCategoryCode.contains("529")))
						buyToCoverPanel.setVisibility(View.VISIBLE);

					else {
						buyToCoverPanel.setVisibility(View.GONE);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								getHostActivity());
						alertDialogBuilder
								.setMessage(
										"You are trying to trade a 529 account.Please contact your Customer Service Liaison or Account Manager for assistance.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});

						logFeatureAction("ACCT_CATG_ST", accountNo + "|"
								+ accountCategoryCode + "|" + accountStatus,
								"S", "success");
						alert = alertDialogBuilder.create();
						alert.show();

					}
					if (getCurrentPage().isError())
						return;

				}

				else {
					ErrorInfo errorInfo = getCurrentPage();
					errorInfo.setFailure();
					errorInfo.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + msg;
					openPage("handleMessage()", errorInfo);
					logEvent(msg);

				}

			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	/**
	 * Fetches the indicative short rebate rate off the UI thread and shows or hides its cell on
	 * the UI thread.
	 */
	public class SellShortCheckTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... params) {
			// An IOException and an empty reply both end up as null, which onPostExecute treats as
			// "not available".
			String result = null;
			try {
				result = fetchPrice();
			} catch (IOException e) {
				// the rate is then reported as not available
			}
			return result != null && !result.equalsIgnoreCase("") ? result : null;
		}

		@Override
		public void onPostExecute(String result) {

			String shortRebatePercent = result;
			View shortRebatelabel = getHostActivity().findViewById(
					cellIds.get("Indicative Short Rebate %"));
			View checkShortRebate = shortRebatelabel
					.findViewWithTag("Indicative Short Rebate %");
			// An HTML page, a "404 Not Found" body or "FAIL" is treated the same as no rate.
			if (shortRebatePercent != null
					&& !(shortRebatePercent.contains("<html>"))
					&& !(shortRebatePercent.contains("404 Not Found"))
					&& !shortRebatePercent.equalsIgnoreCase("FAIL")) {
				checkShortRebate.setVisibility(View.VISIBLE);
				// With the rate shown, the rebate and quantity cells use weights 1 and 2.
				setColumnWeights(checkShortRebate, 1, 2);
				View sellShortQuantityLabel = shortRebatelabel
						.findViewWithTag("Quantity");
				setColumnWeights(sellShortQuantityLabel, 1, 2);
				cancelButton2 = (TextView) checkShortRebate
						.findViewById(ResourceIds.availableQuantityLabel);
				cancelButton2.setText(shortRebatePercent);
				cancelButton2.setVisibility(View.VISIBLE);
				orderFields.put("Indicative Short Rebate %",
						shortRebatePercent);
			}

			else {

				String status = "Indicative rate not available at this time. Call the Desk";

				logEvent(status);
				checkShortRebate.setVisibility(View.GONE);
				View sellShortQuantityLabel = shortRebatelabel
						.findViewWithTag("Quantity");
				// With the rate hidden, the quantity cell uses 0.5 and 2.5. The total stays at 3,
				// so the row width is unchanged.
				setColumnWeights(sellShortQuantityLabel, (float) 0.5, (float) 2.5);
				cancelButton2 = (TextView) checkShortRebate
						.findViewById(ResourceIds.availableQuantityLabel);
				cancelButton2.setText(shortRebatePercent);
				cancelButton2.setVisibility(View.GONE);
				// Removed so a rate from an earlier check is not sent with the order.
				orderFields.remove("Indicative Short Rebate %");

			}
		}
	}
}
