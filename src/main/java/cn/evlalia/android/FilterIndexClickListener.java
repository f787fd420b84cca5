package cn.evlalia.android;

import android.view.View;

/**
 * Bound per index entry. position is fixed at creation and forwarded to selectTab.
 */
class FilterIndexClickListener implements View.OnClickListener {

    final FilterActivity activity;
    final int position;
    
    FilterIndexClickListener(FilterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(position);
    }
}
