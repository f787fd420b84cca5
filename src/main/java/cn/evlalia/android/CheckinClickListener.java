/*
 * Forwards each click to CheckinActivity.sendCheckin, holding only a reference to that activity.
 */
package cn.evlalia.android;

import android.view.View;

class CheckinClickListener implements View.OnClickListener {

	final CheckinActivity activity;
	
	CheckinClickListener(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendCheckin();
	}
}
