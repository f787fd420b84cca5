/*
 * Closes the regulation screen, then posts the integer 1 on the default bus under the
 * store_switch_tab tag for that tag's subscribers.
 */
package cn.evlalia.android;

import android.view.View;

import com.squareup.otto.Bus;

class OnRegulationCloseClickListener implements View.OnClickListener
{
    final StoreRegulationActivity activity;

    OnRegulationCloseClickListener(StoreRegulationActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
        // finish only schedules teardown, so this post still runs within the same click.
        Bus.getDef().post(Integer.valueOf(1), "store_switch_tab");
    }
}
