package com.fendenix.mu;

/**
 * 应用配置: the server address that every API and H5 call starts from.
 */
public class AppConfig {

    /**
     * Base URL of the server, with no trailing slash. Not final: it is set from the host array
     * (entry 1) when the app starts, and SplashActivity sets it again before its first request.
     */
    public static String MAIN_URL = "";
}
