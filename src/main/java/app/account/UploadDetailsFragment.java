/*
 * Full-screen dialog that shows a scanned document's type and page count, lets the user change the
 * type or enter a description, and uploads the pages. onCreate reads the page file paths, the type
 * and the selected row from the screen intent. The upload button starts UploadTask. Its background
 * step calls uploadDocument, which posts every page as a Base64 JPEG form field and leaves the
 * outcome in uploadSucceeded and errorMessage. onPostExecute reads those fields to show either a
 * locked confirmation state or an error alert. Back cancels a running task and, after a
 * confirmation prompt or once the upload is done, deletes the image files and closes this dialog
 * and the type list.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;
import app.ui.contract.AppContext;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class UploadDetailsFragment extends ScreenFragment implements PageView,View.OnClickListener,AdapterView.OnItemSelectedListener {
	public UploadTask uploadTask;
	public ConfigSectionFragment rowAdapter;
	public UploadDocumentTypeFragment documentListFragment;
	/**
	 * pageCountText holds the number of file paths as a string, and onCreateView parses it again
	 * to build the page label.
	 */
	public String pageCountText,documentType,errorMessage,selectedRow;
	public ImageView backButton;
	public TextView documentTypeName,uploadHeading;
    public Button uploadButton;
	public SectionConfig requestConfig = new SectionConfig();
	public ArrayList<String> filePaths;
	/**
	 * uploadSucceeded is written on the background thread and read in onPostExecute. isUploaded
	 * becomes true only after a success, and it makes back close the dialog without asking.
	 */
	public boolean isUploaded,uploadSucceeded;
	public LinearLayout doctypeLayout,confirmationBar;
	public EditText descriptionInput ;
	/**
	 * The back handling reads the type list's fragment manager through this field, so it must be
	 * set before back is used.
	 */
	public UploadDocumentTypeFragment documentListParent;
	public String emptyText="";
	/**
	 * Stays null until getLinkedRows creates it. getListMaps iterates it directly.
	 */
	public LinkedList<HashMap<String, String>> rowsList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the dialog to use it.
        setStyle(STYLE_NO_FRAME,android.R.style.Theme_Holo_Light);
        ScreenIntent screenIntent = (ScreenIntent) intentFactory;
        if(screenIntent != null){
            documentType = screenIntent.getStringExtra("Doctype");
            selectedRow = screenIntent.getStringExtra("SelectedRow");
            filePaths = screenIntent.getStringArrayListExtra("filepathlist");
            // onCreateView parses this count, so the intent must carry the "filepathlist" extra; without it
            // size() throws here.
            pageCountText = Integer.toString(filePaths.size());
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.upload_details_view, container, false);
        // onViewCreated calls finishPage right after this view is returned.
        showProgress("Loading...", null);
        isUploaded =false;
		// Back key and outside touches cannot dismiss the dialog, so the back view is the only way
		// to close it.
		setCancelable(false);
        backButton = rootView.findViewById(ViewIds.backview);
        backButton.setOnClickListener(this);
        uploadHeading =  rootView.findViewById(ViewIds.uploadHeading);
        documentTypeName = (TextView) rootView.findViewById(ViewIds.DocumentTypename);
        documentTypeName.setText(documentType);
        TextView pageCountView = rootView.findViewById(ViewIds.noofpages);

		// A count of "1" gives "DOCUMENT PAGES - 1 Page" and a count of "3" gives "DOCUMENT PAGES
		// - 3 Pages".
		if(Integer.parseInt(pageCountText)==1) {
            pageCountView.setText("DOCUMENT PAGES - 1 Page");
        }
		else {
            pageCountView.setText("DOCUMENT PAGES - " + Integer.parseInt(pageCountText)+" Pages");
        }
        doctypeLayout =  rootView.findViewById(ViewIds.Doctype);
        doctypeLayout.setClickable(true);
        doctypeLayout.setOnClickListener(this);
        uploadButton = rootView.findViewById(ViewIds.UploadButton);
        uploadButton.setOnClickListener(this);
        confirmationBar = (LinearLayout) rootView.findViewById(ViewIds.confirmationbar);
        descriptionInput = (EditText) rootView.findViewById(ViewIds.descrip);
		// getDialog() is usable here because a DialogFragment builds its dialog before inflating
		// the view. requestFeature must run before the window gets content.
		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		return rootView;
	}

	@Override
	public void onResume() {
		// The window is stretched to the full display size in pixels on every resume, before
		// super.onResume runs.
		WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        attr.width = metrics.widthPixels;
        attr.height = metrics.heightPixels;
        getDialog().getWindow().setAttributes(attr);
		super.onResume();
	} 

	@Override
	public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.backview) {
            // A running upload is cancelled first, so its result is not applied to a dialog that
            // is closing.
            if (uploadTask != null) {
            uploadTask.cancel(true);
            }

            // Once the upload is done, back deletes the local page files and closes this dialog
            // and the type list without asking.
            if (isUploaded) {
                DialogFragment ucI = (DialogFragment) getFragmentManager()
                        .findFragmentByTag("UploadDetailsView");
                if (ucI != null) {
                    deleteImageFiles();
                    DialogFragment dlc = (DialogFragment) documentListParent
                            .getFragmentManager()
                            .findFragmentByTag("DocumentListView");
                    if (dlc != null)
                        dlc.dismiss();
                    ucI.dismiss();
                }
            } else {
                // Before the upload is done, the user must confirm. OK does the same cleanup as
                // the uploaded branch, and Cancel leaves everything as it is.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do you want to cancel Document Upload?");
                builder.setTitle("Document Upload");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                DialogFragment ucI = (DialogFragment) getFragmentManager()
                                        .findFragmentByTag("UploadDetailsView");
                                if (ucI != null) {
                                    deleteImageFiles();
                                    DialogFragment dlc = (DialogFragment) documentListParent
                                            .getFragmentManager()
                                            .findFragmentByTag("DocumentListView");
                                    if (dlc != null)
                                        dlc.dismiss();
                                    ucI.dismiss();
                                }
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.show();
            }

        } else if (id == ViewIds.UploadButton) {
            // An AsyncTask can run only once, so each tap cancels any earlier task and starts a
            // fresh one. Only the newest task's result ends up in the fields.
            if (uploadTask != null) {
                uploadTask.cancel(true);
            }
            // The value from getVersion() is used as the URL prefix, so it must end with a path
            // separator for "mobile/createpdf.do" to join correctly.
            String url = appInstance.getVersion()
                    + "mobile/createpdf.do";
            uploadTask = new UploadTask();
            uploadTask.execute(url);

        } else if (id == ViewIds.Doctype) {
            // Opens the document type list as a child dialog. It gets Source "2", the current
            // selected row and a back-reference to this fragment through detailsFragment.
            documentListFragment = new UploadDocumentTypeFragment();
            ScreenIntent screenIntent = (ScreenIntent) getListeners();
            screenIntent.putExtra("Source","2");
            screenIntent.putExtra("SelectedRow",selectedRow);
            FragmentManager fragmentManager = getChildFragmentManager();
            documentListFragment.intentFactory = screenIntent;
            documentListFragment.detailsFragment = this;
            documentListFragment.show(fragmentManager, "DocumentListView");
        }
	}

	/**
	 * Runs uploadDocument off the main thread. The outcome comes back through the fragment's
	 * fields, not through the Double result.
	 */
	public class UploadTask extends AsyncTask<String, String, Double> {

		public UploadTask() {
			super();
			// The constructor runs on the main thread, since onClick creates the task, so the
			// progress indicator can be shown from here.
			showProgress("Loading...",null);

		}

		@Override
		public Double doInBackground(String... params) {
			try {
				// uploadDocument catches most failures itself and records them in errorMessage.
				// Only the two declared exceptions reach this point, and they are dropped. null is
				// always returned.
				uploadDocument(params[0]);
			} catch (URISyntaxException e) {
			} catch (UnsupportedEncodingException e) {
			}
			return null;
		}

		@Override
		public void onPostExecute(Double result) {
			// finishPage is called before either outcome is shown.
			finishPage();
			if(uploadSucceeded){
				// On success the form is locked: upload is hidden, the description and type row
				// are disabled, and the confirmation bar is shown.
				uploadButton.setVisibility(View.INVISIBLE);

				uploadHeading.setText("Confirmation");
				descriptionInput.setEnabled(false);
				confirmationBar.setVisibility(View.VISIBLE);
                doctypeLayout.setEnabled(false);
				isUploaded = true;
			}else{

				// On failure the stored errorMessage is shown in an alert whose OK button only
				// closes the alert, so the user can try again.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(errorMessage);
				builder.setTitle("NetX360");
				builder.setNegativeButton("OK", new DismissClickListener(this));
				builder.show();
			}

		}
	}

    @Override
    public void onViewCreated(View view,Bundle
            savedInstanceState){
        finishPage();
    }

    @Override
    public void reloadPage() {
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
		throw null;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public void onOptionSelected(HashMap selectedRow, int optionId) {}

	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		// Each row gets the value stored under its 1-based position as a string key as its label.
		// For example, the second row uses key "2". The tick image uses the path at the same
		// index, so rowsList must not have more rows than filePaths.
		List<HashMap<Integer, String>> returnList = new ArrayList<HashMap<Integer, String>>();
		int index=0;
		for (HashMap<String, String> tempMap : rowsList) {
			HashMap<Integer, String> mapWithLabelKey = new HashMap<Integer, String>();
			mapWithLabelKey.put(ViewIds.formname, String.valueOf(tempMap.get((index+1)+"")));
            mapWithLabelKey.put(ViewIds.tickimage, "setImageForGrid" + filePaths.get(index) );
			returnList.add(mapWithLabelKey);
			index++;
		}
		return returnList;
	} 

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// Created lazily, so getListMaps works only after this has run at least once.
		if (rowsList == null)
			rowsList = new LinkedList<HashMap<String, String>>();
		return rowsList;
	}
	
	
	/**
	 * Decodes the whole file into a bitmap, re-encodes it as a quality-100 JPEG and Base64-encodes
	 * the bytes. Base64.DEFAULT inserts line breaks. The bitmap is recycled after encoding. If the
	 * file cannot be decoded, decodeFile returns null and compress throws, which uploadDocument's
	 * catch turns into the generic error.
	 */
	public String encodeImageToBase64(String imageFile) {
	  Bitmap bitMap = BitmapFactory.decodeFile(imageFile);
	  ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	  bitMap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
	  byte[] byteArray = byteArrayOutputStream.toByteArray();
	  String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
	  bitMap.recycle();
	  return encodedImage;
	}


	public void deleteImageFiles(){
		// Deletion results are not checked, so a file that cannot be deleted is left behind.
		for(int i=0;i<filePaths.size();i++) {
			File file2 = new File(filePaths.get(i));
			file2.delete();
		}
	}
	/**
	 * Joins the map as URL-encoded key=value pairs separated by "&", in HashMap iteration order.
	 * For example, {"docName":"my file"} becomes "docName=my+file", because URLEncoder encodes a
	 * space as "+".
	 */
	public final String buildQueryString(HashMap<String, String> args) throws UnsupportedEncodingException{
		StringBuilder outputBuf = new StringBuilder();
		boolean isFirstArg = true;
		for(Map.Entry<String, String> entry : args.entrySet()){
		    if(isFirstArg){
		        isFirstArg = false;
            } else {
		        outputBuf.append("&");
            }

			outputBuf.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			outputBuf.append("=");
			outputBuf.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return outputBuf.toString();
	}

	/** upload image to the server */
	public void uploadDocument(String uri) throws URISyntaxException, UnsupportedEncodingException {
        // Runs on UploadTask's background thread. It builds one form of fields, posts it, and sets
        // uploadSucceeded and errorMessage from the response instead of returning a value.
        InputStream is = null;
        OutputStream os = null;
        try {
            URL url = new URL(uri);
            HashMap<String, String> formData = new HashMap<>();
            formData.put("docName", descriptionInput.getText().toString());
            // The account number comes from the hosting controller's bundle under "accountNumber".
            formData.put("accNum", ((ScreenController) activity).getBundle().getString("accountNumber"));
            formData.put("docType", mapDocTypeCode(documentType));
            formData.put("imageCount", Integer.toString(filePaths.size()));

            // Page fields are numbered from 1. Three paths produce img1, img2 and img3, with
            // imageCount "3". The whole form, images included, is held in memory before sending.
            for (int k = 0; k < filePaths.size(); k++) {
                formData.put("img" + (k + 1), encodeImageToBase64(filePaths.get(k)));
            }

            // The cast means the URL must be https. A plain http URL throws ClassCastException,
            // which ends in the generic unavailable message below.
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            // A value of 0 means no time limit, so connect and read wait as long as the server
            // takes.
            conn.setReadTimeout(0);//milliseconds
            conn.setConnectTimeout(0);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", "Android");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);

            Application nx360Application = ((ScreenController) activity).getActivity().getApplication();
            // The session cookies stored on the application object are sent as the Cookie header.
            String deviceId = ((AppContext) nx360Application).getSessionCookies();
            if (deviceId == null) {
                conn.setRequestProperty("Cookie", null);
            } else {
                conn.setRequestProperty("Cookie", deviceId);
            }

            os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(buildQueryString(formData));
            writer.flush();
            writer.close();
            os.close();

            // getResponseCode completes the request and blocks until the server answers.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder sb = new StringBuilder();
                is = conn.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                String inputLine;
                boolean notloggedIn = false;
                // The first line containing "ImageString" marks success and returns at once. The
                // finally block then closes the stream. A "notloggedin" line is only remembered,
                // and every line read is kept to be parsed as XML if no success marker appears.
                while ((inputLine = in.readLine()) != null) {
                    if (inputLine.contains("ImageString")) {
                        uploadSucceeded = true;
                        return;
                    } else if (inputLine.contains("notloggedin")) {
                        notloggedIn = true;
                    }
                    sb.append(inputLine);
                }
                in.close();

                // Reaching here means the whole body was read without the success marker.
                uploadSucceeded = false;
                if (notloggedIn) {

                    errorMessage = "Please login to access NetX360 Mobile";
                } else {
                    DocumentBuilderFactory dbf =
                            DocumentBuilderFactory.newInstance();
                    try {
                        // DOCTYPE declarations are refused when parsing the reply. If the feature
                        // cannot be set, the error is logged and parsing goes on without it.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException e) {
                        Log.e("Exception", "ParserConfigurationException", e);
                    }

                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // The handler only logs. A parse failure still surfaces as an exception from
                    // parse and ends in the outer catch.
                    db.setErrorHandler(new ErrorHandler() {
                        @Override
                        public void warning(SAXParseException e) {
                            Log.e("Exception", "SAXParseException warning", e);
                        }

                        @Override
                        public void error(SAXParseException e) {
                            Log.e("Exception", "SAXParseException error", e);
                        }

                        @Override
                        public void fatalError(SAXParseException e) {
                            Log.e("Exception", "SAXParseException fatalError", e);
                        }
                    });

                    Document doc = db.parse(new InputSource(new StringReader(sb.toString())));
                    // Takes the text of the first Message element. If there is none, item(0) is
                    // null and the resulting exception gives the generic message instead.
                    errorMessage = doc.getElementsByTagName("Message").item(0).getTextContent();
                }
            } else {
                errorMessage = "Netx360 is unavailable at this time.Please try later";
                uploadSucceeded = false;
            }

        } catch (Exception e) {
            // Any failure lands here, including a malformed URL, network errors, encoding errors,
            // a missing Message element or a parse error, and sets the generic message.
            errorMessage = "Netx360 is unavailable at this time.Please try later";

        } finally {
            // Runs after the early success return as well. os may already be closed, and errors on
            // close are ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {}
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {}
            }
        }

    }



	/**
	 * Maps a display name to the server's type code by exact, case-sensitive match. For example,
	 * "Transfer Form" becomes "TFRR", and an unknown name such as "Other" is passed through
	 * unchanged. A null name throws on equals.
	 */
	public String mapDocTypeCode(String docName){

		String docType;
		if (docName.equals("Distribution Form")) {
        	docType = "DIST";
		}
		else if (docName.equals("Transfer Form")) {
       		docType = "TFRR";
		}
		else if (docName.equals("LOA for Asset Movement")) {
      		docType = "LOAS";
		}
		else if (docName.equals("Adoption Agreement Form")) {
      		docType = "ADOP";
		}
		else if (docName.equals("ACH Authorization Form")) {
      		docType = "ACHA";
		}
		else if (docName.equals("Beneficiary Change Form")) {
      		docType = "BENE";
		}
		else if (docName.equals("CRA 301")) {
      		docType = "N301";
		}
		else if (docName.equals("Death Certificate")) {
      		docType = "DEAC";
		}
        else if (docName.equals("Margin Agreement")) {
    	    docType="MARG";
    	}
        else if (docName.equals("Option Agreement")) {
    	    docType="OPT";
		}
		else if (docName.equals("Power of Attorney")) {
    	    docType="ATTY";
		}
		else if (docName.equals("Corestone Application")) {
    	    docType="PROC";
		}
		else if (docName.equals("Trustee Certification Form")) {
    	    docType="TCIP";
		}else{
    	    docType=docName;
    	}
    	return docType;
  	}


	
}
