// Stand-in for the Hyphenate IM SDK (com.hyphenate.EMCallBack): result callback of asynchronous IM calls.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
