/*
 * Editor action listener for the login password field that submits the login when the keyboard's
 * Done action fires.
 */
package cn.evlalia.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener implements android.widget.TextView.OnEditorActionListener {
    final LoginActivity activity;

    @Override
    public boolean onEditorAction(TextView v, int action, KeyEvent event) {
        boolean handled = false;
        switch (action) {
            case EditorInfo.IME_ACTION_DONE: {
                activity.login();
                handled = true;
                break;
            }
        }
        // Returning false for any other action lets the system apply its default handling for it.
        return handled;
    }

    PasswordEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }
}
