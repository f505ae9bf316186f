/*
 * Shows a full-screen dialog listing document categories for one account, in one of two modes
 * chosen by the "TAG" extra. With "edocument" the rows read Statements, Performance Reports,
 * Confirms, Tax Documents and Client Meeting Reports. In that mode a Proposals row is added only
 * when the MyPracticeEntitlement node enables it. Any other TAG value relabels the first five rows
 * as imaged document types and hides the Proposals row and its icons. Tapping a row calls
 * openDetail, which opens a DocumentFragment tagged with the category name and the account number.
 */
package app.account;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

/**
 * documentType and accountNumber are filled in onCreate and then read by both onCreateView and
 * onClick.
 */
public class DocumentTableFragment extends ScreenFragment implements PageView ,View.OnClickListener {


    public String accountNumber;
    public RelativeLayout statementsLayout;
    public RelativeLayout performanceLayout;
    public RelativeLayout confirmsLayout;
    public RelativeLayout taxesLayout;
    public RelativeLayout clientLayout;
    public RelativeLayout proposalsLayout;
    public View viewingDivider;
    public TextView titleText;
    public ImageView backButton;
    public String documentType;
    public ImageView proposalsIcon;
    public ImageView proposalIcon;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with a Holo Light theme removes the dialog frame; onResume later
        // stretches the window to the full display.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // onCreateView and onClick call documentType.equals, so this fragment needs an
        // intentFactory carrying a TAG extra.
        if (intentFactory != null) {
            ScreenIntent intent = (ScreenIntent) intentFactory;
            this.documentType = intent.getStringExtra("TAG");
            this.accountNumber = intent.getStringExtra("accountnumber");

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.document_table_view, container, false);
        this.titleText=(TextView) rootView.findViewById(R.id.textback);


        statementsLayout=(RelativeLayout) rootView.findViewById(R.id.statements);
        statementsLayout.setOnClickListener(this);
        performanceLayout=(RelativeLayout) rootView.findViewById(R.id.performance);
        performanceLayout.setOnClickListener(this);
        confirmsLayout=(RelativeLayout) rootView.findViewById(R.id.confirms);
        confirmsLayout.setOnClickListener(this);
        taxesLayout=(RelativeLayout) rootView.findViewById(R.id.taxes);
        taxesLayout.setOnClickListener(this);
        clientLayout=(RelativeLayout) rootView.findViewById(R.id.client);
        clientLayout.setOnClickListener(this);
        proposalsLayout=(RelativeLayout) rootView.findViewById(R.id.Proposals);
        proposalsLayout.setOnClickListener(this);

        // These two icons belong to the Proposals row and are hidden explicitly in
        // imaged-documents mode.
        proposalsIcon=(ImageView) rootView.findViewById(R.id.Proposalss);
        proposalIcon=(ImageView) rootView.findViewById(R.id.Proposa);



        viewingDivider=rootView.findViewById(R.id.viewing);
        TextView statementText= (TextView) rootView.findViewById(R.id.statement);
        TextView performanceText= (TextView) rootView.findViewById(R.id.performances);
        TextView confirmText= (TextView) rootView.findViewById(R.id.confirm);
        TextView taxText= (TextView) rootView.findViewById(R.id.taxs);
        TextView clientText= (TextView) rootView.findViewById(R.id.clients);
        TextView proposalText= (TextView) rootView.findViewById(R.id.Proposal);

        backButton=(ImageView) rootView.findViewById(R.id.backview);
        backButton.setOnClickListener(this);

        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        final android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.FILL;
        window.setAttributes(params);
        // Only the exact string "edocument" selects the E-Document labels; every other TAG value,
        // including a different case, falls through to the imaged-documents labels.
        if(documentType.equals("edocument")){
            statementText.setText("Statements");
            performanceText.setText("Performance Reports");
            confirmText.setText("Confirms");
            taxText.setText("Tax Documents");
            clientText.setText("Client Meeting Reports");

            // the proposals row is shown only when the entitlement enables it
            if(((ScreenController) activity).getBundle().getNode("MyPracticeEntitlement").getAttribute("enableProposals").equalsIgnoreCase("true")){
                proposalsLayout.setVisibility(View.VISIBLE);
                viewingDivider.setVisibility(View.VISIBLE);
                proposalText.setText("Proposals");
            }else{
                proposalsLayout.setVisibility(View.GONE);
                viewingDivider.setVisibility(View.GONE);

            }
            titleText.setText("E-Document Suite");
        }
        else {
            statementText.setText("Letter of Authorization");
            performanceText.setText("Distributions");
            confirmText.setText("Adoption Agreement Forms");
            taxText.setText("Transfer Forms");
            // Imaged-documents mode has no Proposals entry, so the row, its divider and both icons
            // are all hidden.
            proposalsLayout.setVisibility(View.GONE);
            viewingDivider.setVisibility(View.GONE);
            proposalsIcon.setVisibility(View.GONE);
            proposalIcon.setVisibility(View.GONE);


            clientText.setText("ACH Authorization Forms");
            titleText.setText("Imaged Documents");



        }


        return rootView;
    }

    @Override
    public void onResume() {

        // The dialog window is set to the display's full pixel width and height, for example 1080
        // by 2340 on such a screen, before super.onResume runs.
        WindowManager.LayoutParams params =getDialog().getWindow().getAttributes();

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        params.width = width;
        params.height = height;

        getDialog().getWindow().setAttributes(params);
        super.onResume();




    }

    @Override
    public void onClick(View view) {

        final int id=view.getId();

        // restart is called on every click, the back button included, before the id is dispatched.
        appInstance.restart();

        if(id==R.id.backview){
            // Back dismisses whatever fragment is registered as "OrderStatusDetailView", and does
            // nothing if none is found.
            DialogFragment detailFragment = (DialogFragment) getFragmentManager().findFragmentByTag("OrderStatusDetailView");
            if (detailFragment != null) {
                detailFragment.dismiss();
            }
        }

        // Each row maps to a tag for the current mode, for example statements opens "Statements"
        // in edocument mode and "Letter of Authorization" otherwise.
        if(id==R.id.statements){
            if (documentType.equals("edocument")) {
                openDetail("Statements", accountNumber);
            }

            else {
                openDetail("Letter of Authorization",accountNumber);
            }
        }
        else if(id==R.id.performance){
            if (documentType.equals("edocument")) {
             openDetail("Performance Reports", accountNumber);
            }

            else {
                openDetail("Distributions",accountNumber);
            }
        }
        else if (id==R.id.confirms){
            if (documentType.equals("edocument")) {
               openDetail("Confirms", accountNumber);
            }

            else {
                openDetail("Adoption Agreement Forms",accountNumber);
            }
        }
        else if(id==R.id.taxes){
            if (documentType.equals("edocument")) {
                openDetail("Tax Documents", accountNumber);
            }

            else {
                // The imaged tax row sends the tag "Transferforms", which differs from its
                // displayed label "Transfer Forms".
                openDetail("Transferforms",accountNumber);
            }
        }

        else if(id==R.id.client){
            if (documentType.equals("edocument")) {
                openDetail("Client Meeting Reports", accountNumber);
            }
            else {
                openDetail("ACH Authorization Forms", accountNumber);
            }
        }
        else if(id==R.id.Proposals && documentType.equals("edocument")){
            openDetail("Proposals", accountNumber);
        }

    }

    /**
     * Writes TAG and accountnumber extras, the same keys read in onCreate, into the ScreenIntent
     * from getListeners and hands it to a new DocumentFragment. That fragment is then shown as
     * "OrderStatusDetailView1".
     */
    public void openDetail(String tag,String accountNumber)
    {
        appInstance.restart();
        DocumentFragment df=new DocumentFragment();
        // The Mark returned by getListeners must be a ScreenIntent, or the casts on the next two
        // lines throw ClassCastException.
        Mark intentFactory = getListeners();
        ((ScreenIntent) intentFactory).putExtra("TAG", tag);
        ((ScreenIntent) intentFactory).putExtra("accountnumber", accountNumber);
        FragmentManager fm = getFragmentManager();
        df.intentFactory=intentFactory;

        df.show(fm, "OrderStatusDetailView1");
    }
}
