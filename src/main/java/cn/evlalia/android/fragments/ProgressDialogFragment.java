/*
 * Shows an indeterminate BlockingProgressDialog whose cancelability comes from the cancelable
 * argument set by newInstance. The flag is stored in the cancelable field. BlockingProgressDialog
 * reads that field to decide whether to swallow the back key, and the same flag controls
 * cancelling on a touch outside.
 */
package cn.evlalia.android.fragments;

import android.app.Dialog;
import android.os.Bundle;

public class ProgressDialogFragment extends android.support.v4.app.DialogFragment {

    boolean cancelable = false;

    public static ProgressDialogFragment newInstance(boolean cancelable) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BlockingProgressDialog dialog = new BlockingProgressDialog(this, getActivity());
        Bundle args = getArguments();
        if (args!=null) {
            // Without arguments, or without the key, the field keeps its default of false, so the
            // dialog blocks.
            cancelable = args.getBoolean("cancelable", cancelable);
        }
        dialog.setMessage("请稍候");
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
