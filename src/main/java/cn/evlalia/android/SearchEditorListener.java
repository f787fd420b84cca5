package cn.evlalia.android;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorListener
    implements android.widget.TextView.OnEditorActionListener
{
    final SearchActivity activity;

    SearchEditorListener(SearchActivity searchactivity)
    {
        activity = searchactivity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH; other actions are left unconsumed.
        if(actionId == 3){
            activity.submitSearch();
            return true;
        } else{
            return false;
        }
    }
}
