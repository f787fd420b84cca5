/*
 * Posts its current viewpoint on Bus.getDef() under "viewpoint_clicked", and does nothing while
 * none is set.
 */
package cn.evlalia.android.adapter;

import android.view.View;

import cn.evlalia.android.model.Viewpoint;

import com.squareup.otto.Bus;

class ViewpointClickListener implements View.OnClickListener {
	public Viewpoint viewpoint;

	@Override
	public void onClick(View v) {
		if (viewpoint != null)
			Bus.getDef().post(viewpoint, "viewpoint_clicked");
	}

}
