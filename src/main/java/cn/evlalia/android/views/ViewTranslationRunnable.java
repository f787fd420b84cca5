package cn.evlalia.android.views;

import android.support.v4.view.ViewCompat;

class ViewTranslationRunnable implements Runnable {
    final PullToRefreshView view;
    final int offset;

    ViewTranslationRunnable(PullToRefreshView view, int offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Passes the same offset to am.a for this view, its header and its list.
        ViewCompat.setLayerType(view, offset, null);
        ViewCompat.setLayerType(view.headerView, offset, null);
        ViewCompat.setLayerType(view.listView, offset, null);
    }
}
