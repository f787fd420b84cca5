/*
 * Opens PostCigaretteCommentActivity for the current cigarette id, but only when
 * ApiErrors.checkLogin returns true; otherwise the click starts nothing.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

import cn.evlalia.android.data.ApiErrors;

class CigaretteDetailPostCommentListener implements View.OnClickListener {

	final CigaretteDetailActivity activity;
	
	CigaretteDetailPostCommentListener(CigaretteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(ApiErrors.checkLogin(activity)) {
			final Intent intent = new Intent(activity, PostCigaretteCommentActivity.class);
			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_id", activity.cigaretteId);
			activity.startActivity(intent);
		}
	}
}
