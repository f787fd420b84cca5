package cn.evlalia.android;

import android.view.View;

class CheckinDialogClickListener implements View.OnClickListener {

	final CheckinActivity activity;
	
	CheckinDialogClickListener(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Dialog 8 must be handled by the activity's onCreateDialogFragment.
		activity.showDialogFragment(8);
	}
}
