/*
 * Click handler that forwards a tap to the invite screen's shareToWeibo.
 */
package cn.evlalia.android;

import android.view.View;

class InviteWeiboClickListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteWeiboClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareToWeibo();
    }
}
