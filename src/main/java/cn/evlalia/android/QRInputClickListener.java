/*
 * Submits the entered code through QRInputActivity.submitCode, the same entry point the keyboard
 * Done action uses.
 */
package cn.evlalia.android;

import android.view.View;

class QRInputClickListener implements android.view.View.OnClickListener
{
    final QRInputActivity activity;

    QRInputClickListener(QRInputActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.submitCode();
    }
}
