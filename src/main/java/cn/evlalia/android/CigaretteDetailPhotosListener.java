/*
 * Opens PhotoPagerActivity with the detail's photo sets as an extra. The cast selects the
 * Serializable putExtra overload and throws ClassCastException if the object is not serializable;
 * detail must already be set.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class CigaretteDetailPhotosListener implements View.OnClickListener {

	final CigaretteDetailActivity activity;
	
	CigaretteDetailPhotosListener(CigaretteDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity.getBaseContext(), PhotoPagerActivity.class);
		intent.putExtra("cn.evlalia.android.intent.extra_taged_photos", (Serializable)activity.detail.getPhotoSets());
		activity.startActivity(intent);
	}
}
