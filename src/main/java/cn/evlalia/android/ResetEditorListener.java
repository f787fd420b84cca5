/*
 * Lets the Done key on the password reset form call ResetPasswordActivity.submitReset, which the
 * reset button also uses. Returning true consumes Done, and false hands any other action back to
 * default handling.
 */
package cn.evlalia.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ResetEditorListener implements android.widget.TextView.OnEditorActionListener
{
    final ResetPasswordActivity activity;

    ResetEditorListener(ResetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        // Only the Done action submits the reset.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            activity.submitReset();
            return true;
        } else
        {
            return false;
        }
    }
}
