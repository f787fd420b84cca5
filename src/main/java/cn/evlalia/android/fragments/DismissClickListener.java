/*
 * Click listener that dismisses the QrResultDialog it was built with, whichever view is clicked.
 */
package cn.evlalia.android.fragments;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final QrResultDialog owner;
	DismissClickListener(QrResultDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
