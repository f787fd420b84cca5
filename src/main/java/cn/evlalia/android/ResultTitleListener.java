package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

class ResultTitleListener implements android.view.View.OnClickListener
{
    final SearchResultActivity activity;

    ResultTitleListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Reopens search pre-filled with the current keyword and flagged as coming from results;
        // request code 10085 is shared with the clear button.
        Intent intent = new Intent(activity.getBaseContext(), SearchActivity.class);
        intent.putExtra("cn.evlalia.android.intent.extra_search_text", activity.keyword);
        intent.putExtra("cn.evlalia.android.intent.extra_search_from_result", true);
        activity.startActivityForResult(intent, 10085);
        activity.overridePendingTransition(0, 0);
    }
}
