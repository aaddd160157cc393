/*
 * Base fragment for the theme screen. It inflates a layout with poster, ad and theme containers
 * and, once its view exists, asks the listener to configure it. Items are added by inflating a
 * layout into a container. Every image load sent through the shared loading listener ends in
 * onImageLoaded, which subclasses extend and which forwards each result to the listener.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantavel.common.remotemodule.R;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * The theme list: posters, one ad entry, then themes. The host configures it from
 * onCompatFragmentConfig, called once its view exists.
 */
public class ThemeFragment extends Fragment {

    /**
     * Host callbacks; the shown code calls them only after checking that a listener is set.
     */
    public interface ThemeFragmentListener {
        void onCompatFragmentConfig();

        void onCompatFragmentThemeClick(ThemeInfo theme);

        void onCompatFragmentSuggestPosterClick(String pkgUrl);

        void onCompatFragmentUnBindPosterAds(ViewGroup adContainer, RemoteAdsInfo adsInfo);

        void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> posterInfos);

        void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo themePosterInfo,
                                     ImageLoadingListener imageLoadingHandler);

        void onCompatFragmentBindPosterAds(ViewGroup adsView, RemoteAdsInfo adsInfo,
                                           ImageLoadingListener imageLoadingHandler);

        ThemeInfo onCompatFragmentCreateThemeInfo(String themeName);

        void onCompatFragmentThemeFetchNoData();

        void onCompatFragmentLoadImgDone(String url, boolean isSuccess);

        void onCompatFragmentThemeListFetchTimeStat(long useTime);

        void onCompatFragmentThemeListFetchStatusStat(String status);

        void onCompatFragmentThemeImgFetchStat(int fetchTime, int fetchSuccessPercent);
    }

    /**
     * Must be set before the view is created, or onCompatFragmentConfig is never called.
     */
    protected ThemeFragmentListener mListener = null;
    /**
     * When false, setAdsInfo does nothing; OnlineThemeFragment sets it through setUIStyles.
     */
    protected boolean mShowAds = true;
    protected ViewGroup mPosterList = null;
    /**
     * Null until onCreateView, which is how the subclass tells whether the view is ready.
     */
    protected ViewGroup mThemeList = null;
    private ViewGroup mAdsList = null;

    /**
     * Every image end goes to onImageLoaded.
     */
    protected final ImageLoadingListener mImageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A completion without a bitmap counts as a failure.
            onImageLoaded(imageUri, loadedImage != null);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            onImageLoaded(imageUri, false);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancelled load counts as a failure, so tracked batches still end.
            onImageLoaded(imageUri, false);
        }
    };

    /**
     * className must name a ThemeFragment subclass with a public no-arg constructor, since
     * Fragment.instantiate creates it by reflection and the cast fails for other types.
     */
    public static ThemeFragment makeAndAddFragment(Activity activity, int containerId, String className) {
        ThemeFragment fragment = (ThemeFragment) Fragment.instantiate(activity, className);
        // commit is asynchronous, so the returned fragment has no view yet; setting its listener
        // right away lets onViewCreated reach it.
        activity.getFragmentManager().beginTransaction().add(containerId, fragment).commit();
        return fragment;
    }

    public void setListener(ThemeFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.theme_fragment, container, false);
        mPosterList = (ViewGroup) view.findViewById(R.id.theme_posters);
        mAdsList = (ViewGroup) view.findViewById(R.id.theme_ads);
        mThemeList = (ViewGroup) view.findViewById(R.id.theme_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mListener != null) {
            // Called after the containers are found, so configuration calls such as setAdsInfo and
            // startWorking made from it can use them.
            mListener.onCompatFragmentConfig();
        }
    }

    /**
     * The list gains one ad entry, filled by the listener.
     */
    public void setAdsInfo(AdsInfo adsInfo) {
        if (mAdsList == null || adsInfo == null || !mShowAds) {
            return;
        }
        // Any earlier entry is removed, so at most one ad item is present.
        mAdsList.removeAllViews();
        View view = inflateItem(R.layout.theme_item_ads, mAdsList);
        if (mListener != null) {
            mListener.onCompatFragmentBindAds(new AdsViewHolder(view), adsInfo, mImageLoadingListener);
        }
    }

    protected View inflateItem(int layoutId, ViewGroup parent) {
        // Inflated with the parent for its layout params, then attached by hand, so the item
        // itself is returned and not the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        parent.addView(view);
        return view;
    }

    protected void onImageLoaded(String url, boolean isSuccess) {
        if (mListener != null) {
            // Subclasses call super, so the listener still hears of each load.
            mListener.onCompatFragmentLoadImgDone(url, isSuccess);
        }
    }
}
