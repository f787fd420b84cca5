/*
 * Click handler that expands the address picker by calling togglePicker with true on the owning
 * address screen.
 */
package cn.evlalia.android;

import android.view.View;

class AddressExpandClickListener implements View.OnClickListener {
    final AddressActivity activity;

    AddressExpandClickListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePicker(true);
    }
}
