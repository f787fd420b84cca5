package cn.evlalia.android;

import android.view.View;

/**
 * Hides the filter options panel.
 */
class FilterClearClickListener implements android.view.View.OnClickListener {
    final FilterActivity activity;

    @Override
    public void onClick(View v) {
        activity.animatePanel(false);
    }

    FilterClearClickListener(FilterActivity activity) {
        this.activity = activity;
    }
}
