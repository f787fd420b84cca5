/*
 * Handler for a MessageDialog's yes button: with no listener set it always dismisses the dialog;
 * otherwise the dialog closes only when onDialogBtnYesClicked, given the dialog id, returns true.
 */
package cn.evlalia.android.fragments;

import android.view.View;

class DialogClickListener implements View.OnClickListener {

    final MessageDialog dialog;

    DialogClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            final boolean result = dialog.listener.onDialogBtnYesClicked(dialog.getDialogId());
            if (result) {
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }

}
