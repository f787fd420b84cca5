/*
 * Starts RegisterActivity through the owning ProfileFragment on each click of the logged-out
 * register button. The click is skipped when the fragment has no host activity.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.evlalia.android.RegisterActivity;

class RegisterClickListener implements View.OnClickListener {

    final ProfileFragment owner;

    RegisterClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = owner.getHostActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, RegisterActivity.class);
            owner.startActivity(intent);
        }
    }

}
