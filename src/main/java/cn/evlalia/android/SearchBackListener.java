/*
 * Leaves the search screen reporting RESULT_CANCELED, so a screen that started it for a result can
 * tell the user backed out.
 */
package cn.evlalia.android;

import android.app.Activity;
import android.view.View;

class SearchBackListener implements android.view.View.OnClickListener
{
    final SearchActivity activity;

    SearchBackListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
