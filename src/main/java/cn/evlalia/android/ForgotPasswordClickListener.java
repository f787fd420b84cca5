/*
 * Click handler on the login screen that opens the password reset screen through an explicit
 * intent built from the activity's base context.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), ResetPasswordActivity.class);
        activity.startActivity(intent);
    }

    ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }
}
