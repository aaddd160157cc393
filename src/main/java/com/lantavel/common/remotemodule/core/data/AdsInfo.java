/*
 * Plain holder for one ad entry: poster url and size, icon url, title and description.
 */
package com.lantavel.common.remotemodule.core.data;

public class AdsInfo {
    public String mPosterUrl;
    public int mPosterWidth;
    public int mPosterHeight;
    public String mIconUrl;
    public String mTitle;
    public String mDesc;
}
