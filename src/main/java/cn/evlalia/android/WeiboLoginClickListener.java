/*
 * Click handler that starts Weibo authorization through the login screen's startWeiboAuthorize.
 */
package cn.evlalia.android;

import android.view.View;

class WeiboLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    @Override
    public void onClick(View v) {
        activity.startWeiboAuthorize();
    }

    WeiboLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }
}
