/*
 * On each click, asks the check-in activity to show dialog id 8 through showDialogFragment.
 */
package cn.evlalia.android;

import android.view.View;

class CheckinRulesClickListener implements View.OnClickListener {

	final CheckinActivity activity;
	
	CheckinRulesClickListener(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialogFragment(8);
	}
}
