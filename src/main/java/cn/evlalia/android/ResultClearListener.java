/*
 * Reopens SearchActivity from the results screen, flagged as coming from results but with no
 * search text extra. The reply is expected under request code 10085.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

class ResultClearListener implements android.view.View.OnClickListener
{
    final SearchResultActivity activity;

    ResultClearListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity.getBaseContext(), SearchActivity.class);
        intent.putExtra("cn.evlalia.android.intent.extra_search_from_result", true);
        activity.startActivityForResult(intent, 10085);
        // Passing 0 for both animations turns off the enter and exit transitions.
        activity.overridePendingTransition(0, 0);
    }
}
