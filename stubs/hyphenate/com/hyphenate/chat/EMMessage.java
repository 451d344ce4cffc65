// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMMessage), reduced to a text message: sender, receiver, text, time.
package com.hyphenate.chat;

public class EMMessage {
    private final String from;
    private final String to;
    private final String text;
    private final long time;

    public EMMessage(String from, String to, String text, long time) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    /** Milliseconds since the epoch at which it was sent. */
    public long getMsgTime() {
        return time;
    }
}
