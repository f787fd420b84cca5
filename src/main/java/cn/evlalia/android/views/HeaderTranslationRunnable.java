package cn.evlalia.android.views;

import android.support.v4.view.am;

class HeaderTranslationRunnable implements Runnable {
    final PullToRefreshView view;
    final int offset;

    HeaderTranslationRunnable(PullToRefreshView view, int offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void run() {
        // Passes the same offset to am.a for this view, its footer and its list.
        am.a(view, offset, null);
        am.a(view.footerView, offset, null);
        am.a(view.listView, offset, null);
    }
}
