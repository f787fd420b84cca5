/*
 * On each click, posts the value 2 on "main_switch_tab" at once, then 2 on "store_switch_tab"
 * after a 300L delay.
 */
package cn.evlalia.android.fragments;

import android.view.View;

import com.squareup.otto.Bus;

class SwitchTabClickListener implements View.OnClickListener {

    final ProfileFragment owner;

    SwitchTabClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Bus.getDef().post(Integer.valueOf(2), "main_switch_tab");
        Bus.getDef().postDelayed(2, "store_switch_tab", 300L);
    }

}
