package app.fieldmap.impl;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.contract.Hint;
import c.c.a.a.d.v.c_2;

/**
 * context must be set before the first save. prefs is fetched once and then reused.
 */
public class PreferenceStore extends Object implements Hint {
    public String prefsName = null;

    public Context context;
    public SharedPreferences prefs;

    public PreferenceStore() {
        this.context = null;
        this.prefs = null;
        this.prefsName = "defaultPrefs";
    }

    /**
     * Nothing is saved when c_2.v holds for uri or data. commit writes synchronously and blocks
     * the calling thread.
     */
    public void savePreference(String uri, String data) {
        if (c_2.v(uri)) {
            return;
        }
        if (c_2.v(data)) {
            return;
        }
        if (prefs == null) {
            SharedPreferences sharedPref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            prefs = sharedPref;
        }
        SharedPreferences.Editor prefEditor = null;
        prefEditor = prefs.edit();
        prefEditor.putString(uri, data);
        prefEditor.commit();
    }
}
