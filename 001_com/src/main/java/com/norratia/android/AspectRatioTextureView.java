/*
 * A TextureView that sizes itself to a set width-to-height ratio, fitting the largest such box
 * inside the space its parent offers. The ratio is set by the four-argument constructor or by
 * setAspectRatio, which requests a new layout pass so onMeasure applies it. A non-positive height
 * stores -1, which turns the constraint off.
 */
package com.norratia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AspectRatioTextureView extends TextureView {

    /**
     * Width divided by height; any value not above zero means no ratio is enforced and the offered
     * size is used as is.
     */
    private double aspectRatio = -1;

    public AspectRatioTextureView(Context context) {
        super(context);
    }

    public AspectRatioTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AspectRatioTextureView(Context context, int width, int height) {
        super(context);
        if (height > 0) aspectRatio = (double) width / height;
        else aspectRatio = -1;
        setDrawingCacheEnabled(true);
    }

    public void setAspectRatio(int width, int height) {
        if (height > 0) aspectRatio = (double) width / height;
        else aspectRatio = -1;
        requestLayout();
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        int calculatedHeight = originalHeight;
        int calculatedWidth = originalWidth;
        // Example with ratio 16/9: an offered 1080x1920 gives height 607, which fits, so 1080x607.
        // An offered 2000x1000 would need height 1125, which is too tall, so width becomes 1777
        // and height 1000.
        if (aspectRatio > 0) {
            calculatedHeight = (int) (originalWidth / aspectRatio);
            if (calculatedHeight > originalHeight) {
                calculatedWidth = (int) (originalHeight * aspectRatio);
                calculatedHeight = originalHeight;

            } else calculatedWidth = originalWidth;
        }
        // Both sizes are passed as EXACTLY, so the parent's original measure modes are discarded.
        super.onMeasure(MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY));
    }

}
