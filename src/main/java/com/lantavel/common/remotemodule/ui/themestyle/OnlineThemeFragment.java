/*
 * Builds on the theme list with online content. The host hands in an app id, a count and local
 * posters and themes; startWorking shows those at once and downloads the server's theme list on a
 * background thread. The reply is parsed back on the main thread, reported to the listener as
 * status and timing stats, and appended as more posters and themes. Image loads of that batch are
 * tracked through onImageLoaded, and when the last one ends the elapsed time and success
 * percentage go to the listener.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.remotemodule.R;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the given posters and themes, then those the theme server lists for the app id.
 */
public class OnlineThemeFragment extends ThemeFragment {

    private static final String TAG = OnlineThemeFragment.class.getSimpleName();
    /**
     * The three status values sent to onCompatFragmentThemeListFetchStatusStat.
     */
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAILURE = "failure";
    public static final String STATUS_EMPTY = "empty";
    /**
     * Applied to the connect and to each read separately.
     */
    private static final int TIMEOUT_MS = 15000;

    private String mAppId = null;
    /**
     * The most themes taken from the reply; with 0 none are parsed and the status becomes empty.
     */
    private int mCount = 0;
    /**
     * Only when true is the reply's posters array read; a reply lacking it then fails to parse as
     * a whole.
     */
    private boolean mFetchPosters = false;
    private ArrayList<RemotePkgInfo> mPosters = new ArrayList<RemotePkgInfo>();
    private ArrayList<ThemeInfo> mThemes = new ArrayList<ThemeInfo>();
    private boolean mShowPosters = true;
    private boolean mShowNames = true;
    /**
     * Empty means no theme is shown in bold.
     */
    private String mCurrentTheme = "";
    // 统计获取到的列表图片
    private ArrayList<String> mFetchingImgs = new ArrayList<String>();
    /**
     * Batch size, fixed when the batch starts; it is the divisor for the success percentage.
     */
    private int mFetchImgCount = 0;
    private int mFetchImgSuccess = 0;
    private long mFetchImgStart = 0;

    /**
     * Keeps copies: the caller may clear its lists afterwards.
     */
    public void setOnlineInfos(String appId, int count, boolean fetchPosters,
                               ArrayList<RemotePkgInfo> posters, ArrayList<ThemeInfo> localThemes) {
        mAppId = appId;
        mCount = count;
        mFetchPosters = fetchPosters;
        // Null lists become empty ones, so startWorking can always iterate them.
        mPosters = posters == null ? new ArrayList<RemotePkgInfo>() : new ArrayList<RemotePkgInfo>(posters);
        mThemes = localThemes == null ? new ArrayList<ThemeInfo>() : new ArrayList<ThemeInfo>(localThemes);
    }

    public void setUIStyles(boolean showPosters, boolean showAds, boolean showNames) {
        mShowPosters = showPosters;
        mShowAds = showAds;
        mShowNames = showNames;
    }

    public void setCurrentTheme(String pkg) {
        mCurrentTheme = pkg;
    }

    /**
     * Uses the values from setOnlineInfos, setUIStyles and setCurrentTheme, so those must be
     * called first.
     */
    public void startWorking() {
        // Local items go in before the fetch, so the list is not empty while waiting.
        addPosters(mPosters);
        addThemes(mThemes);

        final String url = RemoteUrlFactory.getThemeListUrl(mAppId, mCount);
        // The timing covers the download and the hop back to the main thread.
        final long start = System.currentTimeMillis();
        // Parsing and view changes have to run on the UI thread, so the result is posted to the
        // main looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    json = download(url);
                } catch (IOException e) {
                    if (Utils.isDebug()) {
                        Log.d(TAG, "theme list fetch failed: " + e);
                    }
                }
                final String result = json;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onThemeListFetched(result, System.currentTimeMillis() - start);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the whole body as UTF-8; a non-200 status throws, so the caller counts it as a
     * failure.
     */
    private static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read blocks until at least one byte arrives or returns -1 at the end, so the loop
            // stops only at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Disconnects on both the success path and the exception path.
            connection.disconnect();
        }
    }

    private void onThemeListFetched(String json, long useTime) {
        // mThemeList stays null until onCreateView; without it or a listener nothing is shown and
        // no stats are sent.
        if (mListener == null || mThemeList == null) {
            return;
        }
        ArrayList<RemotePkgInfo> posters = new ArrayList<RemotePkgInfo>();
        ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
        // Stays failure unless the whole reply parses.
        String status = STATUS_FAILURE;
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                JSONArray items = root.getJSONArray("themes");
                // Stops at mCount themes: with mCount 3 and 10 items, only indexes 0 to 2 are
                // used.
                for (int i = 0; i < items.length() && themes.size() < mCount; i++) {
                    JSONObject item = items.getJSONObject(i);
                    // The listener can supply its own ThemeInfo for that name; its three fields
                    // are then overwritten from the item.
                    ThemeInfo theme = mListener.onCompatFragmentCreateThemeInfo(item.getString("name"));
                    if (theme == null) {
                        theme = new ThemeInfo();
                    }
                    // getString throws JSONException for a missing key, which discards the whole
                    // reply.
                    theme.mPkgName = item.getString("pkg");
                    theme.mName = item.getString("name");
                    theme.mImgUrl = item.getString("img");
                    themes.add(theme);
                }
                if (mFetchPosters) {
                    items = root.getJSONArray("posters");
                    for (int i = 0; i < items.length(); i++) {
                        RemotePkgInfo poster = new RemotePkgInfo();
                        poster.mImgUrl = items.getJSONObject(i).getString("img");
                        poster.mData = items.getJSONObject(i).getString("data");
                        posters.add(poster);
                    }
                    // Whatever the listener does to this list in place is what gets shown.
                    mListener.onCompatFragmentApplySuggestPosterPolicy(posters);
                }
                status = themes.isEmpty() ? STATUS_EMPTY : STATUS_SUCCESS;
            } catch (JSONException e) {
                // A malformed reply shows nothing at all, not a part-built list; the status stays
                // failure.
                themes.clear();
                posters.clear();
            }
        }
        // Both stats are sent for every outcome: success, empty or failure.
        mListener.onCompatFragmentThemeListFetchStatusStat(status);
        mListener.onCompatFragmentThemeListFetchTimeStat(useTime);
        if (themes.isEmpty()) {
            // Reached on failure as well as on an empty reply.
            mListener.onCompatFragmentThemeFetchNoData();
        }

        // 统计这批图片: 全部结束后上报耗时和成功率
        mFetchingImgs.clear();
        // Posters count only when shown, because addPosters skips them otherwise and their loads
        // would never end the batch.
        if (mShowPosters) {
            for (RemotePkgInfo poster : posters) {
                mFetchingImgs.add(poster.mImgUrl);
            }
        }
        for (ThemeInfo theme : themes) {
            mFetchingImgs.add(theme.mImgUrl);
        }
        // With 0 images, no load ever ends the batch, so no image stats are sent and the division
        // in onImageLoaded is never reached.
        mFetchImgCount = mFetchingImgs.size();
        mFetchImgSuccess = 0;
        mFetchImgStart = System.currentTimeMillis();
        // Items are added only after the tracking list is filled, so a load that ends during the
        // add call already finds its url listed.
        addPosters(posters);
        addThemes(themes);
    }

    @Override
    protected void onImageLoaded(String url, boolean isSuccess) {
        super.onImageLoaded(url, isSuccess);
        // remove drops one matching entry, so a url listed twice needs two ends; urls outside the
        // batch, such as local items or the ad, are ignored.
        if (mFetchingImgs.remove(url)) {
            if (isSuccess) {
                mFetchImgSuccess++;
            }
            // Example: 4 images with 3 loaded gives 3 * 100 / 4 = 75; integer division rounds
            // down, so 2 of 3 gives 66.
            if (mFetchingImgs.isEmpty() && mListener != null) {
                mListener.onCompatFragmentThemeImgFetchStat(
                        (int) (System.currentTimeMillis() - mFetchImgStart),
                        mFetchImgSuccess * 100 / mFetchImgCount);
            }
        }
    }

    private void addPosters(ArrayList<RemotePkgInfo> posters) {
        // Skipped when posters are hidden or the view does not exist yet.
        if (!mShowPosters || mPosterList == null) {
            return;
        }
        for (final RemotePkgInfo info : posters) {
            // The poster layout's root must be an ImageView, or the cast fails.
            ImageView view = (ImageView) inflateItem(R.layout.theme_item_poster, mPosterList);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The click passes the poster's install source, not its image url.
                        mListener.onCompatFragmentSuggestPosterClick(info.mData);
                    }
                }
            });
            // Null options fall back to the defaults set in ImageLoaderWrapper.init.
            ImageLoaderWrapper.postDisplayTask(info.mImgUrl, view, mImageLoadingListener, null);
        }
    }

    private void addThemes(ArrayList<ThemeInfo> themes) {
        if (mThemeList == null) {
            return;
        }
        for (final ThemeInfo theme : themes) {
            View view = inflateItem(R.layout.theme_item_theme, mThemeList);
            TextView name = (TextView) view.findViewById(R.id.theme_name);
            name.setText(theme.mName);
            // The name is set even when hidden, so only the visibility changes.
            name.setVisibility(mShowNames ? View.VISIBLE : View.GONE);
            // 当前主题加粗
            boolean isCurrent = !TextUtils.isEmpty(mCurrentTheme) && TextUtils.equals(mCurrentTheme, theme.mPkgName);
            name.setTypeface(null, isCurrent ? Typeface.BOLD : Typeface.NORMAL);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onCompatFragmentThemeClick(theme);
                    }
                }
            });
            // The load ends in onImageLoaded through the shared listener.
            ImageLoaderWrapper.postDisplayTask(theme.mImgUrl,
                    (ImageView) view.findViewById(R.id.theme_img), mImageLoadingListener, null);
        }
    }
}
