/*
 * Forwards every click, whichever view it comes from, to saveAddress on the AddressActivity given
 * at construction.
 */
package cn.evlalia.android;

import android.view.View;

class AddressSaveClickListener implements android.view.View.OnClickListener
{
    final AddressActivity activity;
    
    AddressSaveClickListener(AddressActivity activity){
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        // Same action as Done in AddressEditorActionListener.
        activity.saveAddress();
    }
    
}
