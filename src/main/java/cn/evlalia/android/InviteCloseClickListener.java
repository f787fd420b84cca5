/*
 * Click handler that leaves the invite screen for the check-in screen, but only when
 * ApiErrors.checkLogin returns true; otherwise nothing happens.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

import cn.evlalia.android.data.ApiErrors;

class InviteCloseClickListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteCloseClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ApiErrors.checkLogin(activity)) {
            Intent intent = new Intent(activity, CheckinActivity.class);
            activity.startActivity(intent);
            // Finishing removes the invite screen, so going back from check-in does not return to
            // it.
            activity.finish();
        }
    }
}
