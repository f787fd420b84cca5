package cn.evlalia.android.fragments;

import android.view.View;

/**
 * Close-button listener that forwards the click to the dialog's a().
 */
class DismissClickListener2 implements View.OnClickListener {
    final CheckinRulesDialog dialog;

    DismissClickListener2 (CheckinRulesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
