/*
 * Saves string values into an app-private SharedPreferences file named by prefsName, which
 * defaults to defaultPrefs.
 */
package app.fieldmap.impl;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.contract.Hint;
import app.util.BundleUtils;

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
     * Nothing is saved when BundleUtils.isBlank holds for key or data. commit writes synchronously and blocks
     * the calling thread.
     */
    public void savePreference(String key, String data) {
        if (BundleUtils.isBlank(key)) {
            return;
        }
        if (BundleUtils.isBlank(data)) {
            return;
        }
        // The preferences are fetched once and cached, so context must be set before the first
        // save that gets this far, and later changes to prefsName or context have no effect.
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor prefEditor = null;
        prefEditor = prefs.edit();
        prefEditor.putString(key, data);
        prefEditor.commit();
    }
}
