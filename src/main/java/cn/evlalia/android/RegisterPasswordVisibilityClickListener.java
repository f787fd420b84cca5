/*
 * Toggles the password and confirm fields of RegisterActivity between hidden and shown together,
 * deciding from the first field alone and setting each field's label to match.
 */
package cn.evlalia.android;

import android.text.InputType;
import android.view.View;

class RegisterPasswordVisibilityClickListener implements android.view.View.OnClickListener
{
    final RegisterActivity activity;

    RegisterPasswordVisibilityClickListener(RegisterActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // A hidden password flips to visible, and a visible one back to hidden.
        if ((activity.passwordInput.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD)
        {
            // For a hidden field, TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is 0x81; masking
            // with 0xff0 leaves 0x80, the password variation, so this branch swaps in 0x91 and the
            // confirm field follows even if its own state differs.
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.passwordVisibilityText.setText("***");
            activity.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            activity.confirmVisibilityText.setText("***");
            return;
        } else
        {
            // Any other variation, including the visible password, goes back to hidden.
            activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.passwordVisibilityText.setText("ABC");
            activity.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.confirmVisibilityText.setText("ABC");
            return;
        }
    }
}
