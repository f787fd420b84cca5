package cn.evlalia.android;

import android.view.KeyEvent;
import android.widget.TextView;

class ResetEditorListener implements android.widget.TextView.OnEditorActionListener
{
    final ResetPasswordActivity activity;

    ResetEditorListener(ResetPasswordActivity resetpasswordactivity)
    {
        activity = resetpasswordactivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // Action id 6 equals EditorInfo.IME_ACTION_DONE; only that action submits the reset.
        if (i == 6)
        {
            activity.submitReset();
            return true;
        } else
        {
            return false;
        }
    }
}
