package cn.evlalia.android;

import android.view.View;

class PasswordVisibilityClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PasswordVisibilityClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switches passwordEdit between two input types, based on the variation bits under mask
        // 0xff0. The passwordVisibilityText label flips between "***" and "ABC" to match.
        if ((activity.passwordEdit.getInputType() & 0xff0) == 128) {
            activity.passwordEdit.setInputType(145);
            activity.passwordVisibilityText.setText("***");
        } else {
            activity.passwordEdit.setInputType(129);
            activity.passwordVisibilityText.setText("ABC");
        }
        activity.passwordEdit.requestFocus();
    }
}
