/*
 * A ProgressDialog that ignores the search key. While its owning ProgressDialogFragment is not
 * cancelable, it also swallows the back key, so the dialog cannot be dismissed that way.
 */
package cn.evlalia.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

class BlockingProgressDialog extends ProgressDialog {
    final ProgressDialogFragment owner;

    BlockingProgressDialog(ProgressDialogFragment dialog, Context context) {
        super(context);
        this.owner = dialog;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!owner.cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled, so the dialog is not cancelled.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
