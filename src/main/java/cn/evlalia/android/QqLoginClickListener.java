/*
 * Click handler that starts QQ login through the login screen's startQqLogin.
 */
package cn.evlalia.android;

import android.view.View;

class QqLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    @Override
    public void onClick(View v) {
        activity.startQqLogin();
    }

    QqLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }
}
