/*
 * Click handler that forwards a tap to the invite screen's shareToWeChatTimeline.
 */
package cn.evlalia.android;

import android.view.View;

class InviteMomentsClickListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteMomentsClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareToWeChatTimeline();
    }
}
