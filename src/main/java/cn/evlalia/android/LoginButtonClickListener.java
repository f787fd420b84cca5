package cn.evlalia.android;

import android.view.View;

/**
 * Starts Weibo authorization.
 */
class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    @Override
    public void onClick(View v) {
        activity.startWeiboAuthorize();
    }

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }
}
