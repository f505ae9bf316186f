/*
 * Camera2 capture callback bound to a CameraFragment: each completed capture logs the fragment's
 * status text and hides its camera view.
 */
package app.checkdeposit.bridge;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;
import android.view.View;

public class PreviewCaptureCallback extends CameraCaptureSession.CaptureCallback 
{
    public final CameraFragment fragment;
    
    public PreviewCaptureCallback(CameraFragment fragment)
    {
        super();
        this.fragment=fragment;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
    {
        Log.d("Camera2BasicFragment", fragment.statusText.toString());
        // Posting through runOnUiThread makes the view change run on the UI thread, whatever
        // thread delivers the callback.
        fragment.getActivity().runOnUiThread(new Runnable(){

            @Override
            public void run(){
              fragment.camera.setVisibility(View.INVISIBLE);
            }        
          });
        
    }

}
