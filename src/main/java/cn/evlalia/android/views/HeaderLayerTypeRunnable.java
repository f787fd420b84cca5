package cn.evlalia.android.views;

import android.support.v4.view.ViewCompat;

class HeaderLayerTypeRunnable implements Runnable {
    final PullToRefreshView view;
    final int layerType;

    HeaderLayerTypeRunnable(PullToRefreshView view, int layerType) {
        this.view = view;
        this.layerType = layerType;
    }

    @Override
    public void run() {
        // Gives this view, its header and its list the same layer type.
        ViewCompat.setLayerType(view, layerType, null);
        ViewCompat.setLayerType(view.headerView, layerType, null);
        ViewCompat.setLayerType(view.listView, layerType, null);
    }
}
