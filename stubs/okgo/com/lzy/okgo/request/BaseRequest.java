// Stand-in for OkGo 2.x (com.lzy.okgo.request.BaseRequest): the chained builder shared by GET and POST, and its execution over OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.DEFAULT;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest params(String key, int value) {
        params.put(key, value);
        return this;
    }

    public BaseRequest params(String key, File file) {
        params.put(key, file);
        return this;
    }

    public BaseRequest params(HttpParams httpParams) {
        params.put(httpParams);
        return this;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Kept for the caller's sake; every request goes to the network. */
    public BaseRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** Builds the OkHttp request for this method, URL and parameters. */
    protected abstract Request generateRequest();

    /**
     * Sends the request asynchronously. The callback gets onSuccess for a 2xx answer whose body it
     * could convert, and onError otherwise, always on the main thread. Nothing is delivered once
     * the request's tag has been cancelled.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        Call call = okGo.getOkHttpClient().newCall(generateRequest());
        okGo.addPendingCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                try {
                    T data = callback.convertResponse(response);
                    deliverSuccess(callback, data, call, response);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverSuccess(final AbsCallback<T> callback, final T data, final Call call, final Response response) {
        OkGo.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (OkGo.getInstance().finishCall(call)) {
                    callback.onSuccess(data, call, response);
                }
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (OkGo.getInstance().finishCall(call)) {
                    callback.onError(call, response, e);
                }
            }
        });
    }
}
