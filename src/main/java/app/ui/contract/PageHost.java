/*
 * PageView plus span count, orientation, float-array matrix and layout reload.
 */
package app.ui.contract;

import android.content.Context;

public interface PageHost extends PageView {
    int getSpanCount(Context context);

    void reloadLayout();

    boolean isLandscape();

    float[] getMatrix();
}
