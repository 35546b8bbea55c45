/*
 * Fixed build values exposed through static getters; because DEBUG is false, isDebug always
 * returns false.
 */
package com.bellefen.mecool.base;

/**
 * Build profile: log tag, version, channel and the debug switch.
 */
public class Profile {
    public static final String TAG = "MeCool";
    /**
     * Version name and version code are separate constants, so a release must change both
     * together.
     */
    private static final String VERSION_NAME = "1.0.19.46";
    private static final int VERSION_CODE = 46;
    private static final String CHANNEL = "google";
    private static final boolean DEBUG = false;

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static boolean isDebug() {
        return DEBUG;
    }
}
