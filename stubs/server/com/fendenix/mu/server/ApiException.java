// Part of the stand-in for the app's PHP backend: a non-zero envelope code with its message.
package com.fendenix.mu.server;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;
    public final int code;
    public final Object data;

    public ApiException(int code, String msg) {
        this(code, msg, null);
    }

    public ApiException(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    public static ApiException fail(String msg) {
        return new ApiException(1, msg);
    }
}
