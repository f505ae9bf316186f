package com.solteto.netx360;

import android.util.Log;

import app.fieldmap.impl.ValueStore;
import app.ui.contract.AppContext;

import c.c.b.f.r;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Copies the current instance-id token into the app's value store when a refresh is signalled.
 */
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {


    @Override
    public void e() {
        FirebaseInstanceId instanceId = FirebaseInstanceId.a();
        r storedToken = instanceId.j();
        if (storedToken == null || storedToken.c(instanceId.b.e())) {
            // A new token is requested when none is stored or the stored one fails its check.
            instanceId.b();
        }
        String refreshedToken = storedToken != null ? storedToken.a : null;
        Log.d("TAG", "Refreshed token received");
        try {
            // The application must be an AppContext; otherwise the cast fails and is only logged.
            AppContext appContext = (AppContext) getApplication();
            ValueStore cache = appContext.getCacheManager().getCache();
            cache.putString("TOKEN", refreshedToken);
        } catch (Exception ex) {
            Log.e("Exception", "Exception caught", ex);
        }
    }

}
