/*
 * Texture view that stores a requested aspect ratio through setAspectRatio and measures itself to
 * the sizes given in the parent's measure specs.
 */
package com.solteto.nxaccounts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    public int ratioWidth = 0;

    public int ratioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Negative sizes throw before either field changes; zero is allowed, and a valid call requests
     * a new layout pass.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 != ratioWidth) {
            int ratio = ratioHeight;
        }
        setMeasuredDimension(width, height);
    }
}
