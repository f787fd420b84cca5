/*
 * Submits the password change when the keyboard's Done action fires and consumes that action; any
 * other action returns false, so the TextView keeps its default handling.
 */
package cn.evlalia.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChangePasswordEditorListener implements TextView.OnEditorActionListener {

    final ChangePasswordActivity activity; 
    
    ChangePasswordEditorListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitChange();
            return true;
        }
        return false;
    }
}
