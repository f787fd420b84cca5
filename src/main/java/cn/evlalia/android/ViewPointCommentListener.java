/*
 * Opens CommentActivity for the viewpoint shown in ViewPointDetailActivity, passing its id and
 * current comment count as extras. activity.viewpoint must already be loaded, because its count is
 * read on every click.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

/**
 * 评论点击监听
 */
class ViewPointCommentListener implements View.OnClickListener
{
	final ViewPointDetailActivity activity;
	ViewPointCommentListener(ViewPointDetailActivity activity){
		this.activity = activity;

	}
	public void onClick(View view)
	{
		Intent intent = new Intent(activity.getBaseContext(), CommentActivity.class);
		intent.putExtra("cn.evlalia.android.intent.extra_comment_count", activity.viewpoint.getCommentCount());		
		intent.putExtra("cn.evlalia.android.intent.extra_viewpoint_id", activity.viewpointId);
		activity.startActivity(intent);
	}
}
