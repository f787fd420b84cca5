/*
 * Click handler that clears one filter item's value by passing null to setItemValue for its
 * position.
 */
package cn.evlalia.android;

import android.view.View;

class FilterValueClearClickListener implements android.view.View.OnClickListener {
    final FilterActivity activity;
    final int position;

    @Override
    public void onClick(View v) {
        activity.setItemValue(position, null);
        // The option list resets to its first entry only when the panel was last opened for this
        // same position.
        if (activity.pendingItem == position) {
            activity.optionList.selectItem(0, false);
        }
    }

    FilterValueClearClickListener(FilterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
}
