/*
 * Opens CommentActivity for the cigarette shown, passing the comment count and cigarette id as
 * extras. It reads activity.detail without a null check, so it relies on the detail having loaded
 * before the click.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

class CigaretteDetailCommentListListener implements View.OnClickListener {

	final CigaretteDetailActivity activity;
	
	CigaretteDetailCommentListListener(CigaretteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity.getBaseContext(), CommentActivity.class);
		intent.putExtra("cn.evlalia.android.intent.extra_comment_count", activity.detail.getCommentCount());
		intent.putExtra("cn.evlalia.android.intent.extra_cigarette_id", activity.cigaretteId);
		activity.startActivity(intent);
	}
}
