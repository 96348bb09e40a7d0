/*
 * Gives compile-time strings for channel and key, and derives the login, log and event endpoints
 * from one host.
 */
package com.vellalia.sdk;

/**
 * Channel, key and tracking server addresses. The host is read once, when this class loads, from
 * the system property leyo.host.
 */
public class Contants {
    public static final String CHANNEL = "YOUR_CHANNEL";
    public static final String LEYO_KEY = "YOUR_LEYO_KEY";

    /**
     * Read in the class initialiser, so setting leyo.host after Contants has loaded changes
     * nothing. CHANNEL and LEYO_KEY are constants the compiler copies into callers, so reading
     * them does not load the class.
     */
    private static final String LEYO_HOST = System.getProperty("leyo.host", "http://YOUR_LEYO_HOST");
    public static final String LEYO_LOGIN_URL = LEYO_HOST + "/login";
    public static final String LEYO_LOG_URL = LEYO_HOST + "/log";
    public static final String LEYO_EVENT_URL = LEYO_HOST + "/event";
}
