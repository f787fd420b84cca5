package cn.evlalia.android;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switches passwordEdit between two input types, based on the variation bits under mask
        // 0xff0. The registerText label flips between "***" and "ABC" to match.
        if ((activity.passwordEdit.getInputType() & 0xff0) == 128) {
            activity.passwordEdit.setInputType(145);
            activity.registerText.setText("***");
        } else {
            activity.passwordEdit.setInputType(129);
            activity.registerText.setText("ABC");
        }
        activity.passwordEdit.requestFocus();
    }
}
