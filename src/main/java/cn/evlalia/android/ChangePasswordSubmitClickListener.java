/*
 * Click handler that forwards every click on its view to submitChange, the same call the Done key
 * triggers.
 */
package cn.evlalia.android;

import android.view.View;

class ChangePasswordSubmitClickListener implements View.OnClickListener {

    final ChangePasswordActivity activity;
    
    ChangePasswordSubmitClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitChange();
    }
}
