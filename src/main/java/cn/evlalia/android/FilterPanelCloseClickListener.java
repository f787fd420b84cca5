/*
 * Any click on the bound view calls animatePanel(false) on the FilterActivity passed in. The
 * clicked view itself is not used.
 */
package cn.evlalia.android;

import android.view.View;

/**
 * Hides the filter options panel.
 */
class FilterPanelCloseClickListener implements android.view.View.OnClickListener {
    final FilterActivity activity;

    @Override
    public void onClick(View v) {
        activity.animatePanel(false);
    }

    FilterPanelCloseClickListener(FilterActivity activity) {
        this.activity = activity;
    }
}
