/*
 * Callback for header refresh events, given the PullToRefreshView that raised them.
 */
package cn.evlalia.android.views;

public interface OnHeaderRefreshListener {

    void onHeaderChanged(PullToRefreshView view);

}
