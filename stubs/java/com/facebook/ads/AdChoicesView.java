// Stand-in for the Audience Network ads SDK (com.facebook.ads): a small plain marker view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        // A plain colored square; the SDK's view draws the AdChoices icon.
        setBackgroundColor(0xff90a4ae);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }
}
