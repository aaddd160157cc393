/*
 * Hosts the online theme list and turns the user's clicks in it into either installing or
 * launching a suggested host app or theme packages. onCreate sets the API server, then resolves
 * the theme ID and suggested package names from manifest meta-data with online-config overrides.
 * It then adds the online fragment with this activity as its listener and builds the install hint
 * dialog. The ThemeFragmentListener callbacks drive the rest: onCompatFragmentConfig feeds the
 * fragment its data, starts it and schedules a delayed check that shows the dialog if the
 * suggested package is missing. The click callbacks choose between installing and launching, and
 * onDestroy cancels the pending check, closes the dialog and clears the image memory cache.
 */
package com.lantavel.themestudio.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.HintDialog;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.AccessResUtils;
import com.lantavel.common.utilsmodule.AppUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ThemeActivity extends Activity implements ThemeFragment.ThemeFragmentListener {

    private static final String TAG = ThemeActivity.class.getSimpleName();
    /**
     * Milliseconds initHandler waits before MSG_CHECK_SUGGEST_PKG triggers checkSuggestPkg.
     */
    private static final long CHECK_SUGGEST_PKG_DELAY = 400;
    private static final int MSG_CHECK_SUGGEST_PKG = 100; // 如未安装应用主包，弹出小弹窗
    protected String mSuggestPkg = null;  // 建议安装的主包包名
    /**
     * Resolved the same way as mSuggestPkg: from meta-data first, then replaced by a non-empty
     * online config value.
     */
    private String mGiftSuggestPkg = null;
    protected String mPkgName = null;    // 当前应用包名
    private OnlineThemeFragment mOnlineThemeFragment;
    private HintDialog mHintDlg = null;
    /**
     * Theme data ID handed to the fragment in onCompatFragmentConfig. It stays empty when neither
     * meta-data nor online config provides one.
     */
    private String mThemeId;
    /**
     * Created by initHandler, which runs from onCompatFragmentConfig, so it is null until the
     * fragment is configured; onDestroy checks for that.
     */
    private Handler mUIHandler = null;

    private void initApiServer() {
        RemoteUrlFactory.setApiServer("https://apis.themeserver.example");
    }

    /**
     * Hook for subclasses. The null returned here goes straight to setOnlineInfos as the sound
     * list.
     */
    protected ArrayList<ThemeInfo> getInternalSounds() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);

        // The API server is set before initData creates the fragment, and initView builds
        // mHintDlg, which the handler's delayed check later shows.
        initApiServer();
        initData();
        initView();
    }

    protected ThemeFragment getThemeFragment() {
        return mOnlineThemeFragment;
    }

    /**
     * Each value starts from a manifest meta-data entry, or a built-in default when the entry is
     * absent. It is then replaced by the online config parameter when that is non-empty. The
     * config keys end with AppUtils.getLastPkgName of this app's package, so the keys looked up
     * depend on the package name.
     */
    private void initData() {
        // 包名
        mPkgName = getPackageName();
        // 线上配置的数据ID
        mThemeId = AppUtils.getValueFromMetaData(this, "THEME_APPID", "");
        // 建议安装的主包包名
        mSuggestPkg = AppUtils.getValueFromMetaData(this, "DEFAULT_SUGGEST_PKG",
                "com.sample.emoji.kitkat");
        mGiftSuggestPkg = AppUtils.getValueFromMetaData(this, "GIFT_SUGGEST_PKG",
                "com.sample.mms6&referrer=utm_source%3Dgiftbox");
        // 尝试从 Online Config 中取值
        MobclickAgent.updateOnlineConfig(this);
        String simplePkg = AppUtils.getLastPkgName(mPkgName);
        String idKey = "theme-id-" + simplePkg;
        String suggestPkgKey = "theme-suggest-apk-" + simplePkg;
        String giftSuggestPkgKey = "theme-gift-suggest-apk-" + simplePkg;
        String themeID = MobclickAgent.getConfigParams(this, idKey);
        if (!TextUtils.isEmpty(themeID)) {
            mThemeId = themeID;
        }
        String suggestPkg = MobclickAgent.getConfigParams(this, suggestPkgKey);
        if (!TextUtils.isEmpty(suggestPkg)) {
            mSuggestPkg = suggestPkg;
        }
        String giftSuggestPkg = MobclickAgent.getConfigParams(this, giftSuggestPkgKey);
        if (!TextUtils.isEmpty(giftSuggestPkg)) {
            mGiftSuggestPkg = giftSuggestPkg;
        }

        // The fragment is created only after the IDs are resolved. It gets this activity as its
        // listener here, and again in onCompatFragmentConfig.
        mOnlineThemeFragment = (OnlineThemeFragment) ThemeFragment.makeAndAddFragment(this,
                R.id.online_theme_fragment, OnlineThemeFragment.class.getName());
        mOnlineThemeFragment.setListener(ThemeActivity.this);
    }

    /**
     * Both buttons dismiss the dialog and report the choice with the same package pair; only OK
     * also starts installing mSuggestPkg, tagged with the popup source ID. The listeners read
     * mPkgName and mSuggestPkg at click time, so they see the values initData resolved.
     */
    private void initView() {
        Resources res = getResources();
        mHintDlg = new HintDialog(this);
        mHintDlg.setTitle(res.getString(R.string.theme_hint_title));
        mHintDlg.setMessage(res.getString(R.string.theme_hint_install_keyboard));
        mHintDlg.setCancelButton(res.getString(R.string.theme_hint_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintDlg.dismiss();
                StatsUtils.postClickPopupInstallEvent(ThemeActivity.this, mPkgName, mSuggestPkg,
                        StatsUtils.LABEL_INSTALL_NO);
            }
        });
        mHintDlg.setOkButton(res.getString(R.string.theme_hint_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintDlg.dismiss();
                SuggestInfoUtils.goToInstallApk(ThemeActivity.this, mSuggestPkg, mPkgName,
                        StatsUtils.SOURCE_ID_POPUP_WINDOW);
                StatsUtils.postClickPopupInstallEvent(ThemeActivity.this, mPkgName, mSuggestPkg,
                        StatsUtils.LABEL_INSTALL_YES);
            }
        });
    }

    /**
     * The handler runs on the main looper so checkSuggestPkg can show the dialog. The callback
     * returns false for any other what code, so the Handler falls back to its own handleMessage.
     * Each call replaces mUIHandler and queues one new check.
     */
    private void initHandler() {
        mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean result = true;
                switch (msg.what) {
                    case MSG_CHECK_SUGGEST_PKG:
                        checkSuggestPkg();
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        });
        mUIHandler.sendEmptyMessageDelayed(MSG_CHECK_SUGGEST_PKG, CHECK_SUGGEST_PKG_DELAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library can track this screen's
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mUIHandler != null) {
            mUIHandler.removeMessages(MSG_CHECK_SUGGEST_PKG); // 退出前把它取消，防止退出后依然执行导致弹窗出现异常
        }

        // Dismissing a dialog that is still showing before the activity is destroyed keeps it from
        // leaking its window.
        if (mHintDlg != null && mHintDlg.isShowing()) {
            mHintDlg.dismiss();
        }

        // Empties the image loader's memory cache when ImageLoaderWrapper returns one.
        MemoryCache memoryCache = ImageLoaderWrapper.getMemoryCache();
        if (memoryCache != null) {
            memoryCache.clear();
        }

    }

    @Override
    public void onCompatFragmentConfig() {
        if (mOnlineThemeFragment != null) {
            // 设置建议安装的主题数据
            ArrayList<RemotePkgInfo> internalThemes = new ArrayList<RemotePkgInfo>();
            RemotePkgInfo info = new RemotePkgInfo();
            // 优先用 poster_img，没有则用 preview_img
            int resId = AccessResUtils.getResId(this, "poster_img", "drawable", mPkgName);
            if (resId <= 0) {
                resId = AccessResUtils.getResId(this, "preview_img", "drawable", mPkgName);
            }
            info.mImgUrl = LocalResUtils.assembleInstalledResUrl(resId, "drawable", mPkgName);
            info.mData = mSuggestPkg;
            internalThemes.add(info);
            mOnlineThemeFragment.setListener(ThemeActivity.this);
            // 设置参数信息
            mOnlineThemeFragment.setOnlineInfos(mThemeId, 20, true, internalThemes,getInternalSounds());
            // 设置 UI 风格信息
            mOnlineThemeFragment.setUIStyles(true, true, true);
            mOnlineThemeFragment.setCurrentTheme("");
            // 开始工作
            mOnlineThemeFragment.startWorking();

            initHandler();

            internalThemes.clear();
        }
    }

    /**
     * Chooses one action from the install state, checked in this order: the suggested host package
     * first, then the theme's real package. realPkg is the package name SuggestInfoUtils extracts
     * from theme.mPkgName. In case 2 the install is given the full theme.mPkgName, while the stats
     * record realPkg. When mSuggestPkg is null no action is taken, but the click is still reported
     * with no dest or launch package.
     */
    @Override
    public void onCompatFragmentThemeClick(ThemeInfo theme) {
        if (theme != null && theme.mPkgName != null) {

            String realPkg = null;   // 实际包名
            String launchPkg = null; // 运行包
            String destPkg = null;   // 跳转包

            // 从安装来源中取出实际包名
            realPkg = SuggestInfoUtils.getPkgNameFromInstallSource(theme.mPkgName);

            // 点击整个Item，有三种情况
            if (mSuggestPkg != null) {
                // 1.建议主包未安装
                if (!SuggestInfoUtils.isApkInstalled(ThemeActivity.this, mSuggestPkg)) {
                    // 去安装建议主包
                    SuggestInfoUtils.goToInstallApk(ThemeActivity.this, mSuggestPkg, mPkgName, StatsUtils.SOURCE_ID_THEME_LIST);
                    destPkg = mSuggestPkg;
                }
                // 2. 建议主包已安装，但主题包未安装
                else if (!SuggestInfoUtils.isApkInstalled(ThemeActivity.this, realPkg)) {
                    // 去安装主题包
                    SuggestInfoUtils.goToInstallApk(ThemeActivity.this, theme.mPkgName, mPkgName, StatsUtils.SOURCE_ID_THEME_LIST);
                    destPkg = realPkg;
                }
                // 3. 建议主包、主题包都已安装
                else {
                    // 打开建议主包
                    SuggestInfoUtils.launchAppMainActivity(ThemeActivity.this, mSuggestPkg);
                    launchPkg = mSuggestPkg;
                }
            }
            // Reported as external (isInternal false) with no preview package; at most one of
            // destPkg and launchPkg is non-null here.
            StatsUtils.postThemeListClickEvent(this, theme.mPkgName, theme.mName, false, destPkg, launchPkg, null);
        }
    }

    @Override
    public void onCompatFragmentSuggestPosterClick(String pkgUrl) {
        if (pkgUrl != null) {

            String realPkg = null;   // 实际包名
            String launchPkg = null; // 运行包名
            String destPkg = null;   // 跳转包名

            // 从安装来源中取出实际包名
            realPkg = SuggestInfoUtils.getPkgNameFromInstallSource(pkgUrl);

            // 如果是键盘皮肤
            if (Utils.isKeyboardTheme(realPkg)) {
                // 点击图片，有三种情况
                if (mSuggestPkg != null) {
                    // 1. 建议主包未安装
                    if (!SuggestInfoUtils.isApkInstalled(ThemeActivity.this, mSuggestPkg)) {
                        // 去安装建议主包
                        SuggestInfoUtils.goToInstallApk(ThemeActivity.this, mSuggestPkg, mPkgName, StatsUtils.SOURCE_ID_SUGGEST_POSTER);
                        destPkg = mSuggestPkg;
                    }
                    // 2. 建议主包已安装
                    else {
                        if (!SuggestInfoUtils.isApkInstalled(ThemeActivity.this, realPkg)) {
                            // 去安装皮肤包
                            SuggestInfoUtils.goToInstallApk(ThemeActivity.this, realPkg, mPkgName, StatsUtils.SOURCE_ID_SUGGEST_POSTER);
                            destPkg = realPkg;
                        } else {
                            // 打开建议主包
                            SuggestInfoUtils.launchAppMainActivity(ThemeActivity.this, mSuggestPkg);
                            launchPkg = mSuggestPkg;
                        }
                    }
                }
            }
            // 不是键盘皮肤
            else {
                // 实际包名未安装
                if (!SuggestInfoUtils.isApkInstalled(ThemeActivity.this, realPkg)) {
                    SuggestInfoUtils.goToInstallApk(ThemeActivity.this, pkgUrl, mPkgName, StatsUtils.SOURCE_ID_SUGGEST_POSTER);
                    destPkg = realPkg;
                }
                // 实际包名已经安装
                else {
                    SuggestInfoUtils.launchAppMainActivity(ThemeActivity.this, realPkg);
                    launchPkg = realPkg;
                }
            }
            // The raw pkgUrl is reported as the package, not the extracted realPkg.
            StatsUtils.postThemePosterClickEvent(this, pkgUrl, destPkg, launchPkg, null);
        }

    }

    @Override
    public void onCompatFragmentUnBindPosterAds(ViewGroup adContainer,
                                                RemoteAdsInfo adsInfo) {

    }

    @Override
    public void onCompatFragmentApplySuggestPosterPolicy(
            ArrayList<RemotePkgInfo> posterInfos) {
        if (posterInfos != null) {
            for (RemotePkgInfo info : posterInfos) {
                if (info != null
                        && TextUtils.equals(
                        SuggestInfoUtils
                                .getPkgNameFromInstallSource(info.mData),
                        "com.cleanmaster.mguard")) {
                    posterInfos.remove(info);
                    break;
                }
            }
        }
    }

    @Override
    public void onCompatFragmentBindAds(AdsViewHolder holder,
                                        AdsInfo themePosterInfo,
                                        ImageLoadingListener imageLoadingHandler) {
    }

    @Override
    public void onCompatFragmentBindPosterAds(ViewGroup adsView,
                                              RemoteAdsInfo adsInfo, ImageLoadingListener imageLoadingHandler) {

    }

    @Override
    public ThemeInfo onCompatFragmentCreateThemeInfo(String themeName) {
        // Returns null for every name, so no theme info is created here.
        return null;

    }

    @Override
    public void onCompatFragmentThemeFetchNoData() {
        if (ThemeApp.isDebugBuild()) {
            Log.d(TAG, "onCompatFragmentThemeFetchNoData");
        }
    }

    @Override
    public void onCompatFragmentLoadImgDone(String url, boolean isSuccess) {
        if (ThemeApp.isDebugBuild()) {
            Log.d(TAG, "url: isSuccess=" + isSuccess);
        }
    }

    @Override
    public void onCompatFragmentThemeListFetchTimeStat(long useTime) {
        if (ThemeApp.isDebugBuild()) {
            Log.d(TAG, "ThemeListFetchTime: " + useTime);
        }
    }

    @Override
    public void onCompatFragmentThemeListFetchStatusStat(String status) {
        if (ThemeApp.isDebugBuild()) {
            Log.d(TAG, "ThemeListFetchStatus: " + status);
        }
        // 上报数据
        StatsUtils.postFetchListStatsEvent(this, status);
    }

    @Override
    public void onCompatFragmentThemeImgFetchStat(int fetchTime, int fetchSuccessPercent) {
        if (ThemeApp.isDebugBuild()) {
            Log.d(TAG, "ThemeImgFetchStat: fetchTime" + fetchTime + ", successPre=" + fetchSuccessPercent);
        }
        // 上报数据
        StatsUtils.postFetchImageStatsEvent(this, fetchTime, fetchSuccessPercent);
    }

    /**
     * Runs from the delayed handler message. It shows the hint dialog and records the popup event
     * only when mSuggestPkg is not installed.
     */
    private void checkSuggestPkg() {
        if (!SuggestInfoUtils.isApkInstalled(ThemeActivity.this, mSuggestPkg)) {
            mHintDlg.show();
            StatsUtils.postPopupInstallEvent(this, mPkgName, mSuggestPkg);
        }
    }

}
