/*
 * Looks up the views of one inflated ad item by id, so the listener's ad binding can fill them.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.remotemodule.R;

/**
 * The views of the ad entry in the theme list.
 */
public class AdsViewHolder {
    public ViewGroup mAdsContainer;
    public ViewGroup mAdsTagContainer;  // AdChoices
    public ImageView mIvIcon;
    public View mIvPoster;              // a MediaView
    public TextView mTvTitle;
    public TextView mTvDesc;
    public View mActionView;

    /**
     * ThemeFragment passes the root it inflated from theme_item_ads; an id missing from that
     * layout leaves its field null.
     */
    public AdsViewHolder(View view) {
        mAdsContainer = (ViewGroup) view.findViewById(R.id.ads_container);
        mAdsTagContainer = (ViewGroup) view.findViewById(R.id.ads_tag_container);
        mIvIcon = (ImageView) view.findViewById(R.id.ads_icon);
        // Not cast, so the poster slot can be any kind of view.
        mIvPoster = view.findViewById(R.id.ads_poster);
        mTvTitle = (TextView) view.findViewById(R.id.ads_title);
        mTvDesc = (TextView) view.findViewById(R.id.ads_desc);
        mActionView = view.findViewById(R.id.ads_action);
    }
}
