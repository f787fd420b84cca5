/*
 * Connects the registration form's keyboard to RegisterActivity.submitRegister, the same call the
 * submit button makes. Pressing Done and tapping the button therefore follow one path. Returning
 * true marks Done as consumed.
 */
package cn.evlalia.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class RegisterEditorListener implements android.widget.TextView.OnEditorActionListener
{
    final RegisterActivity activity;

    RegisterEditorListener(RegisterActivity activity)
    {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        // Only Done submits; other actions go to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            activity.submitRegister();
            return true;
        } else
        {
            return false;
        }
    }
}
