/*
 * Builds and shows a retry dialog as soon as it is constructed; the back key cannot dismiss it,
 * and its single button stays disabled through a 60-second countdown. Each second the timer
 * relabels the button with the seconds left, and when it finishes it enables the button with the
 * retry label. A click cancels the timer and passes the stored requestType to the listener.
 */
package com.gd.platform.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

import com.gd.utils.ResLoader;

/**
 * @describe 错误重试提示
 */
public class GDRetryTips {
    private Context context;
    private Dialog dialog;
    public CountDownTimer mCountDownTimer;
    private Button positiveButton;
    private onClickListener clickListener;
    private int requestType;

    public GDRetryTips(Context context, int requestType) {
        this.context = context;
        this.requestType = requestType;
        // Must run before init, which starts mCountDownTimer right after showing the dialog.
        initTimer();
        init();
    }

    private void init() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.create();
        builder.setCancelable(false);

        builder.setMessage(ResLoader.getString(context, "gd_retry_error_msg"));
        builder.setPositiveButton("0", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                if (clickListener != null) {
                    clickListener.onClick(requestType);
                }
            }
        });
        dialog = builder.create();
        dialog.show();
        // The button exists only after the dialog is shown, so it is fetched here, before the
        // timer callbacks use it.
        positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setEnabled(false);
        mCountDownTimer.start();
    }

    private void initTimer() {
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, e.g. 42500 ms shows "42s".
                positiveButton.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                positiveButton.setEnabled(true);
                positiveButton.setText(ResLoader.getString(context, "gd_retry_btn"));
            }
        };

    }

    public interface onClickListener {
        void onClick(int requestType);
    }

    /**
     * Returns this for chaining. The listener is read at click time, so it works even though it is
     * set after the dialog is already showing.
     */
    public GDRetryTips setClickListener(onClickListener cl) {
        clickListener = cl;
        return this;
    }
}
