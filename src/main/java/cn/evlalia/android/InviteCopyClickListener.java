/*
 * Click handler that puts the invite's share URL on the system clipboard as plain text, then
 * confirms with a "link copied" toast.
 */
package cn.evlalia.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.evlalia.android.data.ToastUtils;

class InviteCopyClickListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteCopyClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // newPlainText takes the label first and the text second, so the title is only the clip's
        // label and the URL is what gets pasted.
        ClipData clip = ClipData.newPlainText(activity.shareTitle, activity.shareUrl);
        manager.setPrimaryClip(clip);
        ToastUtils.showToast(activity.getBaseContext(), "已复制链接到粘贴板");
    }
}
