// Stand-in for OkGo 2.x (com.lzy.okgo.cache.CacheMode): only the mode the app uses; requests always go to the network.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}
