/*
 * Click handler that submits the comment through the cigarette comment screen's postComment.
 */
package cn.evlalia.android;

import android.view.View;

class PostCommentClickListener implements android.view.View.OnClickListener {
    final PostCigaretteCommentActivity activity;

    @Override
    public void onClick(View v) {
        activity.postComment();
    }

    PostCommentClickListener(PostCigaretteCommentActivity activity) {
        this.activity = activity;
    }
}
