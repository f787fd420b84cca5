package cn.evlalia.android;

import android.view.View;

/**
 * Bound per row. position is fixed at creation and forwarded to selectCategory.
 */
class FilterCategoryClickListener implements View.OnClickListener {

    final FilterActivity activity;
    final int position;
    
    FilterCategoryClickListener(FilterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.selectCategory(position);
    }
}
