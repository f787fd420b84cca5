package cn.evlalia.android;

import android.view.View;

/**
 * Bound per row. position is fixed at creation and forwarded to selectItem.
 */
class FilterOptionClickListener implements View.OnClickListener {

    final FilterActivity activity;
    final int position;
    
    FilterOptionClickListener(FilterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.selectItem(position);
    }
}
