/*
 * Centered loading dialog with an optional message: the constructor builds the window once, and
 * the show overloads fill in the message before showing it.
 */
package com.tortalor.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortalor.staff.R;

public class LoadDialog extends Dialog {
    private Context mContext;
    private TextView mMessageTv;

    public LoadDialog(Context context) {
        super(context, R.style.LoadingDialog);
        mContext = context;
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.view_progress_dialog);
        mMessageTv = (TextView) findViewById(R.id.tv_message);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // No dimming and full opacity, so the screen behind the dialog looks unchanged.
        lp.dimAmount = 0f;
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    public void show(int stringId) {
        show(mContext.getResources().getString(stringId));
    }

    public void show(String message) {
        // A null or empty message leaves the text view as it was, including any text from an
        // earlier show.
        if (!TextUtils.isEmpty(message)) {
            mMessageTv.setVisibility(View.VISIBLE);
            mMessageTv.setText(message);
        }
        show();
    }
}
