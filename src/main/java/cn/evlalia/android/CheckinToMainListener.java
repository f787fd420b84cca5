/*
 * Returns to MainActivity, clearing any activities above an existing instance rather than stacking
 * a new one, then posts the value 2 on the bus under "main_switch_tab" and finishes the check-in
 * screen.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

import com.squareup.otto.Bus;

class CheckinToMainListener implements View.OnClickListener {

	final CheckinActivity activity;
	
	CheckinToMainListener(CheckinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		Bus.getDef().post(Integer.valueOf(2), "main_switch_tab");
		activity.finish();
	}
}
