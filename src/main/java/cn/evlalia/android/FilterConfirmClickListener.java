/*
 * Finishes the filter screen. It returns the newly built Filter with RESULT_OK only when that
 * filter differs from activity.filterParams by equals; an unchanged filter finishes with
 * RESULT_CANCELED and no data. For example, confirming without any edits yields RESULT_CANCELED.
 */
package cn.evlalia.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.evlalia.android.model.Filter;

class FilterConfirmClickListener implements View.OnClickListener {

    final FilterActivity activity;
    
    FilterConfirmClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Filter filter = activity.buildParams();
        if(!filter.equals(activity.filterParams)) {
            final Intent intent = new Intent();
            intent.putExtra("cn.evlalia.android.intent.extra_adv_filters", filter);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }
}
