package cn.evlalia.android;

import android.view.View;

class SearchClearHistoryListener implements android.view.View.OnClickListener
{
    final SearchActivity activity;

    SearchClearHistoryListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Delegates to clearHistory; the footer holds no state itself.
        activity.clearHistory();
    }
}
