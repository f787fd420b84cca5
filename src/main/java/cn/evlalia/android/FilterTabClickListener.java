package cn.evlalia.android;

import android.view.View;

/**
 * Bound per tab. position is fixed at creation and forwarded to selectTab.
 */
class FilterTabClickListener implements View.OnClickListener {

    final FilterActivity activity;
    final int position;
    
    FilterTabClickListener(FilterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(position);
    }
}
