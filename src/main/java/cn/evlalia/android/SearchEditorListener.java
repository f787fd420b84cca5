/*
 * Submits the search when the keyboard's Search action fires, calling SearchActivity.submitSearch
 * and returning true. Done is not handled here, so the field's IME option must be the search
 * action for the key to submit.
 */
package cn.evlalia.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener
    implements android.widget.TextView.OnEditorActionListener
{
    final SearchActivity activity;

    SearchEditorListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Only Search submits; other actions are left unconsumed.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            activity.submitSearch();
            return true;
        } else{
            return false;
        }
    }
}
