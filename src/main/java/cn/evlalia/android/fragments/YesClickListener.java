/*
 * Handles the Yes button of an AddressDialogFragment: it reports the dialog's id to the fragment's
 * listener, if one is set, and then dismisses the dialog.
 */
package cn.evlalia.android.fragments;

import android.view.View;

class YesClickListener implements View.OnClickListener {
    final AddressDialogFragment owner;

    YesClickListener(AddressDialogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onDialogBtnYesClicked(owner.getDialogId());
        }
        // owner.dismiss() runs whether or not a listener is set.
        owner.dismiss();
    }
}
