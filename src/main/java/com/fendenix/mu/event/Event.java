/*
 * Groups event payloads as nested static classes with public fields; an EventBus subscriber picks
 * an event by its parameter type. BeckoningListFragment uses BeckoningListEvent's pos as a list
 * index and sends its data to the server as a string. NotifyRefreshChatUIEvent has no fields, so
 * its type alone is the signal.
 */
package com.fendenix.mu.event;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class Event {
    public static class IndexEvent {
        public String userId;//用户id
        public int index;//页面索引
        public int action;//事件
        public Object object;
    }

    public static class NotifyRefreshChatUIEvent {

    }

    public static class BlackListEvent {
        public int data;
        public int pos;
    }

    public static class BeckoningListEvent {
        public int data;
        public int pos;
    }

    public static class DynamicEvent {
        public int index;//页面索引
        public int action;//事件
    }

    public static class MatchmakerEvent {
        public int index;//页面索引
        public int action;//事件
    }

    public static class MainEvent {
        public int action;//事件
    }

    public static class AreaUserListEvent {
        public int index;//页面索引
        public int action;//事件
    }

    public static class PayListEvent {
        public int action;//事件
    }

    public static class ClubActivityScrollEvent {
        public ScrollState scrollState;
    }
}
