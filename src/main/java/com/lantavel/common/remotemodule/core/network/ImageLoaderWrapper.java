/*
 * Static layer over the Universal Image Loader singleton. init configures that singleton once with
 * a sized memory cache and default display options, and the other methods read its cache or queue
 * display tasks on it, so init has to run first.
 */
package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderWrapper {

    public static void init(Context context, int memoryCacheSize, int maxWidth, int maxHeight,
                            Bitmap.Config config) {
        // Default options for every display task given null options, as the theme fragments pass;
        // bitmaps are decoded at the given config and kept in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(config)
                .cacheInMemory(true)
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheSize(memoryCacheSize)
                .memoryCacheExtraOptions(maxWidth, maxHeight)
                .defaultDisplayImageOptions(options)
                .build();
        // Sets up the process-wide singleton that getMemoryCache and postDisplayTask both use.
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * null before init.
     */
    public static MemoryCache getMemoryCache() {
        ImageLoader loader = ImageLoader.getInstance();
        // The isInited check keeps the cache from being read on a loader that was never set up.
        return loader.isInited() ? loader.getMemoryCache() : null;
    }

    /**
     * The view's tag is set to the url, so callers can skip reloading the same image.
     */
    public static void postDisplayTask(String url, ImageView view, ImageLoadingListener listener,
                                       DisplayImageOptions options) {
        // The tag is set before the request, so it already matches the url while the image is
        // still loading.
        view.setTag(url);
        // Loading is asynchronous; the listener hears of completion, failure or cancellation.
        ImageLoader.getInstance().displayImage(url, view, options, listener);
    }
}
