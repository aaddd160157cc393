// Stand-in for the Audience Network ads SDK (com.facebook.ads): the ads it serves come from
// inventory.properties (placement id -> title, body, call to action, icon and cover images).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

abstract class InventoryAd implements Ad {
    private static Properties sAds;

    protected final String mPlacementId;
    private boolean mLoaded = false;
    private boolean mDestroyed = false;

    InventoryAd(String placementId) {
        mPlacementId = placementId;
    }

    abstract AdListener getListener();

    static synchronized String get(String placementId, String field) {
        if (sAds == null) {
            sAds = new Properties();
            try {
                InputStream in = InventoryAd.class.getResourceAsStream("inventory.properties");
                sAds.load(in);
                in.close();
            } catch (Exception e) {
                throw new IllegalStateException("no ads inventory", e);
            }
        }
        return sAds.getProperty(placementId + "." + field);
    }

    /** Reports on the main thread: loaded for a placement of the inventory, no fill otherwise. */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = getListener();
                if (mDestroyed || listener == null) {
                    return;
                }
                // Unlike the real SDK, which requests the ad from its servers, this class never
                // uses the network: a placement counts as loaded only when inventory.properties
                // has a title for it, and otherwise it reports no fill.
                mLoaded = get(mPlacementId, "title") != null;
                if (mLoaded) {
                    listener.onAdLoaded(InventoryAd.this);
                } else {
                    listener.onError(InventoryAd.this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded && !mDestroyed;
    }

    boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
    }

    String getField(String field) {
        return isAdLoaded() ? get(mPlacementId, field) : null;
    }

    /** The named image file beside the inventory, with the size its PNG header gives. */
    NativeAd.Image getImage(String field) {
        String file = getField(field);
        URL url = file == null ? null : InventoryAd.class.getResource(file);
        if (url == null) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(url.openStream());
            in.skipBytes(16);
            int width = in.readInt();
            int height = in.readInt();
            in.close();
            return new NativeAd.Image("file://" + new File(url.toURI()).getAbsolutePath(), width, height);
        } catch (Exception e) {
            return null;
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
