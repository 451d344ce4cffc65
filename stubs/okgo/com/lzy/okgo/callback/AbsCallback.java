// Stand-in for OkGo 2.x (com.lzy.okgo.callback.AbsCallback): converts the response off the main thread, then reports on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Called on a background thread with a 2xx response; its result goes to onSuccess. */
    public abstract T convertResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** Called on a network failure, a non-2xx answer or a failed conversion; response is null when none came. */
    public void onError(Call call, Response response, Exception e) {
    }
}
