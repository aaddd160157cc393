// Stand-in for the Audience Network ads SDK (com.facebook.ads): a native ad from the inventory.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class NativeAd extends InventoryAd {
    private AdListener mAdListener;
    private View mRegisteredView;

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    @Override
    AdListener getListener() {
        return mAdListener;
    }

    public String getAdTitle() {
        return getField("title");
    }

    public String getAdBody() {
        return getField("body");
    }

    public String getAdCallToAction() {
        return getField("action");
    }

    public Image getAdIcon() {
        return getImage("icon");
    }

    public Image getAdCoverImage() {
        return getImage("cover");
    }

    public void registerViewForInteraction(View view) {
        mRegisteredView = view;
        // A click here only notifies the listener, whereas the Audience Network SDK also opens the
        // ad's destination and records impressions for the registered view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDestroyed() && mAdListener != null) {
                    mAdListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (mRegisteredView != null) {
            mRegisteredView.setOnClickListener(null);
            mRegisteredView = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        unregisterView();
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image != null) {
            ImageLoader.getInstance().displayImage(image.getUrl(), view);
        }
    }

    public static class Image {
        private final String mUrl;
        private final int mWidth;
        private final int mHeight;

        Image(String url, int width, int height) {
            mUrl = url;
            mWidth = width;
            mHeight = height;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
