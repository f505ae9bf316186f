/*
 * Declares the application-wide context contract. It combines Android access (Context, assets,
 * resource text) with session state (login flag and state, cookies, token, clearing). It also
 * covers networking: parameter encoding with a caller-given charset, posting to an endpoint with
 * an int result, an SSLContext, the server URL, connectivity and offline mode. Logging, screen,
 * layout, cache and named service managers are looked up through it. Extending ComponentCallbacks2
 * makes every implementation also receive Android configuration-change, low-memory and trim-memory
 * callbacks.
 */
package app.ui.contract;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.AssetManager;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.Placeholder;

import com.solteto.netx360.nxcore.CacheManager;
import com.solteto.netx360.nxcore.LayoutManager;
import com.solteto.netx360.nxcore.LogManager;
import com.solteto.netx360.nxcore.ScreenManager;
import com.solteto.netx360.nxcore.ServiceManager;

import java.util.Map;

import javax.net.ssl.SSLContext;

public interface AppContext extends ComponentCallbacks2 {
    void setFlag(String key, boolean value);

    Boolean getLoginFlag();

    String getLocalized(String key, ErrorInfo error);

    Context getAppContext();

    Placeholder getSettings();

    String encodeParams(Map<String, String> params, String charset);

    LogManager getLogger();

    boolean isDebug();

    String getSessionCookies();

    void setSessionToken(String token);

    SSLContext getSslContext();

    ScreenManager getScreenManager();

    int postRequest(Map<String, String> params, String endpoint, String charset);

    LayoutManager getLayoutManager();

    Boolean getLoginState();

    void restart();

    String getVersion();

    AssetManager getAssets2();

    void setOffline(boolean offline);

    String getResourceText(String name);

    void clearSession();

    String getAppName();

    void reconnect();

    String resolveUrl(String value);

    CacheManager getCacheManager();

    boolean isConnected();

    String getServerUrl();

    ServiceManager getService(String name);

    boolean isRunning();

    boolean hasFeature(String mode);
}
