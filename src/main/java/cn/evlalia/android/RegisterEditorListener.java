package cn.evlalia.android;

import android.view.KeyEvent;
import android.widget.TextView;

class RegisterEditorListener implements android.widget.TextView.OnEditorActionListener
{
    final RegisterActivity activity;

    RegisterEditorListener(RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // Action id 6 is EditorInfo.IME_ACTION_DONE; only it submits, and others go to default
        // handling.
        if (i == 6)
        {
            activity.submitRegister();
            return true;
        } else
        {
            return false;
        }
    }
}
