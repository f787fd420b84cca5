/*
 * Click handler that calls submitComment on each click, the same submission the Done key triggers.
 */
package cn.evlalia.android;

import android.view.View;

class CommentSendClickListener implements View.OnClickListener {

    final CommentActivity activity;
    
    CommentSendClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitComment();
    }
}
