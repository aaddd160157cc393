package com.lantavel.common.remotemodule.core.utils;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class LocalResUtils {

    /**
     * A url the image loader shows for that resource of the installed package.
     */
    public static String assembleInstalledResUrl(int resId, String type, String pkg) {
        return ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resId));
    }
}
