// Stand-in for the Audience Network ads SDK (com.facebook.ads): an interstitial from the inventory.
// Nobody can close it here, so show() reports it displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd extends InventoryAd {
    private InterstitialAdListener mAdListener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        mAdListener = listener;
    }

    @Override
    AdListener getListener() {
        return mAdListener;
    }

    /**
     * Shows no screen; the SDK opens a full-screen ad the user dismisses.
     */
    public void show() {
        Log.i("InterstitialAd", "show " + mPlacementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (isAdLoaded() && mAdListener != null) {
                    mAdListener.onInterstitialDisplayed(InterstitialAd.this);
                    mAdListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }
}
