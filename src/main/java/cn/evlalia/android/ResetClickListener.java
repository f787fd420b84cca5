/*
 * Calls ResetPasswordActivity.submitReset on click, the same method the Done key reaches through
 * ResetEditorListener.
 */
package cn.evlalia.android;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener
{
    final ResetPasswordActivity activity;

    ResetClickListener(ResetPasswordActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.submitReset();
    }
}
