/*
 * Posts its current cigarette on Bus.getDef() under "cigarette_clicked", and does nothing while
 * none is set.
 */
package cn.evlalia.android.adapter;

import android.view.View;

import cn.evlalia.android.model.Cigarette;

import com.squareup.otto.Bus;

class CigaretteClickListener implements View.OnClickListener {
	/**
	 * Public and mutable so a recycled cell can keep one listener and retarget it.
	 */
	public Cigarette cigarette;

	@Override
	public void onClick(View v) {
		if (cigarette != null)
			Bus.getDef().post(cigarette, "cigarette_clicked");
	}

}
