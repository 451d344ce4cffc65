// Stand-in for OkGo 2.x (com.lzy.okgo.OkGo): entry point, shared OkHttpClient, tag cancelling, main-thread delivery.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo sInstance;

    private final OkHttpClient mOkHttpClient;
    private final List<Call> mPendingCalls = new ArrayList<>();
    private Handler mDelivery;

    private OkGo() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkGo getInstance() {
        if (sInstance == null) {
            sInstance = new OkGo();
        }
        return sInstance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Cancels every pending request whose tag equals the given one; none of them delivers a
     * callback afterwards. Requests started later with the same tag run normally.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (mPendingCalls) {
            Iterator<Call> it = mPendingCalls.iterator();
            while (it.hasNext()) {
                Call call = it.next();
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                    it.remove();
                }
            }
        }
    }

    /** Records a call as pending, so that cancelTag can reach it until its callback is delivered. */
    public void addPendingCall(Call call) {
        synchronized (mPendingCalls) {
            mPendingCalls.add(call);
        }
    }

    /** Removes a call from the pending list; false when it was cancelled and must deliver nothing. */
    public boolean finishCall(Call call) {
        synchronized (mPendingCalls) {
            return mPendingCalls.remove(call) && !call.isCanceled();
        }
    }

    /** Runs the runnable on the Android main thread. */
    public void runOnMain(Runnable runnable) {
        synchronized (this) {
            if (mDelivery == null) {
                mDelivery = new Handler(Looper.getMainLooper());
            }
        }
        mDelivery.post(runnable);
    }
}
