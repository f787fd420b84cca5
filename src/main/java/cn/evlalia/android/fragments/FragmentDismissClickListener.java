package cn.evlalia.android.fragments;

import android.view.View;

/**
 * Click handler that calls owner.dismiss() for every click on its view.
 */
class FragmentDismissClickListener implements View.OnClickListener {

    final AddressDialogFragment owner;

    FragmentDismissClickListener(AddressDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }

}
