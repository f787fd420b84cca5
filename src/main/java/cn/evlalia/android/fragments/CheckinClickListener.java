/*
 * Starts CheckinActivity from the owning ProfileFragment on each click. It does nothing when the
 * fragment has no host activity to build the intent from.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.evlalia.android.CheckinActivity;

class CheckinClickListener implements View.OnClickListener {

    final ProfileFragment owner;

    CheckinClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = owner.getHostActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, CheckinActivity.class);
            // The activity is started through the fragment, not the activity.
            owner.startActivity(intent);
        }
    }

}
