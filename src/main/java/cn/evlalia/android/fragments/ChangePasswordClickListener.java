/*
 * Opens the change-password screen when its view is clicked. It does so only while the profile
 * fragment still has a host activity and ApiErrors.checkLogin returns true for that activity.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.evlalia.android.ChangePasswordActivity;
import cn.evlalia.android.data.ApiErrors;

class ChangePasswordClickListener implements View.OnClickListener {

    final ProfileFragment owner;

    ChangePasswordClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = owner.getHostActivity();
        if (activity != null) {
            // When checkLogin returns false, the click has no further effect here.
            if (ApiErrors.checkLogin(activity)) {
                Intent intent = new Intent(activity, ChangePasswordActivity.class);
                owner.startActivity(intent);
            }
        }
    }

}
