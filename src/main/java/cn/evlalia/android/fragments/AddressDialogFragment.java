/*
 * Shows a yes/no dialog built from dialog_yes_no, centered and full width, that back or a touch
 * outside can cancel. The Yes button goes to a YesClickListener, which reports getDialogId() to
 * the fragment's listener and dismisses. The No button is handed to a
 * FragmentDismissClickListener.
 */
package cn.evlalia.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.evlalia.android.R;

public class AddressDialogFragment extends BaseDialogFragment {

    @Override
    public int getDialogId() {
        return 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_yes_no, container, false);
        View btnYes = dialogView.findViewById(R.id.btn_yes);
        View btnNo = dialogView.findViewById(R.id.btn_no);
        btnYes.setOnClickListener(new YesClickListener(this));
        btnNo.setOnClickListener(new FragmentDismissClickListener(this));
        return dialogView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before onCreateDialog builds the dialog, for
        // STYLE_NO_FRAME and the transparent theme to apply.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Fragment_TransparentBackground);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The window is sized here so the dialog spans the full width but wraps its content
            // height.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        return dialog;
    }

}
