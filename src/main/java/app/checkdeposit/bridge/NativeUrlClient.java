package app.checkdeposit.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solteto.nxcheckdeposit.views.CheckDepositWebView;

import java.net.URLDecoder;

import org.json.JSONObject;

public class NativeUrlClient extends WebViewClient {
    /**
     * The bridge target: progress, plugin results, the camera and the app object are all reached
     * through this view rather than through the WebView passed to each callback.
     */
    public final CheckDepositWebView webView;

    public NativeUrlClient (CheckDepositWebView webView){
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Paired with finishPage in onPageFinished, which ends this progress display when the load
        // completes.
        webView.showProgress("Verifying...", null) ;
        if (webView.dismissed) {
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri urlhost = request.getUrl();
        String urlString =request.getUrl().toString();
        Log.d("***** urlString web", urlString);
        // native:// URLs are calls from the page's JavaScript bridge
        if(urlString.startsWith("native://")) {

            // Ends the progress display before the call is handled, because returning true below
            // stops the navigation, so no onPageFinished follows for this URL.
            webView.finishPage();
            try{
                StringBuilder buildParams=new StringBuilder();
                String serviceName= "";
                String inputData = "";
                String callbackId = "";
                if(urlhost.getQuery()!=null){
                    // Each parameter is split at its first '=' and both sides are URL-decoded as
                    // UTF-8. Names match case-insensitively, and a repeated name keeps its last
                    // value. For example
                    // "?serviceName=takePicture&inputData=%7B%22side%22%3A0%7D&callBackId=7" gives
                    // takePicture, {"side":0} and 7. A parameter with no '=' makes substring
                    // throw, which ends the whole call in the catch below.
                    String params[] = urlhost.getQuery().split("&");
                    for (String param : params) {
                        String obtainedParameter = URLDecoder.decode(param.substring(0, param.indexOf("=")),"UTF-8");
                        if("serviceName".equalsIgnoreCase(obtainedParameter)){
                            serviceName=URLDecoder.decode(param.substring(param.indexOf("=")+1),"UTF-8");
                            buildParams.append(" serviceName: ").append(serviceName);
                        }
                        else  if("inputData".equalsIgnoreCase(obtainedParameter)){
                            inputData=URLDecoder.decode(param.substring(param.indexOf("=")+1),"UTF-8");
                            buildParams.append(" inputData: ").append(inputData);
                        }
                        else if("callBackId".equalsIgnoreCase(obtainedParameter)){
                            callbackId=URLDecoder.decode(param.substring(param.indexOf("=")+1),"UTF-8");
                            buildParams.append(" callbackId: ").append(callbackId);
                        }

                    }
                }

                // The host names the plugin and is compared case-sensitively. If the URL has no
                // host, equals throws and the call ends in the catch.
                String host=urlhost.getHost();

                if (host.equals("Camera")) {
                    // Answers at once with responseData "true". The response echoes callbackId,
                    // serviceName, pluginName and inputData so the page can match it to its
                    // request.
                    if (serviceName.equals("isAvailable")) {
                        JSONObject response = new JSONObject();
                        response.put("callbackId",callbackId);
                        response.put("serviceName",serviceName);
                        response.put("pluginName",host);
                        response.put("inputData",inputData);
                        response.put("responseData","true");
                        response.put("isFailure",false);
                        webView.sendPluginResult(response);

                    }else if(serviceName.equals("takePicture")){
                        // The response for takePicture is stored on the web view and not sent
                        // here; responseData and isFailure are left unset.
                        webView.pluginResponse = new JSONObject();
                        webView.pluginResponse.put("callbackId",callbackId);
                        webView.pluginResponse.put("serviceName",serviceName);
                        webView.pluginResponse.put("pluginName",host);
                        webView.pluginResponse.put("inputData",inputData);
                        final JSONObject params1 = new JSONObject(inputData);
                        int cameraSide = params1.getInt("side") ;
                        // The page's side 0 becomes 1, and any other value becomes 2. For example
                        // {"side":1} launches the camera with 2. If inputData is not JSON or has
                        // no "side", a JSONException goes to the catch.
                        cameraSide = (cameraSide == 0) ? 1 : 2 ;
                        webView.launchCamera(cameraSide);

                    }
                }
                else if(host.equals("Navigation")){
                    if (serviceName.equals("mobileKeepAlive") ){
                        Log.d("KeepAlive","Restart FE Timer");
                        // mobileKeepAlive is the only Navigation service handled; other service
                        // names under any host fall through with no response.
                        webView.app.restart();
                    }
                }


            } catch (Exception e) {
                // Errors are logged and swallowed, and no failure result is sent back to the page.
                Log.e("Exception", "Exception in handleJScall", e);
            }
            return true;
        }
        else
            return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.finishPage();
    }
}
