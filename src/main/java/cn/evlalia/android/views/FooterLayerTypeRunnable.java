package cn.evlalia.android.views;

import android.support.v4.view.ViewCompat;

class FooterLayerTypeRunnable implements Runnable {
    final PullToRefreshView view;
    final int layerType;

    FooterLayerTypeRunnable(PullToRefreshView view, int layerType) {
        this.view = view;
        this.layerType = layerType;
    }

    @Override
    public void run() {
        // Gives this view, its footer and its list the same layer type.
        ViewCompat.setLayerType(view, layerType, null);
        ViewCompat.setLayerType(view.footerView, layerType, null);
        ViewCompat.setLayerType(view.listView, layerType, null);
    }
}
