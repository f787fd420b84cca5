/*
 * Hands a click straight to StoreConfirmActivity.submitOrder, ignoring which view was clicked.
 */
package cn.evlalia.android;

import android.view.View;

class OnConfirmClickListener implements View.OnClickListener
{
    final StoreConfirmActivity activity;

    OnConfirmClickListener(StoreConfirmActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.submitOrder();
    }
}
