/*
 * Exposes show to WebView JavaScript, which displays the given text as a short toast on the
 * application context.
 */
package com.fendenix.mu.utils;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.fendenix.mu.AppContext;

public class JavaScriptInterface {
    @JavascriptInterface
    public void show(String s) {
        Toast.makeText(AppContext.getInstance(), s, Toast.LENGTH_SHORT).show();
    }
}
