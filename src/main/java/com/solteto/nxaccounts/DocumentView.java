/*
 * Shows a screen of clickable document-category tiles and records which category the user picks.
 * onCreateView inflates the layout, looks up each tile, replaces its view id with a small integer
 * and makes this object its click listener. showLoading then reads the account number, an
 * entitlement flag and "DOCTYPE" from the controller's bundle, and shows one of two tile groups.
 * onClick turns the tapped tile's integer id into a document-type string, stores it under
 * "DocView", and asks docTypeFragment to switch pages. onCreateView must run before showLoading
 * and onClick, because both use the fields it fills.
 */
package com.solteto.nxaccounts;

import com.solteto.netx360.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.ViewIds;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

public class DocumentView extends ScreenFragment implements PageView, View.OnClickListener {

	public View rootView;
	/**
	 * Tile views are assigned in onCreateView. showLoading then toggles their visibility according
	 * to DOCTYPE.
	 */
	public RelativeLayout statementsLayout, performanceReportsLayout,
			confirmsLayout, taxDocsLayout, clientReportsLayout,
			proposalsLayout, letterOfAuthLayout, distributionsLayout,
			adoptionFormsLayout, transferFormsLayout, achFormsLayout;

	/**
	 * Holds the account number from the previous showLoading call. It is replaced only when the
	 * new value differs.
	 */
	public String lastAccountNumber = null;
	public String accountNumber = null;
	public String docType = null;
	public ImageView backButton;
	public DocumentTypeView documentTypeView;
	public TextView docTypeTitle;
	public ScreenFragment docTypeFragment;
	public String selectedDocType;
	

	@Override
	public void showLoading() {

		// Assumes the hosting activity implements ScreenController; otherwise this cast throws
		// ClassCastException.
		accountNumber = ((ScreenController) activity).getBundle().getString(
				"accountNumber");

		// A null, empty or whitespace-only number opens a prompt screen. Execution still falls
		// through to configure the tiles below.
		if (accountNumber == null || accountNumber.trim().equals("")) {

			openAnonymousScreen("Please enter Account Number and Proceed",
					null, null);
		} else {

			// Only the stored value is trimmed before comparing. For example, a stored "123"
			// against a new "123 " counts as different, so "123 " is stored.
			if (lastAccountNumber == null
					|| !lastAccountNumber.trim().equals(accountNumber)) {

				lastAccountNumber = accountNumber;
				 
			}
		}

		final ViewGroup containerGrid = (ViewGroup) rootView
				.findViewById(ViewIds.id_documentsGridContainer);

		String fullAcctEnt = ((ScreenController) activity).getBundle()
				.getNode("MyPracticeEntitlement")
				.getAttribute("enableProposals");

		// The comparison ignores case, so "TRUE" also enables the proposals tile.
		if (fullAcctEnt.equalsIgnoreCase("true")) {
			 
			

			 proposalsLayout.setVisibility(View.VISIBLE);
			// Proposals gets id 5 and its listener only here, so before this point onClick cannot
			// map a proposals tap.
			proposalsLayout.setId(5);
			proposalsLayout.setOnClickListener(this);

		} 

		docType = ((ScreenController) activity).getBundle().getString(
				"DOCTYPE");
		
		

		// Any other DOCTYPE value, including null, leaves each tile's visibility as the layout and
		// the proposals step left it.
		if (docType != null && docType.equalsIgnoreCase("eDocuments")) {
			
			docTypeTitle.setText("E-Document Suite");

			 

			statementsLayout.setVisibility(View.VISIBLE);
			performanceReportsLayout.setVisibility(View.VISIBLE);
			confirmsLayout.setVisibility(View.VISIBLE);
			taxDocsLayout.setVisibility(View.VISIBLE); 
			clientReportsLayout.setVisibility(View.VISIBLE);
			// The e-document view hides the five imaged-form tiles and leaves proposals as the
			// entitlement step set it.
			letterOfAuthLayout.setVisibility(View.GONE);
			distributionsLayout.setVisibility(View.GONE);
			adoptionFormsLayout.setVisibility(View.GONE);
			transferFormsLayout.setVisibility(View.GONE);
			achFormsLayout.setVisibility(View.GONE);

		} else if (docType != null && docType.equalsIgnoreCase("imageDocuments")) {
			
			

			docTypeTitle.setText("Imaged Documents");
			// This hides proposals even if the entitlement step just made it visible, so imaged
			// documents never show it.
			proposalsLayout.setVisibility(View.GONE);
			letterOfAuthLayout.setVisibility(View.VISIBLE);
			distributionsLayout.setVisibility(View.VISIBLE);
			adoptionFormsLayout.setVisibility(View.VISIBLE);
			transferFormsLayout.setVisibility(View.VISIBLE);
			achFormsLayout.setVisibility(View.VISIBLE);
			
			statementsLayout.setVisibility(View.GONE);
			performanceReportsLayout.setVisibility(View.GONE);
			confirmsLayout.setVisibility(View.GONE);
			taxDocsLayout.setVisibility(View.GONE);
			clientReportsLayout.setVisibility(View.GONE);
		 

		}

		// Here neither branch rebinds listeners, so a tile's ids and listeners are the ones
		// onCreateView set.
		return;
	}

	@Override
	public void reloadPage() {

		// Does nothing; changes of page state take effect only through showLoading.
		return;
	}

	@Override
	public void onResume() {

		super.onResume();
		return;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false, so the returned view is attached by the container's owner rather
		// than here.
		rootView = inflater.inflate(R.layout.document_view, container, false);
		
		LinearLayout containerGrid = (LinearLayout) rootView.findViewById(ViewIds.id_documentsGridContainer);
		
		// View ids are replaced by the numbers that onClick maps to document types
		statementsLayout = (RelativeLayout) rootView.findViewById(ViewIds.statements);
		// Tiles 0–4 belong to the e-document group and 6–10 to the imaged group. Number 5 is left
		// for proposals, which showLoading assigns.
		statementsLayout.setId(0);
		statementsLayout.setOnClickListener(this);
		performanceReportsLayout = (RelativeLayout) rootView.findViewById(ViewIds.perfReports);
		performanceReportsLayout.setId(1);
		performanceReportsLayout.setOnClickListener(this);
		confirmsLayout = (RelativeLayout) rootView.findViewById(ViewIds.confirms);
		confirmsLayout.setId(2);
		confirmsLayout.setOnClickListener(this);
		taxDocsLayout = (RelativeLayout) rootView.findViewById(ViewIds.taxDocs);
		taxDocsLayout.setId(3);
		taxDocsLayout.setOnClickListener(this);
		clientReportsLayout = (RelativeLayout) rootView
				.findViewById(ViewIds.clientMeetReports);
		clientReportsLayout.setId(4);
		clientReportsLayout.setOnClickListener(this);
		 
		letterOfAuthLayout = (RelativeLayout) rootView.findViewById(ViewIds.letrOfAuth);
		letterOfAuthLayout.setId(6);
		letterOfAuthLayout.setOnClickListener(this);
		distributionsLayout = (RelativeLayout) rootView.findViewById(ViewIds.distributions);
		distributionsLayout.setId(7);
		distributionsLayout.setOnClickListener(this);
		adoptionFormsLayout = (RelativeLayout) rootView.findViewById(ViewIds.adopForms);
		adoptionFormsLayout.setId(8);
		adoptionFormsLayout.setOnClickListener(this);
		transferFormsLayout = (RelativeLayout) rootView.findViewById(ViewIds.transfrForms);
		transferFormsLayout.setId(9);
		transferFormsLayout.setOnClickListener(this);
		achFormsLayout = (RelativeLayout) rootView.findViewById(ViewIds.achForms);
		achFormsLayout.setId(10);
		achFormsLayout.setOnClickListener(this);
		
		// The back button keeps its resource id, which onClick compares with ViewIds.id_backBtn.
		backButton = (ImageView) rootView.findViewById(ViewIds.id_backBtn);
		backButton.setOnClickListener(this);
		docTypeTitle = (TextView) rootView.findViewById(ViewIds.individualDocType);

		// Proposals is only looked up here; it gets neither an integer id nor a listener until
		// showLoading.
		proposalsLayout = (RelativeLayout) rootView
				.findViewById(ViewIds.proposals);

		return rootView;

	}

	@Override
	public void onClick(View v) {
		
		// Each tile carries one of the integers 0–10 set earlier. Each integer matches a single
		// branch below, and other ids, except the back button, fall through with no effect.
		int id = v.getId();
		
		// Clearing DOCTYPE means a later showLoading matches neither group and so changes no tile
		// visibility. Page 0 is then selected.
		if(id==ViewIds.id_backBtn){
			
			((ScreenController) activity).getBundle().putString("DOCTYPE", null);
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(0);
		} 
		
		if (id==0) {

			// Every tile branch stores its string under "DocView" and then selects page 2.
			// Changing a string changes what any reader of "DocView" receives.
			selectedDocType = "Statements";
			
			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			// Requires docTypeFragment to be a DocumentTypeView. A different type throws
			// ClassCastException, and null fails on the call.
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		if (id==1) {
			
			selectedDocType = "Performance Reports";
			
			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);

			 

		}
		if (id==2) {

			selectedDocType = "confirm";

			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		if (id==3) {

			selectedDocType = "tax";

			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		if (id==4) {
			
			selectedDocType = "client reports";
			
			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		// Reachable only after showLoading has given the proposals tile id 5 under an enabled
		// entitlement.
		if (id==5) {

			selectedDocType = "proposal";

			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		if (id==6) {

			selectedDocType = "letrOfAuth";

			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		if (id==7) {

			selectedDocType = "distributions";

			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		if (id==8) {

			selectedDocType = "adopForms";

			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		if (id==9) {

			selectedDocType = "transfrForms";

			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		// Id 10 is the last mapping, for the ACH forms tile in the imaged group.
		if (id==10) {

			selectedDocType = "achForms";

			((ScreenController) activity).getBundle().putString("DocView",
					selectedDocType);
			
			documentTypeView = (DocumentTypeView) docTypeFragment;
			documentTypeView.selectPage(2);
			 

		}
		
	}

}
