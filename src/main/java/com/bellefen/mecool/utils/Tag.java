package com.bellefen.mecool.utils;

/**
 * Private identifiers to differentiate widgets of different kind.
 */
public final class Tag {
    /**
     * These are compared as plain strings, so each value must stay distinct.
     */
    public static final String LIST = "list";
    public static final String PIP = "pip";
    public static final String SEAMLESS = "seamless";
}
