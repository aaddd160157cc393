// Stand-in for the Audience Network ads SDK (com.facebook.ads): shows the ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (nativeAd != null) {
            NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
        }
    }

    public void setAutoplay(boolean autoplay) {
        // The cover is a still image here: nothing to play.
    }
}
