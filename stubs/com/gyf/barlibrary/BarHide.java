// Stand-in for ImmersionBar 2.x BarHide: which system bars to hide.
package com.gyf.barlibrary;

/**
 * Only FLAG_HIDE_BAR here; the real enum has more constants.
 */
public enum BarHide {
    FLAG_HIDE_BAR
}
