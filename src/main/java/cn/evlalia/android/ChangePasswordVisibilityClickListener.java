/*
 * Click handler that toggles password visibility on the owning ChangePasswordActivity on each
 * click; it holds no state itself.
 */
package cn.evlalia.android;

import android.view.View;

class ChangePasswordVisibilityClickListener implements View.OnClickListener {

    final ChangePasswordActivity activity;
    
    ChangePasswordVisibilityClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePasswordVisibility();
    }
}
