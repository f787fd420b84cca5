/*
 * Callback for footer refresh events, given the PullToRefreshView that raised them.
 */
package cn.evlalia.android.views;

public interface OnFooterRefreshListener {
    void onFooterChanged(PullToRefreshView view);
}
