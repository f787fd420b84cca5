/*
 * Chooses whether SlidingTitleBar places content below its bar or overlays it.
 */
package cn.evlalia.android.cache;

public enum BannerPosition {
    OVERLAY, BELOW
}
