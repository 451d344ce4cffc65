// Stand-in for OkGo 2.x (com.lzy.okgo.request.GetRequest): a GET whose text parameters go URL-encoded into the query string.
package com.lzy.okgo.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Request;

public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(buildUrl()).get().tag(tag).build();
    }

    /** Appends the text parameters to the URL, after "&" when it already has a query, else after "?". */
    String buildUrl() {
        if (params.urlParamsMap.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        int q = url.indexOf('?');
        if (q < 0) {
            sb.append('?');
        } else if (q != url.length() - 1 && !url.endsWith("&")) {
            sb.append('&');
        }
        boolean first = true;
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
