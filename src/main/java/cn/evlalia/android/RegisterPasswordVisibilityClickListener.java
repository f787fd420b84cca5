package cn.evlalia.android;

import android.view.View;

class RegisterPasswordVisibilityClickListener implements android.view.View.OnClickListener
{
    final RegisterActivity activity;

    RegisterPasswordVisibilityClickListener(RegisterActivity registeractivity)
    {
        activity = registeractivity;
    }

    public void onClick(View view)
    {
        // Masking with 0xff0 keeps only the variation bits; 128 is the hidden-password variation,
        // so a hidden field flips to visible (145) and back (129).
        if ((activity.passwordInput.getInputType() & 0xff0) == 128)
        {
            activity.passwordInput.setInputType(145);
            activity.passwordVisibilityText.setText("***");
            activity.confirmPasswordInput.setInputType(145);
            activity.confirmVisibilityText.setText("***");
            return;
        } else
        {
            activity.passwordInput.setInputType(129);
            activity.passwordVisibilityText.setText("ABC");
            activity.confirmPasswordInput.setInputType(129);
            activity.confirmVisibilityText.setText("ABC");
            return;
        }
    }
}
