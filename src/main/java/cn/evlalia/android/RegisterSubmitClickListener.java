/*
 * Calls RegisterActivity.submitRegister on click, the same method the Done key reaches through
 * RegisterEditorListener.
 */
package cn.evlalia.android;

import android.view.View;

class RegisterSubmitClickListener implements android.view.View.OnClickListener
{
    final RegisterActivity activity;

    RegisterSubmitClickListener(RegisterActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.submitRegister();
    }
}
