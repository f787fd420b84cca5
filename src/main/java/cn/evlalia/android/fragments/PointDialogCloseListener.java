package cn.evlalia.android.fragments;

import android.view.View;

/**
 * Confirm-button handler for PointShortageDialog that calls owner.dismiss() on every click.
 */
class PointDialogCloseListener implements View.OnClickListener {

    final PointShortageDialog owner;

    PointDialogCloseListener(PointShortageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }

}
