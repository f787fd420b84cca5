/*
 * Lets the keyboard's Done key submit the code through the same submitCode call as the button.
 * Returning true consumes Done, while false leaves other actions to default handling.
 */
package cn.evlalia.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class QRInputEditorActionListener implements TextView.OnEditorActionListener
{
    final QRInputActivity activity;

    QRInputEditorActionListener(QRInputActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            activity.submitCode();
            return true;
        }
        return false;
    }
}
