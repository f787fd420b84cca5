/*
 * From the store confirmation screen, a click opens AddressActivity with extra_modifying set to
 * true. This is the same intent AddressEditListener builds, and StoreConfirmActivity stays open
 * beneath it.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

class OnAddressClickListener implements View.OnClickListener
{
    final StoreConfirmActivity activity;

    OnAddressClickListener(StoreConfirmActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity.getBaseContext(), AddressActivity.class);
        intent.putExtra("cn.evlalia.android.intent.extra_modifying", true);
        activity.startActivity(intent);
    }
}
