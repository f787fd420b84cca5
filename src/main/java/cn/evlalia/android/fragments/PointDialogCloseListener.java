package cn.evlalia.android.fragments;

import android.view.View;

/**
 * Confirm-button handler for RechargeDialogs that calls owner.dismiss() on every click.
 */
class PointDialogCloseListener implements View.OnClickListener {

    final RechargeDialogs owner;

    PointDialogCloseListener(RechargeDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }

}
