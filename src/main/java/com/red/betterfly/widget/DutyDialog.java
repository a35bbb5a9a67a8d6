/*
 * Disclaimer dialog that back and outside taps cannot dismiss, so the user must press a button.
 * setYesOnclickListener and setNoOnclickListener attach the positive and negative buttons with a
 * caller-given label and callback; as with any AlertDialog, pressing a button also closes the
 * dialog.
 */
package com.red.betterfly.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DutyDialog extends AlertDialog {
    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public DutyDialog(Context context) {
        super(context);
        setTitle("免责声明");
        setMessage("本应用播放的视频和网页均来自您本地或第三方，与本应用无关。");
        setCancelable(false);
    }

    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
        setButton(BUTTON_NEGATIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNoClick();
            }
        });
    }
}
