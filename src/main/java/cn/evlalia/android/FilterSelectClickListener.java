package cn.evlalia.android;

import android.view.View;

/**
 * Sets pendingItem before opening the options panel. FilterValueClearClickListener later compares
 * its own position against it.
 */
class FilterSelectClickListener implements android.view.View.OnClickListener {
    final FilterActivity activity;
    final int position;

    @Override
    public void onClick(View v) {
        activity.pendingItem = position;
        activity.populateOptions(position);
        activity.animatePanel(true);
    }

    FilterSelectClickListener(FilterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
