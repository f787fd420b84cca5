/*
 * Click handler that forwards a tap to the invite screen's shareToWeChatSession.
 */
package cn.evlalia.android;

import android.view.View;

class InviteWechatClickListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteWechatClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareToWeChatSession();
    }
}
