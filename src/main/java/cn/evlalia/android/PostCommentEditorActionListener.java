/*
 * Editor action listener for the cigarette comment input that submits the comment when the
 * keyboard's Done action fires.
 */
package cn.evlalia.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PostCommentEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final PostCigaretteCommentActivity activity;

    @Override
    public boolean onEditorAction(TextView v, int action, KeyEvent event) {
        boolean handled = false;
        switch (action) {
            case EditorInfo.IME_ACTION_DONE: {
                activity.postComment();
                handled = true;
                break;
            }
        }
        // Returning false for any other action lets the system apply its default handling for it.
        return handled;
    }

    PostCommentEditorActionListener(PostCigaretteCommentActivity activity) {
        this.activity = activity;
    }
}
