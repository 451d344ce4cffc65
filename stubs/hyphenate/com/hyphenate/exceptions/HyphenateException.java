// Stand-in for the Hyphenate IM SDK (com.hyphenate.exceptions.HyphenateException): checked error of IM calls.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
