/*
 * Builds, fills and shows a title-less dialog in a single call. The constructor is private, so
 * show is the only way to get one.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.R;

/**
 * The loading dialog: a spinner with a message.
 */
public class ProgressHUD extends Dialog {
    private ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // Must come before setContentView, or Android throws because content was already added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_hud);
        ((ProgressBar) dialog.findViewById(R.id.spinner)).setIndeterminate(indeterminate);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        // A cancelable dialog closes with Back, which calls cancelListener. A null listener is
        // allowed.
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        // Returned already showing, so the caller should keep it to dismiss later.
        return dialog;
    }
}
