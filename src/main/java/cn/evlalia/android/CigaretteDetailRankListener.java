/*
 * Once ApiErrors.checkLogin passes, opens RankCigaretteActivity for a result, passing the
 * cigarette id and the existing scores when there are any.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

import cn.evlalia.android.data.ApiErrors;

class CigaretteDetailRankListener implements View.OnClickListener {

	final CigaretteDetailActivity activity;
	
	CigaretteDetailRankListener(CigaretteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(ApiErrors.checkLogin(activity)) {
			final Intent intent = new Intent(activity.getBaseContext(), RankCigaretteActivity.class);
			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_id", activity.cigaretteId);
			// Scores go in the order taste, appearance, cost-performance, e.g. {4, 3, 5}; a
			// missing or unscored detail sends no array.
			if(activity.detail != null && activity.detail.isScored()) {
				intent.putExtra("cn.evlalia.android.intent.extra_cigarette_ranks", new int[] {
						activity.detail.getTasteScore(),
						activity.detail.getAppearanceScore(),
						activity.detail.getCostPerformanceScore()
				});
			}
			// The result comes back to the activity's onActivityResult with request code 10086.
			activity.startActivityForResult(intent, 10086);
		}
	}
}
