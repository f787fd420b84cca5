/*
 * Posts the integer 4 on Bus.getDef() under "famous_cigarette_switch_tab". HomeListAdapter
 * attaches it to the viewpoint header's more link.
 */
package cn.evlalia.android.adapter;

import android.view.View;

import com.squareup.otto.Bus;

class SwitchTabClickListener implements View.OnClickListener {
	final HomeListAdapter adapter;
	
	SwitchTabClickListener(HomeListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Bus.getDef().post(4, "famous_cigarette_switch_tab");
	}
	
}
