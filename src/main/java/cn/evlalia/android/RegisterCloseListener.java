package cn.evlalia.android;

import android.view.View;

class RegisterCloseListener implements android.view.View.OnClickListener
{
    final RegisterActivity activity;

    RegisterCloseListener(RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }

    /**
     * This click submits the registration form, the same as the Done action.
     */
    public void onClick(View view)
    {
        activity.submitRegister();
    }
}
