package cn.evlalia.android;

import android.view.View;

class AddressClickListener implements android.view.View.OnClickListener
{
    final AddressActivity activity;
    
    AddressClickListener(AddressActivity activity){
        this.activity = activity;
    }
    
    public void onClick(View v)
    {
        // Same action as Done in AddressEditorActionListener.
        activity.saveAddress();
    }
    
}
