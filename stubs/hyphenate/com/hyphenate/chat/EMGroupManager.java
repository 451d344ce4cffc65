// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat.EMGroupManager): the app has no groups, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
