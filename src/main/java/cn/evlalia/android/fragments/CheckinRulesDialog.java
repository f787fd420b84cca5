/*
 * Shows a fixed layout in a full-width dialog centered on screen, with a close button that
 * dismisses it through RulesCloseClickListener. It can also be closed with back or by touching
 * outside, and it reports id 8 to the host's DialogCallback when dismissed.
 */
package cn.evlalia.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import cn.evlalia.android.R;

public class CheckinRulesDialog extends BaseDialogFragment {

    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public CheckinRulesDialog() {
	}
    
    private View closeButton;

    @Override
    public int getDialogId() {
        return 8;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(2130903073,
                container, false);
        closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new RulesCloseClickListener(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131492877);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window settings are applied only when the superclass returns a dialog.
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        return dialog;
    }

}
