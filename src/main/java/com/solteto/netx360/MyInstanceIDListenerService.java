/*
 * Stores each refreshed instance-ID token under TOKEN in the cache reached through the
 * application's AppContext.
 */
package com.solteto.netx360;

import android.util.Log;

import app.fieldmap.impl.ValueStore;
import app.ui.contract.AppContext;


import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("TAG", "Refreshed token received");
        // If the cast or the cache lookup throws, the error is logged and the token is not stored.
        try {
            AppContext appContext = (AppContext) getApplication();
            ValueStore cache = appContext.getCacheManager().getCache();
            cache.putString("TOKEN", refreshedToken);
        } catch (Exception ex) {
            Log.e("Exception", "Exception caught", ex);
        }
    }

}
