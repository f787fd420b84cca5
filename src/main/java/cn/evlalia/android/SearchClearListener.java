/*
 * Empties the search input on click; unlike the QR clear button, it does not request focus
 * afterwards.
 */
package cn.evlalia.android;

import android.view.View;

class SearchClearListener implements android.view.View.OnClickListener
{
    final SearchActivity activity;

    SearchClearListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.searchInput.setText("");
    }
}
