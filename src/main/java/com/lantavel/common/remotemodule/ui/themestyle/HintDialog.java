/*
 * A dialog without a window title, whose own layout shows the title, the message and two buttons.
 * The setters only fill those views and attach click handlers.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lantavel.common.remotemodule.R;

/**
 * A small popup: title, message, an OK and a cancel button.
 */
public class HintDialog extends Dialog {
    private TextView mTvTitle;
    private TextView mTvMessage;
    private Button mBtnOk;
    private Button mBtnCancel;

    public HintDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hint_dialog);
        mTvTitle = (TextView) findViewById(R.id.hint_title);
        mTvMessage = (TextView) findViewById(R.id.hint_message);
        mBtnOk = (Button) findViewById(R.id.hint_yes);
        mBtnCancel = (Button) findViewById(R.id.hint_no);
    }

    /**
     * With no window title bar, the title goes into the layout's own title view instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    /**
     * The listener replaces any earlier one; the dialog does not dismiss itself on click unless
     * the listener does.
     */
    public void setCancelButton(String text, View.OnClickListener listener) {
        mBtnCancel.setText(text);
        mBtnCancel.setOnClickListener(listener);
    }

    public void setOkButton(String text, View.OnClickListener listener) {
        mBtnOk.setText(text);
        mBtnOk.setOnClickListener(listener);
    }
}
