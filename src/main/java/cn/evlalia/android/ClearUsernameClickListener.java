/*
 * Click handler that empties the login screen's username field and moves keyboard focus back to it
 * for retyping.
 */
package cn.evlalia.android;

import android.view.View;

class ClearUsernameClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ClearUsernameClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.usernameEdit.setText("");
        activity.usernameEdit.requestFocus();
    }
}
