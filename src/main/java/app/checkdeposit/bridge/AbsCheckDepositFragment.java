/*
 * Takes the result of a check-photo screen for one side of a check, stores that side's image file
 * name and bytes in dataHolder, shows a screen-sized preview, then deletes the file. Subclasses
 * supply getRequestCode and may override onImageChanged. verifyAccount sends an account check, and
 * VerifyAccountHandler handles the reply: it either opens an error page or caches the account and
 * dispatches to "AccountsScreen". dataHolder, frontImage and backImage are used without null
 * checks, so they must be set before a photo result arrives.
 */
package app.checkdeposit.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.model.CheckData;
import app.model.CheckImageRef;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.SessionState;

import com.solteto.nxcheckdeposit.views.CheckDepositWorkbookView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

abstract public class AbsCheckDepositFragment extends ScreenFragment
implements View.OnClickListener {
   public String TAG ="AbsCheckDepositFragment";
   /**
    * Shared by onActivityResult and showPhoto; holds each side's image ref, raw bytes and preview
    * drawable.
    */
   public CheckData dataHolder;
   public ImageView frontImage, backImage;
   public CheckDepositWorkbookView workbookView;
   
   /**
    * Only results whose request code equals this value are handled; all others are ignored.
    */
   public abstract int getRequestCode();
   
   @Override
   public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
      // A canceled or failed capture returns here before the request code is checked, so
      // dataHolder stays unchanged.
      if (aResultCode != Activity.RESULT_OK) return;
      if (aRequestCode == getRequestCode()) {
         try {
            // A null aData throws inside this try, and the outer catch swallows it without a
            // trace.
            String filename = aData.getStringExtra("EXTRA_PHOTO_FILENAME");
            // check side: 1 is the front, 2 the back
            int checkSide = aData.getIntExtra("EXTRA_CHECK_SIDE", 0);
            // A missing side extra defaults to 0 and stops here. A side other than 1 or 2 still
            // reads and deletes the file, but nothing is stored.
            if (filename != null && checkSide != 0) {
               Log.i(TAG, "filename: " + filename);
               // The ref is stored before the path check, so it stays set even when the path is
               // refused below.
               CheckImageRef imageRef = new CheckImageRef(filename);
               if (checkSide == 1)
                  dataHolder.frontImageRef = imageRef;
               else if (checkSide == 2)
                  dataHolder.backImageRef = imageRef;
               if(checkSide==1)
            	   logFeatureAction("CHK_FRONT", "Front check image taken","S","Success");
               else if(checkSide ==2)
            	   logFeatureAction("CHK_BACK", "Back check image taken","S","Success");
               // Resolves the stored name inside the app's private files directory.
               String filepath = getActivity().getFileStreamPath(imageRef.filePath).getAbsolutePath();
               
               // refuse paths containing parent-directory segments
               if (filepath != null && (filepath.indexOf("../") >= 0 || filepath.indexOf("..\\") >= 0 || filepath.indexOf("/..") >= 0  || filepath.indexOf("\\..") >= 0 )) {
            	   // On this path only the bytes, the preview, onImageChanged and the file
            	   // deletion are skipped.
            	   logFeatureAction("Abs_RCD","Path Manipulation found in  filepath of onActivityResult getRequestPhotoID "+filepath,"F","Failure");
               } 
               else
               {
	               File file = new File(filepath);
	               // A missing file has length 0, which gives an empty array.
	               int size = (int) file.length();
	               byte[] bytes = new byte[size];
	               try {
	                  BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
	                  // A read error is ignored, so bytes keeps whatever was read before it and
	                  // the rest stays zero.
	                  buf.read(bytes, 0, bytes.length);
	                  buf.close();
	               } 
	               catch (IOException ioe) {
	               }
	               if (checkSide == 1)
	                  dataHolder.frontImageBytes = bytes;
	               else if (checkSide == 2)
	                  dataHolder.backImageBytes = bytes;
	               // The preview is decoded from the file, so this must run before the delete
	               // below.
	               showPhoto(checkSide);
	               onImageChanged(checkSide);
	               file.delete();  
               } 
            }
         }         
         catch (Exception e) {
         }
      }
   }
   
   
   
   /**
    * Decodes the stored image for the given side into a drawable sized near the screen, keeps it
    * in dataHolder and shows it. With no ref for that side the drawable is null, which clears the
    * view.
    */
   public final void showPhoto (int checkSide) {
      CheckImageRef imageRef = null;
      if (checkSide == 1)
    	  imageRef = dataHolder.frontImageRef;
      else if (checkSide == 2)
    	  imageRef = dataHolder.backImageRef;
      BitmapDrawable drawable = null;      
      if (imageRef != null){
         String filepath = getActivity().getFileStreamPath(imageRef.filePath).getAbsolutePath();
         // refuse paths containing parent-directory segments
         if (filepath != null && (filepath.indexOf("../") >= 0 || filepath.indexOf("..\\") >= 0 || filepath.indexOf("/..") >= 0  || filepath.indexOf("\\..") >= 0 )) {
      	   logFeatureAction("Abs_RCD","Path Manipulation found in filepath of showPhoto "+filepath,"F","Failure");
      	   return;
         } 
        Activity activity = getActivity();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        float maxWidth = display.getWidth();
        float maxHeight = display.getHeight();
   
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // Reads only the image dimensions, without allocating pixels.
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, bmpFactoryOptions);
        float bmpWidth = bmpFactoryOptions.outWidth;
        float bmpHeight = bmpFactoryOptions.outHeight;
        
        int resizeScale = 1;
        // Scales only when the image exceeds the screen, dividing the image's shorter side by the
        // matching screen size. A 4000x3000 image on a 720x1280 screen gives round(3000/1280) = 2,
        // so the bitmap loads at half width and half height. A ratio below 0.5 rounds to 0, which
        // BitmapFactory treats as 1.
        if (bmpHeight > maxHeight || bmpWidth > maxWidth)
		{

	           if (bmpWidth > bmpHeight)
	           {
	        	   resizeScale = Math.round(bmpHeight/maxHeight);
	           }
	           else
	           {
	        	   resizeScale = Math.round(bmpWidth/maxWidth);
	           }
        }
        // A fresh Options clears inJustDecodeBounds, so this decode loads the pixels.
        bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inSampleSize = resizeScale;

        // decodeFile returns null for an unreadable or non-image file, which leaves the drawable
        // without a bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, bmpFactoryOptions);
        drawable = new BitmapDrawable(activity.getResources(), bitmap);
      }
      if (checkSide == 1) {
         dataHolder.frontDrawable = drawable;
         frontImage.setImageDrawable(drawable); 
      }
      else if (checkSide == 2) {
         dataHolder.backDrawable = drawable;
         backImage.setImageDrawable(drawable); 
      }
   }
   

   
   /**
    * Hook run after each handled photo, after the preview is set and before the file is deleted;
    * the default does nothing.
    */
   public void onImageChanged (int checkSide) {
   }
   
   @Override
   public void onViewStateRestored(Bundle savedInstanceState) {
	   super.onViewStateRestored(savedInstanceState);
   }

   /**
    * Returns true when Build.PRODUCT is exactly "sdk" or contains "_sdk" or "sdk_" (for example
    * "sdk_x86"); the result is also logged.
    */
   public boolean isEmulator () {
      boolean isEmu = false;
      String product = Build.PRODUCT;
      if(product != null && (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_") ) ){ isEmu= true;}
      Log.i(TAG, "isEmulator="+isEmu);
      return isEmu;
   }

   /**
    * A button is added only when okButtonText equals "OK" in any case; it is always labeled "OK"
    * and only cancels the dialog. Any other text gives a dialog with no button, and a null text
    * throws.
    */
   public void showAlert (String title, String message, String okButtonText) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(title );      
      builder.setMessage(message);
      if (okButtonText.equalsIgnoreCase("OK")) {
         String k = "OK";
         builder.setNegativeButton(k, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
               dialog.cancel();
            }
         });
      }
      builder.show();
   }
   
   public void verifyAccount (String accountNumber) {
      // A null number becomes an empty string, and surrounding blanks are trimmed before it goes
      // into the request.
      String trimmed = (accountNumber == null ? "" : accountNumber.trim());
      ErrorInfo errorInfo = getCurrentPage();
      Connector impl = createPage("VerifyAccountService", errorInfo);
      // createPage reports problems through errorInfo; on error the error page opens and no
      // request is sent.
      if (errorInfo.isError()) {
         openPage("onClick()", errorInfo);
         logEvent(errorInfo.message);
         return;
      }
      ParamMap request = impl.getRequest();
      request.map.put("ACCOUNT_NUMBER", trimmed);
      showProgress("Verifying...", null);
      // Sends the request with a new VerifyAccountHandler, whose handleMessage reads a
      // SessionState from msg.obj.
      impl.disconnect(request, new VerifyAccountHandler());
   }
   
   public class VerifyAccountHandler extends Handler {
      @Override
      public void handleMessage (Message msg) {
         try {
            finishPage(); 
            SessionState state = (SessionState) msg.obj;
            // A true isReady is handled as the error path, using the ErrorInfo from getListener.
            if (state.isReady()) {
               ErrorInfo errorInfo = state.getListener();
               openPage("handleMessage()", errorInfo);
               logEvent(errorInfo.message);             
            }
            else {
               String returnCode = state.getParam("RETURN_CODE");
               String message = state.getParam("MESSAGE");
               // Any code other than "0" opens a failure page; a null code throws and ends in
               // reportError.
               if (!returnCode.equals("0")) {
                  ErrorInfo errorInfo = getCurrentPage();
                  errorInfo.setFailure();
                  errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                  openPage("handleMessage()", errorInfo);
                  logEvent(message);
               }
               else {
                  // Uses only the first ACCOUNT child. An empty group, or children that are not an
                  // ArrayList, throw and are reported below.
                  Node node = (Node) ((ArrayList) state.getGroup("ACCOUNT").getChildren()).get(0);                 
                  String accountNumber = node.getAttribute("ACCOUNT_NUMBER");
                  String shortName = node.getAttribute("ACCOUNT_SHORT_NAME");
                  String accountType = node.getAttribute("ACCOUNT_TYPE");
                  
                  ErrorInfo errorInfo = getCurrentPage();
				  ScreenIntent netInputs = (ScreenIntent) getListeners();
				  appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
     			  appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
				  netInputs.putExtra("fake", "true");
				  netInputs.putExtra("navigateTo", "Transaction Status");
				  
                  dispatch("AccountsScreen", netInputs, errorInfo);
               }
            }
         }
         catch (Exception e) {
            reportError("handleMessage()", e);
         }
      }
   }
}
