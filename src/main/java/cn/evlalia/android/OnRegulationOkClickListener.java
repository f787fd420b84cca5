/*
 * Works like the close button but posts 0 instead of 1, so store_switch_tab subscribers can tell
 * the two exits apart.
 */
package cn.evlalia.android;

import android.view.View;

import com.squareup.otto.Bus;

class OnRegulationOkClickListener implements View.OnClickListener
{
    final StoreRegulationActivity activity;

    OnRegulationOkClickListener(StoreRegulationActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
        Bus.getDef().post(Integer.valueOf(0), "store_switch_tab");
    }
}
