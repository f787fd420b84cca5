package cn.evlalia.android.views;

public interface OnFooterRefreshListener {
    /**
     * Receives the PullToRefreshView whose refresh state changed.
     */
    void onHeaderChanged(PullToRefreshView view);
}
