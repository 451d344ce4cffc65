// Stand-in for OkGo 2.x (com.lzy.okgo.request.PostRequest): a POST sent form-urlencoded, or multipart/form-data when it carries a file.
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return new Request.Builder().url(url).post(buildBody()).tag(tag).build();
    }

    /**
     * Multipart when a file parameter was given; files that do not exist are left out. With no
     * file parameter, or nothing left to send as a part, the body is form-urlencoded.
     */
    RequestBody buildBody() {
        if (!params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            int parts = 0;
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
                parts++;
            }
            for (Map.Entry<String, File> e : params.fileParamsMap.entrySet()) {
                File file = e.getValue();
                if (file.isFile()) {
                    builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(guessMediaType(file), file));
                    parts++;
                }
            }
            if (parts > 0) {
                return builder.build();
            }
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return form.build();
    }

    private static MediaType guessMediaType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }
}
