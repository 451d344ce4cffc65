/*
 * Contract to show a progress dialog, plainly, by resource id or by message with a cancel flag,
 * and to hide it again.
 */
package com.fendenix.mu.inter;

import android.app.ProgressDialog;

/**
 * 显示 dialog 的接口
 */
public interface DialogControl {
    ProgressDialog showWaitDialog();

    ProgressDialog showWaitDialog(int resid);

    ProgressDialog showWaitDialog(String message, boolean isCancel);

    ProgressDialog showWaitDialog2(String message, boolean isCancel);

    void hideWaitDialog();
}
