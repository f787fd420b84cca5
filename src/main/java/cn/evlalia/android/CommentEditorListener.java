/*
 * Submits the comment when the keyboard's Done action fires and consumes it; other editor actions
 * return false, so the TextView handles them normally.
 */
package cn.evlalia.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CommentEditorListener implements TextView.OnEditorActionListener {

    final CommentActivity activity; 
    
    CommentEditorListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitComment();
            return true;
        }
        return false;
    }
}
