/*
 * Toggles LoginActivity's password field between hidden and visible input types on each click,
 * deciding from the field's current variation bits.
 */
package cn.evlalia.android;

import android.text.InputType;
import android.view.View;

class PasswordVisibilityClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PasswordVisibilityClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switches passwordEdit between a hidden and a visible password. The
        // passwordVisibilityText label flips between "***" and "ABC" to match.
        if ((activity.passwordEdit.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            // The new type is rebuilt from TYPE_CLASS_TEXT alone, so any other flags the field had
            // are dropped. The label shows the mode that a further click would switch to.
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.passwordVisibilityText.setText("***");
        } else {
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.passwordVisibilityText.setText("ABC");
        }
        // Puts focus back on the password field after its type changes.
        activity.passwordEdit.requestFocus();
    }
}
