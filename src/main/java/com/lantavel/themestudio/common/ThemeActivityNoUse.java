/*
 * Builds the same install hint dialog as the theme activity and schedules the same delayed check,
 * but has no layout, fragment or statistics. onCreate calls init, which sets up the dialog and
 * then initHandler. The handler routes MSG_CHECK_SUGGEST_PKG to checkSuggestPkg after 500 ms.
 * onDestroy cancels that pending message and dismisses the dialog if it is showing.
 */
package com.lantavel.themestudio.common;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.lantavel.common.remotemodule.ui.themestyle.HintDialog;

public class ThemeActivityNoUse extends Activity {

    private static final String TAG = ThemeActivity.class.getSimpleName();
    /**
     * Here the check waits 500 ms, compared with 400 ms in ThemeActivity.
     */
    private static final long CHECK_SUGGEST_PKG_DELAY = 500;
    private static final int MSG_CHECK_SUGGEST_PKG = 100; // 如未安装应用主包，弹出小弹窗
    private HintDialog mHintDlg = null;
    private Handler mUIHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUIHandler != null) {
            mUIHandler.removeMessages(MSG_CHECK_SUGGEST_PKG); // 退出前把它取消，防止退出后依然执行导致弹窗出现异常
        }
        // Dismissing a dialog that is still showing keeps it from outliving the destroyed
        // activity's window.
        if (mHintDlg != null && mHintDlg.isShowing()) {
            mHintDlg.dismiss();
        }
    }

    /**
     * The handler is started last, after mHintDlg exists, so the delayed check always runs with
     * the dialog already built.
     */
    private void init() {
        Resources res = getResources();
        mHintDlg = new HintDialog(this);
        mHintDlg.setTitle(res.getString(R.string.theme_hint_title));
        mHintDlg.setMessage(res.getString(R.string.theme_hint_install_keyboard));
        mHintDlg.setCancelButton(res.getString(R.string.theme_hint_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHintDlg.dismiss();
            }
        });
        mHintDlg.setOkButton(res.getString(R.string.theme_hint_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        initHandler();
    }

    /**
     * Same main-looper callback as in ThemeActivity: it handles only MSG_CHECK_SUGGEST_PKG and
     * returns false for anything else, so the Handler's own handleMessage sees those messages.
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

    private void checkSuggestPkg() {

    }


}
