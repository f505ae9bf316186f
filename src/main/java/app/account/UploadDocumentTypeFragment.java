/*
 * Shows a full-screen dialog listing thirteen fixed document types, lets the user pick one and
 * then opens a camera dialog or writes the choice back to a details screen. items holds one map
 * per row, keyed by that row's index as a string, and selectedRow holds the same index string, so
 * each lookup reads items.get(parseInt(selectedRow)).get(selectedRow). The Source extra chooses
 * the mode: "1" shows cancel and a next button that appears once a row is selected, and "2" shows
 * a back arrow that copies the choice into detailsFragment. The next button checks the camera
 * permission and opens one of two camera dialogs, picked by the stored "cameraType" preference.
 * showUploadDetails or loadPages then run PageLoadTask, which dismisses the camera dialog and
 * builds the details page list.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.ScreenController;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class UploadDocumentTypeFragment extends ScreenFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public View rootView;
    public TextView titleView;
    public DocumentCameraFragment camera2Fragment;
    public ConfigSectionFragment listFragment = null;
    /**
     * Read from the "defaultPrefs" preferences on each next-button tap, defaulting to "Camera1".
     */
    public String cameraType;
    /**
     * Index string of the chosen row, or null when nothing is selected; it also equals the tag of
     * that row's layout view.
     */
    public String selectedRow;
    /**
     * Recreated empty on every onCreateView and handed to the details screen as "filepathlist".
     */
    public ArrayList<String> filePaths;
    public String source;
    public SectionConfig listAdapter = new SectionConfig();
    /**
     * While it stays blank, the list is built without "enableLoadMore".
     */
    public String pageToken = "";

    /**
     * In Source "2" the back button writes the chosen type into this fragment and its view, so it
     * has to be assigned before then.
     */
    public UploadDetailsFragment detailsFragment;
    public CheckDepositCameraFragment camera1Fragment;
    public ImageView backButton;
    public ImageView frontButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // source is set only here, from the intent's "Source" extra, and onCreateView compares it
        // without a null check.
        if (intentFactory != null) {
            ScreenIntent intent = (ScreenIntent)intentFactory;
            source = intent.getStringExtra("Source");
            selectedRow=intent.getStringExtra("SelectedRow");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.document_list1_view, container,
                                    false); 

        filePaths=new ArrayList<String>();
        // "2" is edit mode: a back arrow, an "Edit Document Type" title and a hidden next button.
        // Any other value gets a cancel icon and a clickable next button.
        if(source.equals("2")){
            backButton = (ImageView) rootView.findViewById(ViewIds.backview);
            backButton.setBackgroundResource(R.drawable.ic_action_back);
            backButton.setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(ViewIds.textback);
            titleView.setText("Edit Document Type");
            frontButton = (ImageView) rootView.findViewById(ViewIds.frontviewimg);
            frontButton.setVisibility(View.INVISIBLE);
        } else {
            backButton = (ImageView) rootView.findViewById(ViewIds.backview);
            backButton.setOnClickListener(this);
            backButton.setBackgroundResource(R.drawable.ic_action_cancel);
            frontButton = (ImageView) rootView.findViewById(ViewIds.frontviewimg);
            frontButton.setOnClickListener(this);
        }

        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = 0;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
   
        // An existing items list is kept, and the loop below appends to it.
        if (items == null) { 
            items = new LinkedList<HashMap<String, String>>(); 
        } 

        List<String> list = new ArrayList<String>();
        list.add("ACH Authorization Form");
        list.add("Adoption Agreement Form");
        list.add("Beneficiary Change Form");
        list.add("Corestone Application");
        list.add("CRA 301");
        list.add("Death Certificate");
        list.add("Distribution Form");
        list.add("LOA for Asset Movement");
        list.add("Margin Agreement");
        list.add("Option Agreement");
        list.add("Power of Attorney");
        list.add("Transfer Form");
        list.add("Trustee Certification Form");

        // Each row maps its index to the document type name.
        int i = 0; 
 
        String index = "";
        for(String value : list) { 
            index = Integer.toString(i); 
 
            HashMap<String, String> map = new HashMap<String, String>(); 
            map.put(index, value); 
 
            items.add(map); 
            i++; 
        } 
        
        FragmentManager mFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // When the view is rebuilt, the old list's first visible item carries over as the new
        // list's scroll position.
        if (listFragment != null)
            listAdapter.scrollPosition = listFragment.firstVisibleItem;

        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        if (pageToken != null && pageToken.trim().length() > 0)
            args.putBoolean("enableLoadMore", true);

        listAdapter.rowLayout = R.layout.document_list_row_view;
        // The list pulls its rows from this fragment through getListMaps and getLinkedRows.
        listAdapter.dataSource = UploadDocumentTypeFragment.this;
        
        listFragment = new ConfigSectionFragment(listAdapter, args);
        listFragment.setArguments(listFragment.arguments);
       
        listFragment.stickyEnabled = true;
        listFragment.spanCount = 1;
        listFragment.orientation = 1;

        // The new list replaces any fragment already in the container, and the transaction is
        // committed before the view is returned.
        transaction.replace(
                ViewIds.documentlistGridContainer,
                listFragment, null); 
        transaction.commit();
        return rootView;
    }

    @Override
    public void onResume() { 
        super.onResume(); 
        // Runs on every resume, stretching the dialog window to the display's full pixel width and
        // height.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow( 
        ).getAttributes(); 
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics(); 
        layoutParams.width = displaymetrics.widthPixels; 
        layoutParams.height = displaymetrics.heightPixels; 
        getDialog().getWindow().setAttributes(layoutParams); 
    }

    /**
     * Passes the chosen type, its row index and filePaths to a new details dialog through the
     * listeners intent. It then starts PageLoadTask with source as the camera page type, before
     * showing the dialog. selectedRow must hold a valid index here.
     */
    public void showUploadDetails(String source) {
        if(isTablet(getActivity())){
             getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // For example, selectedRow "3" gives items.get(3).get("3"), which is "Corestone
        // Application".
        String val=items.get(Integer.parseInt(selectedRow)).get(selectedRow);
        UploadDetailsFragment detailsFragment=new UploadDetailsFragment();
        
        //Pass the extra data through intents.
        Mark listeners=getListeners();
        ((ScreenIntent)listeners).putExtra("Doctype", val);
        ((ScreenIntent)listeners).putExtra("SelectedRow", selectedRow);
        ((ScreenIntent)listeners).putStringList("filepathlist", filePaths);
        FragmentManager mFragmentManager = getChildFragmentManager();
        detailsFragment.intentFactory = listeners;
        detailsFragment.documentListParent=this;


        // PageLoadTask dismisses the camera dialog in the background, and its onPostExecute fills
        // the page rows of the dialog shown on the next line.
        new PageLoadTask(detailsFragment, source).execute(new String[]{});
        detailsFragment.show(mFragmentManager,"UploadDetailsView");

    }

    public static boolean isTablet(Context context) {
        // Device type comes from a boolean resource, so the value depends on the resource
        // configuration in use.
        return context.getResources().getBoolean(ResourceIds.isTablet);
    }




    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id == ViewIds.backview) {
            // In edit mode the current selection is copied into detailsFragment's fields and its
            // document-type label before the dialog closes.
            if(source.equals("2")){
                String val=items.get(Integer.parseInt(selectedRow)).get(selectedRow);
                detailsFragment.documentType=val;
                detailsFragment.selectedRow=selectedRow;
                detailsFragment.documentTypeName=(TextView) detailsFragment.getView().findViewById(ViewIds.DocumentTypename);
                detailsFragment.documentTypeName.setText(val);
            }
            // The dialog is looked up by the "DocumentListView" tag in the parent fragment
            // manager; if none is found, nothing is dismissed.
            DialogFragment df = (DialogFragment) getFragmentManager().findFragmentByTag("DocumentListView");
            if (df != null) {
                    df.dismiss();
            } 
        } else if(id == ViewIds.rowlayout){

            // Hides the tick on the previously selected row, which is found by its tag; tapping
            // that same row again then ends here with nothing selected.
            if(selectedRow!=null){
                RelativeLayout parentLayout=(RelativeLayout)listFragment.getView().findViewWithTag(selectedRow);
                ImageView imgView=(ImageView)parentLayout.findViewById(ViewIds.tickimage);
                imgView.setVisibility(View.INVISIBLE);
                RelativeLayout rowlayout = (RelativeLayout) v.findViewById(ViewIds.rowlayout);
                // Tapping the selected row again clears the selection.
                if(rowlayout.getTag().toString().equals(selectedRow)){
                    if(source.equals("1")){
                        frontButton.setVisibility(View.INVISIBLE);
                    }else{
                        backButton.setEnabled(false);
                    }
                    selectedRow=null;
                    return;
                }
            }

            // Marks the tapped row, stores its tag as the selection and re-enables the forward
            // action for the current mode.
            ImageView imgView=(ImageView)v.findViewById(ViewIds.tickimage);
            imgView.setVisibility(View.VISIBLE);
            RelativeLayout rowlayout = (RelativeLayout) v.findViewById(ViewIds.rowlayout);
            selectedRow=(String)rowlayout.getTag();
            if(source.equals("1")){
                frontButton.setVisibility(View.VISIBLE);
            }else{
                backButton.setEnabled(true);
            }
        } else if ( id == ViewIds.frontviewimg ) {
            Context context = (getActivity().getApplicationContext());
            getActivity().getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE);
            cameraType = prefs.getString("cameraType", "Camera1");

            String cameraPermission = Manifest.permission.CAMERA;
            if (ContextCompat.checkSelfPermission(getActivity(), cameraPermission) != PackageManager.PERMISSION_GRANTED) {

                boolean result = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), cameraPermission);
                // Same permission flow as the document-type screen: a "DENIED" flag in the shared
                // bundle separates a first request from an earlier refusal.
                if (result) {
                    // Denied before: remember it and ask again.
                    ((ScreenController)activity).getBundle().putString(cameraPermission, "DENIED");

                    String[] permissions = {cameraPermission};

                    requestPermissions(permissions, 0);
                } else {

                    String check = ((ScreenController)activity).getBundle().getString(cameraPermission);
                    if (!"DENIED".equalsIgnoreCase(check)) {
                        String[] permissions = {cameraPermission};

                        requestPermissions(permissions, 0);
                    } else {   // denied before
                        String msg = "In order to work properly, NetX360 needs permission to access your Camera.";
                        logEvent(msg);
                    }
                }

            } else {
                // "Camera1" opens CheckDepositCameraFragment, and any other value opens
                // DocumentCameraFragment. Their tags match the ones PageLoadTask looks up to
                // dismiss them, and callback gives each camera dialog a reference back to this
                // fragment.
                if(cameraType!=null && cameraType.equals("Camera1")){
                    if(isTablet(getActivity())){
                         getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    String val=items.get(Integer.parseInt(selectedRow)).get(selectedRow);
                    camera1Fragment = new CheckDepositCameraFragment();
                    Mark listeners=getListeners();
                    FragmentManager mFragmentManager = getChildFragmentManager();
                    ((ScreenIntent)listeners).putExtra("SelectedRow", selectedRow);
                    camera1Fragment.intentFactory = listeners;
                    camera1Fragment.callback=this;
                    camera1Fragment.show(mFragmentManager,"Camera1BasicFragmentView");
                } else {
                    if(isTablet(getActivity())){
                         getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    String val=items.get(Integer.parseInt(selectedRow)).get(selectedRow);
                    camera2Fragment = new DocumentCameraFragment();
                    Mark listeners=getListeners();
                    FragmentManager mFragmentManager = getChildFragmentManager();
                    ((ScreenIntent)listeners).putExtra("SelectedRow", selectedRow);
                    camera2Fragment.intentFactory = listeners;
                    camera2Fragment.callback=this;
                    camera2Fragment.show(mFragmentManager,"Camera2BasicFragmentView");
                }
            }
        }
    }

    /**
     * Kept across view rebuilds and created lazily by getLinkedRows if still null.
     */
    public LinkedList<HashMap<String,String>> items = null;

    @Override
    public void reloadPage() {
        System.out.print("Hello");
    }





    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        List<HashMap<Integer, String>> list = new ArrayList<HashMap<Integer, String>>();
        
        int i=0;
        
        for (HashMap<String, String> map : items) {
            HashMap<Integer, String> value = new HashMap<Integer, String>();
            // A row whose key does not match its position gives the text "null".
            value.put(ViewIds.formname, String.valueOf(map.get(Integer.toString(i))));
            value.put(ViewIds.rowlayout, "Rlayout");

            if(source.equals("2")){
                if(Integer.toString(i).equals(selectedRow))
                    value.put(ViewIds.tickimage, "image");
                else
                    value.put(ViewIds.tickimage, "typenotselected");
            }
            
            list.add(value);
            i++;
        }
        return list;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        if (items == null)
            items = new LinkedList<HashMap<String, String>>();
        return items;
    }

    /**
     * pageType "1" dismisses the first camera dialog, and any other value closes the second
     * camera, stops its background thread and dismisses it.
     */
    public class PageLoadTask extends AsyncTask<String,Void, Double> {

        public UploadDetailsFragment detailsFragment;
        public String pageType;

        public PageLoadTask(UploadDetailsFragment fragment, String val){
            this.detailsFragment=fragment;
            this.pageType=val;
        }

        /**
         * Without a details fragment, onPostExecute does nothing after the camera dialog is
         * dismissed.
         */
        public PageLoadTask(String val){
            this.pageType=val;
        }

        // Closes the open camera dialog; "1" is the first camera view, anything else the second.
        @Override
        public Double doInBackground(String... urls) {
            try{
                if(pageType.equals("1")){
                    DialogFragment pageFragment=(DialogFragment)camera1Fragment. getFragmentManager().findFragmentByTag("Camera1BasicFragmentView");
                    if(pageFragment!=null){
                        pageFragment.dismiss();
                    }
                } else {
                    DocumentCameraFragment cameraFragment=camera2Fragment;
                    cameraFragment.closeCamera();
                    cameraFragment.stopBackgroundThread();
                    DialogFragment pageFragment=(DialogFragment)cameraFragment. getFragmentManager().findFragmentByTag("Camera2BasicFragmentView");
                    if(pageFragment!=null){
                        pageFragment.dismiss();
                    }
                }
            }catch(Exception e) {
                // Any failure is logged and swallowed, so onPostExecute still runs.
                Log.e("UploadDocumentTypeFragment", "Could not close the camera dialog", e);
            }
            return null;
        }
        
        @Override
        public void onPostExecute(Double result){ 
            // pageCountText must parse as an integer. For example, "3" appends {"1":"Page  1"},
            // {"2":"Page  2"} and {"3":"Page  3"} to any rows already in rowsList.
            if(detailsFragment!=null){
                if (detailsFragment.rowsList == null) {				
                    detailsFragment.rowsList = 
                    new LinkedList<HashMap<String, String>>();				
                }

                List<String> pageList = new ArrayList<String>();
                for(int i = 1;i<=Integer.parseInt(detailsFragment.pageCountText);i++){
                    pageList.add("Page  "+i);
                }
                
                //To put each row on the stack those each contains values
                for(int i = 0; i < Integer.parseInt(detailsFragment.pageCountText); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    String index = Integer.toString(i+1);
                    map.put(index, pageList.get(i));

                    detailsFragment.rowsList.add(map);
                }
                
                FragmentManager mFragmentManager = detailsFragment.getChildFragmentManager();
                FragmentTransaction transaction = mFragmentManager.beginTransaction();

                // A previous adapter's first visible item becomes the scroll position of the
                // rebuilt page list.
                if (detailsFragment.rowAdapter != null)
                    detailsFragment.requestConfig.scrollPosition = detailsFragment.rowAdapter.firstVisibleItem;

                Bundle args = new Bundle();
                args.putBoolean("enablePullToRefresh", true);
                // A non-blank emptyText adds "enableLoadMore"; pull-to-refresh is always on.
                if ( detailsFragment.emptyText != null && detailsFragment.emptyText.trim().length() > 0)
                    args.putBoolean("enableLoadMore", true);

                detailsFragment.requestConfig.rowLayout = R.layout.image_row_layout_view;
                detailsFragment.requestConfig.dataSource = detailsFragment;
                
                detailsFragment.rowAdapter = new ConfigSectionFragment(detailsFragment.requestConfig, args);
                detailsFragment.rowAdapter.setArguments(detailsFragment.rowAdapter.arguments);
               
                detailsFragment.rowAdapter.stickyEnabled = true;
                detailsFragment.rowAdapter.spanCount = 1;
                detailsFragment.rowAdapter.dividerEnabled = true;

                // Tablets get a grid with orientation 0, and other devices a list with orientation
                // 1; both use the same row layout.
                if(detailsFragment.getActivity().getResources().getBoolean(ResourceIds.isTablet) ){
                    detailsFragment.rowAdapter.useGrid = true;
                    detailsFragment.requestConfig.rowLayout = R.layout.image_row_layout_view;
                    detailsFragment.rowAdapter.orientation = 0;
                }else{
                    detailsFragment.requestConfig.rowLayout = R.layout.image_row_layout_view;
                    detailsFragment.rowAdapter.orientation = 1;
                }
                transaction.replace(
                        ViewIds.documentpagesGridContainer,
                        detailsFragment.rowAdapter, null); 
                transaction.commit();
            }
        }
    }

    @Override
    public void onOptionSelected(HashMap map, int position) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
        long id) {
        // Selection through an AdapterView always fails here.
        throw null;
    }

    /**
     * Any pageType other than "1" is sent as "2", so it takes the second-camera path.
     */
    public void loadPages(String pageType) {
        if(pageType.equals("1")){
            new PageLoadTask("1").execute(new String[] {});
        }else{
            new PageLoadTask("2").execute(new String[] {});  
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
