/*
 * Forwards each click on the order area to ProfileFragment.showDialogFragment with id 5 and does
 * nothing else.
 */
package cn.evlalia.android.fragments;

import android.view.View;

class OrderAreaClickListener implements View.OnClickListener {

    final ProfileFragment owner;

    OrderAreaClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDialogFragment(5);
    }

}
