package cn.evlalia.android.views;

import android.support.v4.view.ViewCompat;

class FooterTranslationRunnable implements Runnable {
    final PullToRefreshView view;
    final int offset;

    FooterTranslationRunnable(PullToRefreshView view, int offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Passes the same offset to am.a for this view, its footer and its list.
        ViewCompat.setLayerType(view, offset, null);
        ViewCompat.setLayerType(view.footerView, offset, null);
        ViewCompat.setLayerType(view.listView, offset, null);
    }
}
