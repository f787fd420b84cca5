package cn.evlalia.android.views;

public interface OnHeaderRefreshListener {

    /**
     * Receives the PullToRefreshView whose refresh state changed.
     */
    void onFooterChanged(PullToRefreshView view);

}
