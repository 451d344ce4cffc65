package com.fendenix.mu.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框辅助类
 */
public class DialogHelp {

    /**
     * A spinner dialog with the message, not yet shown.
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setMessage(message);
        return waitDialog;
    }
}
