/*
 * Routes the keyboard's Done action in the address form to AddressActivity.saveAddress and reports
 * it as handled. Any other editor action returns false, so the framework applies its default
 * behaviour.
 */
package cn.evlalia.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AddressEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final AddressActivity activity;

    AddressEditorActionListener(AddressActivity activity)
    {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        // Done saves the address just like the save button.
        if(actionId == EditorInfo.IME_ACTION_DONE){
            activity.saveAddress();
            return true;
        } else{
            return false;
        }
    }
}
