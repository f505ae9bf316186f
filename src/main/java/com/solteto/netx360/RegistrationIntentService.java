package com.solteto.netx360;

import android.app.IntentService;
import android.content.Intent;

/**
 * Accepts registration intents and does no work with them.
 */
public class RegistrationIntentService extends IntentService {

    /**
     * Constructor for the service / thread.
     */
    public RegistrationIntentService() {
        super("Registration");
    }

    /**
     * Action taken when the thread is started.
     *
     * @param intent Standard parm.
     */
    @Override
    public void onHandleIntent(Intent intent) {
    }
}
