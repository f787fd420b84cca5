package cn.evlalia.android;

import android.view.View;

class SearchFooterListener implements android.view.View.OnClickListener
{
    final SearchActivity activity;

    SearchFooterListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    @Override
    public void onClick(View v)
    {
        // Delegates to clearSearch; the footer holds no state itself.
        activity.clearSearch();
    }
}
