package cn.evlalia.android;

import android.view.KeyEvent;
import android.widget.TextView;

class AddressEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final AddressActivity activity;

    AddressEditorActionListener(AddressActivity addressactivity)
    {
        activity = addressactivity;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // Action id 6 is EditorInfo.IME_ACTION_DONE; it saves the address just like the save
        // button.
        if(i == 6){
            activity.saveAddress();
            return true;
        } else{
            return false;
        }
    }
}
