/*
 * Shows one of three message lists in a child ConfigSectionFragment, chosen by messageType "1",
 * "2" or "3" and read from the MSG_ITEM, ANN_ITEM or LOG_ITEM group of pendingResponse. Picking a
 * message opens a detail view with previous/next paging. reloadPage copies pendingResponse into
 * lastResponse and clears messageList, and this object, given to the list fragment as its
 * dataSource, supplies rows through getLinkedRows and getListMaps. Selecting a message stores it
 * in currentMessage and sends a GetMessageCenterUpdate request. The ResponseHandler then shows its
 * headline, date and HTML body if the reply's return code is 0 or 90. messageType must be set
 * before the view is created, because onCreateView and reloadPage branch on it.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MessageCenterPopupFragment extends ScreenFragment implements PageView {

	public ActionBar actionBar;
	public WebView webView = null;
	public ConfigSectionFragment announcementListFragment, loginListFragment,netxListFragment;
	/**
	 * Row maps in the same order as the response group's children, so a list position is also an
	 * index here. Null means "rebuild on the next getLinkedRows call".
	 */
	public LinkedList<HashMap<String, String>> messageList = null;
	public HashMap<String, String> currentMessage = new HashMap<String, String>();
	public SectionConfig listConfig = new SectionConfig();
	public TextView headlineTextView, previousButton, nextButton, headerTextView,
			dateTextView,currentCountView;
    public LinearLayout webviewHeaderLayout,prevNextLayout;
	/**
	 * Boxed flags set to false in onCreateView; onClick unboxes them, so a click before the view
	 * exists would fail on null.
	 */
	public Boolean hasPrevious, hasNext;
	/**
	 * nextIndex and previousIndex are two separate cursors that each selection or page step sets
	 * to the shown index. lastIndex is messageCount - 1, set only when a message is first opened.
	 * messageCount and totalCount both hold the current group's child count.
	 */
	public int nextIndex, previousIndex,totalCount,messageCount,lastIndex;
	public String messageType;
	public ImageView backImage,docBackImage;
	/**
	 * Response that the lists are built from; reloadPage copies it into lastResponse because the
	 * ResponseHandler overwrites lastResponse with each update reply.
	 */
	public SessionState pendingResponse;
	public SessionState lastResponse;
	public String returnCode;



	/**
	 * Reloads the message list for the current message type (NetX messages, announcements or login messages).
	 */
	@Override
	public void reloadPage() {
		// Clearing messageList is required because getLinkedRows only appends to an existing list,
		// so keeping it would duplicate every row on reload.
		appInstance.restart();
		messageList = null;
		BaseSectionFragment baseSectionFragment;

		if (messageType.equals("1")) {
			// getLinkedRows reads lastResponse, so this restores the list data after an update
			// reply replaced it. With a null pendingResponse, the list comes back empty and the
			// header keeps its previous text.
			lastResponse = pendingResponse;

			if (pendingResponse != null) {
				NodeGroup group = pendingResponse.getRoot().getGroup("MSG_ITEM");
				List objectChildren = (List) group.getChildren();
				messageCount=objectChildren.size();
				totalCount=objectChildren.size();
				headerTextView.setText("NetX Messages (" + messageCount + ")");
			}

			androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
			androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
			baseSectionFragment = netxListFragment;
			// The old fragment's first visible item goes into the shared listConfig, so a rebuilt
			// or reloaded list can keep its scroll position.
			if (baseSectionFragment != null) {
				listConfig.scrollPosition = baseSectionFragment.firstVisibleItem;
			}

			Bundle arguments;
			arguments = new Bundle();
			arguments.putBoolean("enablePullToRefresh", true);

			listConfig.rowLayout = R.layout.comm_center_row_view;
			listConfig.dataSource = this;


			// The list fragment is created and committed into the container only once per type;
			// later reloads reuse it, turning off load-more and asking it to reload its sections.
			if (netxListFragment == null) {
				netxListFragment = new ConfigSectionFragment(listConfig, arguments);
				netxListFragment.stickyEnabled = true;
				netxListFragment.setArguments(netxListFragment.arguments);
				transaction.replace(ViewIds.messagePopupContainer, netxListFragment, null);
				transaction.commit();
			} else {
				netxListFragment.loadMoreEnabled = false;
				netxListFragment.reloadSections();
			}



		} else if (messageType.equals("2")) {

			lastResponse = pendingResponse;

			if (pendingResponse != null) {
				NodeGroup group = pendingResponse.getRoot().getGroup("ANN_ITEM");
				List objectChildren = (List) group.getChildren();
				messageCount=objectChildren.size();
				totalCount=objectChildren.size();
				headerTextView.setText("Announcements (" + messageCount + ")");
			}

			androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
			androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

			baseSectionFragment = announcementListFragment;
			if (baseSectionFragment != null) {
				listConfig.scrollPosition = baseSectionFragment.firstVisibleItem;
			}

			Bundle arguments;
			arguments = new Bundle();
			arguments.putBoolean("enablePullToRefresh", true);

			listConfig.rowLayout = R.layout.comm_center_row_view;
			listConfig.dataSource = this;

			if (announcementListFragment == null) {
				announcementListFragment = new ConfigSectionFragment(listConfig, arguments);
				announcementListFragment.stickyEnabled = true;
				announcementListFragment.setArguments(announcementListFragment.arguments);
				// This second setArguments call replaces the bundle set on the line above with the
				// local one holding enablePullToRefresh.
				announcementListFragment.setArguments(arguments);
				transaction.replace(ViewIds.messagePopupContainer, announcementListFragment, null);
				transaction.commit();
			}else {
				announcementListFragment.loadMoreEnabled = false;
				announcementListFragment.reloadSections();
			}

		} else if (messageType.equals("3")) {

			lastResponse = pendingResponse;
			if (pendingResponse != null) {
				NodeGroup group = pendingResponse.getRoot().getGroup("LOG_ITEM");
				List objectChildren = (List) group.getChildren();
				messageCount=objectChildren.size();
				totalCount=objectChildren.size();
				headerTextView.setText("Login Messages (" + messageCount + ")");
			}

			androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
			androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

			baseSectionFragment = loginListFragment;
			if (baseSectionFragment != null) {
				listConfig.scrollPosition = baseSectionFragment.firstVisibleItem;
			}

			Bundle arguments;
			arguments = new Bundle();
			arguments.putBoolean("enablePullToRefresh", true);


			listConfig.rowLayout = R.layout.comm_center_row_view;
			listConfig.dataSource = this;

			if (loginListFragment == null) {
				loginListFragment = new ConfigSectionFragment(listConfig, arguments);
				loginListFragment.stickyEnabled = true;
				loginListFragment.setArguments(loginListFragment.arguments);
				transaction.replace(ViewIds.messagePopupContainer, loginListFragment, null);
				transaction.commit();
			}else {
				loginListFragment.loadMoreEnabled = false;
				loginListFragment.reloadSections();
			}


		}

		// Reset after every branch so the saved position applies only to this reload.
		listConfig.scrollPosition = 0;


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only devices whose isTablet resource is true get the frameless panel style.
		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
			int fullScreenStyle = android.R.style.Theme_DeviceDefault_Light_Panel;
			setStyle(STYLE_NO_FRAME, fullScreenStyle);
		}
	}

	/**
	 * Sizes the window on tablets and loads the message list.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
			// On tablets, the window is full width and its height comes from a dimension resource.
			// The list is then rebuilt from pendingResponse every time the fragment starts.
			int height = getResources().getDimensionPixelSize(R.dimen.activity_mkt_view_height);
			getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
		}
		reloadPage();
	}


	/**
	 * Sends the message center update request for the current message.
	 */
	public void requestMessageCenterUpdate() {
		// Callers assign currentMessage just before calling this, so these two keys come from the
		// row the user opened.
		String docId = currentMessage.get("docId");
		String categoryCode = currentMessage.get("categoryCode");

		ErrorInfo errorInfo = getCurrentPage();
		// createPage may flag an error in errorInfo. In that case the error is shown and logged,
		// and no request goes out.
		Connector connector = createPage("GetMessageCenterUpdate", errorInfo);
		if (errorInfo.isError()) {
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
			return;
		}
		ParamMap request = connector.getRequest();
		request.map.put("DOC_ID", docId);
		request.map.put("CATEGORY_CODE", categoryCode);
		showProgress("Verifying...", null);
		// The handler's name is what makes handleMessage call showCurrentMessage for this reply.
		Handler handler = new ResponseHandler("MessageCenterUpdate");
		connector.disconnect(request, handler);
	}

	/**
	 * Handles clicks on the back, previous, next and message views.
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		appInstance.restart();
		// For msg_center_image the tag is parsed below as the row index into messageList. Other
		// ids ignore it.
		String clickTag = (String) view.getTag();
		int id = view.getId();

			if (id == ViewIds.back_img) {
				dismiss();

			} else if (id == ViewIds.nextBtn) {

				// Paging forward advances nextIndex first and dims the button once it reaches
				// lastIndex. For example, with 3 messages and message 2 shown, next makes
				// nextIndex 2 and shows "3 of 3" with next dimmed.
				nextIndex++;
				if (nextIndex == lastIndex) {
					nextButton.setTextColor(getResources().getColor(ColorRes.blackColor)); // last message
                    nextButton.setAlpha((float) 0.4);
				}

				if (hasNext) {
					// This bound keeps messageList.get in range, since hasNext stays true after
					// the last message is reached. A further tap only advances nextIndex.
					if (nextIndex <= lastIndex) {
						currentCountView.setText(nextIndex + 1 + " of " + totalCount);
						previousButton.setTextColor(Color.parseColor("#0094e8"));
						// previousIndex follows the shown index so that a later previous tap steps
						// back from here.
						previousButton.setAlpha((float) 1);						previousIndex = nextIndex;
						hasPrevious = true;

						currentMessage = messageList.get(nextIndex);
						requestMessageCenterUpdate();
						webviewHeaderLayout.setVisibility(View.VISIBLE);
                        prevNextLayout.setVisibility(View.VISIBLE);
                        docBackImage.setVisibility(View.VISIBLE);
						backImage.setVisibility(View.GONE);
						if (messageType.equals("1")) {
							headerTextView.setText("NetX Messages");

						} else if (messageType.equals("2")) {
							headerTextView.setText("Announcements");

						} else if (messageType.equals("3")) {
							headerTextView.setText("Login Messages");

						}

					}
				}
			} else if (id == ViewIds.previousBtn) {

				// Mirror of the next branch. For example, from index 1, previousIndex becomes 0,
				// the button is dimmed, and "1 of 3" is shown.
				previousIndex--;
				if (previousIndex == 0) {
					previousButton.setTextColor(getResources().getColor(ColorRes.blackColor)); // first message
                    previousButton.setAlpha((float) 0.4);
				}
				if (hasPrevious) {
					if (previousIndex >= 0) {
						currentCountView.setText(previousIndex + 1 + " of " + totalCount);
						nextButton.setTextColor(Color.parseColor("#0094e8")); // active
						// nextIndex follows the shown index so that a later next tap steps forward
						// from here.
						nextButton.setAlpha((float) 1);						nextIndex = previousIndex;
						hasNext = true;
						currentMessage = messageList.get(previousIndex);
						requestMessageCenterUpdate();
						webviewHeaderLayout.setVisibility(View.VISIBLE);
                        prevNextLayout.setVisibility(View.VISIBLE);
                        docBackImage.setVisibility(View.VISIBLE);
						backImage.setVisibility(View.GONE);
						if (messageType.equals("1")) {
							headerTextView.setText("NetX Messages");

						} else if (messageType.equals("2")) {
							headerTextView.setText("Announcements");

						} else if (messageType.equals("3")) {
							headerTextView.setText("Login Messages");

						}
					}

				}
			}
			else if (id == ViewIds.doc_back_img) {
				// Returns from the detail view to the list. The count is put back in the header
				// only when there is at least one message.
				webviewHeaderLayout.setVisibility(View.GONE);
                prevNextLayout.setVisibility(View.GONE);
                backImage.setVisibility(View.VISIBLE);
                docBackImage.setVisibility(View.GONE);

                if (messageType.equals("1")) {
					if(messageCount>0){
						headerTextView.setText("NetX Messages" + "(" + messageCount + ")");
					}
					else{
						headerTextView.setText("NetX Messages");
					}

				} else if (messageType.equals("2")) {
					if(messageCount>0){
						headerTextView.setText("Announcements" + "(" + messageCount + ")");
					}
					else{
						headerTextView.setText("Announcements");
					}

				} else if (messageType.equals("3")) {
					if(messageCount>0){
						headerTextView.setText("Login Messages" + "(" + messageCount + ")");
					}
					else{
						headerTextView.setText("Login Messages");
					}

				}
			}
			else if (id == ViewIds.msg_center_image) {
				if (clickTag != null) {
					HashMap<String, String> selectedMsg = messageList.get(Integer.parseInt(clickTag));
					if (selectedMsg != null) {
						currentCountView.setText(Integer.parseInt(clickTag) + 1 + " of " + totalCount);
					
						// Same selection logic as onOptionSelected. lastIndex is derived here from
						// messageCount, and both paging cursors start at the chosen index.
						lastIndex = messageCount - 1;
						// Next is enabled only when a later message exists. With 1 message,
						// lastIndex is 0 and next stays disabled. With 3 messages and index 2, 2 >
						// 2 fails, so it is disabled too.
						if (lastIndex > 0 && lastIndex > Integer.parseInt(clickTag)) {
							nextButton.setTextColor(Color.parseColor("#0094e8")); // active
							nextButton.setAlpha((float) 1);
							nextIndex = Integer.parseInt(clickTag);
							hasNext = true;

						} else {
							hasNext = false;
							nextButton.setTextColor(getResources().getColor(ColorRes.blackColor));	// last
							nextButton.setAlpha((float) 0.4);
						}


						// Previous is enabled for any index above 0.
						if (Integer.parseInt(clickTag) > 0) {
							previousIndex = Integer.parseInt(clickTag);
							hasPrevious = true;
							previousButton.setTextColor(Color.parseColor("#0094e8")); // active
							previousButton.setAlpha((float) 1);
						} else {
							hasPrevious = false;
							previousButton.setTextColor(getResources().getColor(ColorRes.blackColor));	// first message
							previousButton.setAlpha((float) 0.4);
						}

						currentMessage = messageList.get(Integer.parseInt(clickTag));
						requestMessageCenterUpdate();
                        webviewHeaderLayout.setVisibility(View.VISIBLE);
                        prevNextLayout.setVisibility(View.VISIBLE);
                        docBackImage.setVisibility(View.VISIBLE);
						backImage.setVisibility(View.GONE);
						if (messageType.equals("1")) {
							headerTextView.setText("NetX Messages");

						} else if (messageType.equals("2")) {
							headerTextView.setText("Announcements");

						} else if (messageType.equals("3")) {
							headerTextView.setText("Login Messages");

						}

					}
				}
			}
	}


	@Override
	public List<HashMap<Integer, String>> getListMaps() {

		ArrayList<HashMap<Integer, String>> listMaps = new ArrayList<HashMap<Integer, String>>();

			// Requires messageList to be filled by getLinkedRows first. Each row maps the text
			// view id to the headline and the image view id to a fixed placeholder value.
			for (HashMap<String, String> map : messageList) {
				HashMap<Integer, String> current = new HashMap<Integer, String>();
				current.put(ViewIds.msg_center_text, map.get("headlineText"));
				current.put(ViewIds.msg_center_image, "image");
				listMaps.add(current);
			}
			
			return listMaps;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



		View view = inflater.inflate(R.layout.message_center_popup_view, container, false);

		AppCompatActivity activity = ((AppCompatActivity) getActivity());
		// The enclosing activity must be an AppCompatActivity with a support action bar, or these
		// casts and calls fail.
		actionBar = activity.getSupportActionBar();
		actionBar.setTitle("Communications Center");

		// web view
		webView = (WebView) view.findViewById(ViewIds.msgCenterWebview);

		// Text View
		headlineTextView = (TextView) view.findViewById(ViewIds.msg_center_text);
		currentCountView = (TextView) view.findViewById(ViewIds.currentCount);
		dateTextView = (TextView) view.findViewById(ViewIds.asOfDateText);

		// Previous and Next Button
		previousButton = (TextView) view.findViewById(ViewIds.previousBtn);
		previousButton.setOnClickListener(this);
		nextButton = (TextView) view.findViewById(ViewIds.nextBtn);
		nextButton.setOnClickListener(this);

		// Linear Layout
		webviewHeaderLayout = (LinearLayout) view.findViewById(ViewIds.webviewHeaderText);
        prevNextLayout = (LinearLayout) view.findViewById(ViewIds.prevoiusNextLayout);

		headerTextView = (TextView) view.findViewById(ViewIds.headerText);

		backImage = (ImageView) view.findViewById(ViewIds.back_img);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);

        docBackImage = (ImageView) view.findViewById(ViewIds.doc_back_img);
        docBackImage.setOnClickListener(this);

		// Both paging flags start false so that onClick can unbox them before any selection.
		hasNext = false;
		hasPrevious = false;
		// An unmatched messageType leaves the header text as inflated.
		if (messageType.equals("1")) {
			headerTextView.setText("NetX Messages");

		} else if (messageType.equals("2")) {
			headerTextView.setText("Announcements");

		} else if (messageType.equals("3")) {
			headerTextView.setText("Login Messages");

		}

		return view;
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {

		String messageCurrentCategory = messageType;

		if (messageList == null) {
			messageList = new LinkedList<HashMap<String, String>>();
		}

		// Key order must match valueArray below, since the loop pairs them by index.
		String[] detailsTags = new String[] { "docId", "categoryCode",
				"availabilityIndicator", "headlineText",
				"messageBody", "docType",
				"msgStatusCode","msgPubStartTime"};

		if (lastResponse != null) {
			Node root = lastResponse.getRoot();
			NodeGroup selectedNews = null;

			// Any category other than "1", "2" or "3" leaves selectedNews null and yields an empty
			// list.
			if (messageCurrentCategory.equals("1")) {
				selectedNews = root.getGroup("MSG_ITEM");
			} else if (messageCurrentCategory.equals("2")) {
				selectedNews = root.getGroup("ANN_ITEM");
			} else if (messageCurrentCategory.equals("3")) {
				selectedNews = root.getGroup("LOG_ITEM");
			}

			if (selectedNews != null) {
				// The cast assumes the group's children are an ArrayList of Node.
				ArrayList<Node> list = (ArrayList<Node>) selectedNews
						.getChildren();
				for (int i = 0; i < list.size(); i++) {
					Node currentMessage = list.get(i);
					HashMap<String, String> messageHashMap = new HashMap<String, String>();
					String docId = currentMessage.getAttribute("DOC_ID");
					String categoryCode = currentMessage
							.getAttribute("CATEGORY_CODE");
					String availabilityIndicator = currentMessage
							.getAttribute("AVAILABILITY_INDICATOR");
					String headlineText = currentMessage
							.getAttribute("HEADLINE_TEXT");
					String messageBody = currentMessage
							.getAttribute("MESSAGE_BODY");
					String docType = currentMessage.getAttribute("DOC_TYPE");
					// Attribute names are read as they stand. A missing attribute just stores that
					// key with whatever getAttribute returns.
					String msgStatusCode = currentMessage.getAttribute("MEG_STATUS_CODE");
					String msgPubStartTime = currentMessage.getAttribute("MSG_PUB_START_TIME");

					String[] valueArray = new String[] { docId, categoryCode,
							availabilityIndicator, headlineText, messageBody,
							docType, msgStatusCode,msgPubStartTime};
					// The bound 8 equals the length of both arrays.
					for (int j = 0; j < 8; j++) {
						messageHashMap.put(detailsTags[j], valueArray[j]);
					}
					messageList.add(messageHashMap);

				}
			}

		}

		return messageList;
	}
	@Override
	public void showLoading() {
		// A loading request from the list triggers a full reload from pendingResponse.
		reloadPage();
	}
	/**
	 * Opens the message at the selected position.
	 * 
	 * @param map
	 * @param position
	 */
	@Override
	public void onOptionSelected(HashMap map, int position) {



        // Displays the position as one-based. For example, position 0 of 5 shows "1 of 5".
        currentCountView.setText(position + 1 + " of " + totalCount);

        // With messageCount 5 and position 4, lastIndex is 4, and 4 > 4 fails, so next is
        // disabled. At position 1, next is enabled and nextIndex is 1, so the first next tap shows
        // index 2.
        lastIndex = messageCount - 1;
        if (lastIndex > 0 && lastIndex > position) {
            nextButton.setTextColor(Color.parseColor("#0094e8")); // active
            nextIndex = position;
            hasNext = true;
            nextButton.setAlpha((float) 1);
        } else {
            hasNext = false;
            nextButton.setAlpha((float) 0.4);
            nextButton.setTextColor(getResources().getColor(ColorRes.blackColor)); // last message
        }


        // At position 0, previous is disabled and previousIndex keeps its old value until another
        // selection sets it.
        if (position > 0) {
            previousIndex = position;
            hasPrevious = true;
            previousButton.setTextColor(Color.parseColor("#0094e8")); // active
            previousButton.setAlpha((float) 1);

        } else {
            hasPrevious = false;
            previousButton.setTextColor(getResources().getColor(ColorRes.blackColor)); // first message
            previousButton.setAlpha((float) 0.4);

        }

        // Position is used directly as the messageList index, which holds because rows were built
        // in the same order.
        currentMessage = messageList.get(position);
        requestMessageCenterUpdate();
        webviewHeaderLayout.setVisibility(View.VISIBLE);
        prevNextLayout.setVisibility(View.VISIBLE);
        docBackImage.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.GONE);
        if (messageType.equals("1")) {
            headerTextView.setText("NetX Messages");

        } else if (messageType.equals("2")) {
            headerTextView.setText("Announcements");

        } else if (messageType.equals("3")) {
            headerTextView.setText("Login Messages");

        }

	}

	/**
	 * Shows the headline, publish time and body of the current message.
	 */
	public void showCurrentMessage() {

		String headlineText = currentMessage.get("headlineText");
		headlineTextView.setText(headlineText);

		String msgPubStartTime = currentMessage.get("msgPubStartTime");
		dateTextView.setText(msgPubStartTime);

		String messageBody = currentMessage.get("messageBody");

		// The body is rendered as UTF-8 HTML in the WebView, not as plain text. A null body
		// reaches the WebView unchanged.
		webView.loadDataWithBaseURL("", messageBody, "text/html", "utf-8", null);



	}



	/**
	 * Handles the response of a message center request.
	 */
	public class ResponseHandler extends Handler {

		/**
		 * Tag chosen by the caller. Only "MessageCenterUpdate" leads to a display step after a
		 * successful reply.
		 */
		public String requestName;
		public ResponseHandler(String name) {
			super();
			requestName = name;

		}

		@Override
		public void handleMessage(Message message) {
			try {


				finishPage();
				// Replaces lastResponse with the reply, which reloadPage later restores from
				// pendingResponse.
				lastResponse = (SessionState) message.obj;
				// A ready state is treated here as an error: its ErrorInfo comes from getListener
				// and is shown and logged, and handling stops.
				if (lastResponse.isReady()) {
					ErrorInfo errorInfo = lastResponse.getListener();
					openPage("handleMessage()", errorInfo);
					logEvent(errorInfo.message);
					return;
				}
				returnCode = lastResponse.getParam("RETURN_CODE");
				String returnMessage = lastResponse.getParam("MESSAGE");
				lastResponse.getParam("TAP_RETURN_CODE");

				// Only return codes "0" and "90" count as success. Any other code is reported
				// together with the reply's MESSAGE text. A missing RETURN_CODE makes equals
				// throw, and the catch below reports that.
				if (!returnCode.equals("0") && !returnCode.equals("90")) {
					ErrorInfo errorInfo = getCurrentPage();
					errorInfo.setFailure();
					errorInfo.message = "Received unsuccessful returnCode: " + returnCode
							+ " message:" + returnMessage;
					openPage("handleMessage()", errorInfo);
					logEvent(errorInfo.message);

					return;
				}
				if ("MessageCenterUpdate".equals(requestName)) {

					showCurrentMessage();

				}

			} catch (Exception e) {

				// Any exception in handling, including a failed cast of message.obj, is reported
				// instead of propagating out of the handler.
				reportError("handleMessage()", e);
			}
		}
	}


}
