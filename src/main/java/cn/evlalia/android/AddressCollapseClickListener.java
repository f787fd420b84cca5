/*
 * Click handler that collapses the address picker by calling togglePicker with false on the owning
 * address screen.
 */
package cn.evlalia.android;

import android.view.View;

class AddressCollapseClickListener implements View.OnClickListener {
    final AddressActivity activity;

    AddressCollapseClickListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePicker(false);
    }
}
