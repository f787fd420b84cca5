package cn.evlalia.android.fragments;

import android.view.View;

/**
 * Close-button listener that dismisses the check-in rules dialog.
 */
class RulesCloseClickListener implements View.OnClickListener {
    final CheckinRulesDialog dialog;

    RulesCloseClickListener(CheckinRulesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }

}
