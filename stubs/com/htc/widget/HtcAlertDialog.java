/*
 * Stand-in for the home screen's SDK (the home screen is not served by any registry): its alert
 * dialog, built on android.app.AlertDialog.
 */
package com.htc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class HtcAlertDialog extends AlertDialog {
    protected HtcAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final HtcAlertDialog mDialog;

        public Builder(Context context) {
            mDialog = new HtcAlertDialog(context);
        }

        public Builder setView(View view) {
            mDialog.setView(view);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mDialog.setIcon(icon);
            return this;
        }

        /** A null listener still closes the dialog when the button is pressed. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mDialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public HtcAlertDialog create() {
            return mDialog;
        }
    }
}
