/*
 * Empties the code input and puts focus back on it, so the user can type a new code straight away.
 */
package cn.evlalia.android;

import android.view.View;

class QRInputClearListener implements View.OnClickListener
{
    final QRInputActivity activity;

    QRInputClearListener(QRInputActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.codeInput.setText("");
        activity.codeInput.requestFocus();
    }
}
