/*
 * Shows a frameless dialog with one title line and a confirm button. newInstance stores the title
 * and a caller-chosen id in the fragment arguments. onCreate copies the title into a field, and
 * onCreateView then writes it into the text view. getDialogId reads the id from the arguments on
 * every call. onCreateDialog makes the window full-width and centred, and lets back or an outside
 * touch dismiss it.
 */
package cn.evlalia.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cn.evlalia.android.R;

public class MessageDialog extends BaseDialogFragment {

    private static final String PARAM_TITLE = "cn.evlalia.android.fragments.AlertDialogFragment.title";
    private static final String PARAM_DIALOG_ID = "cn.evlalia.android.fragments.AlertDialogFragment.dialog_id";
    private String title;

    /**
     * Passing values as fragment arguments keeps the title and id when the fragment is recreated.
     */
    public static MessageDialog newInstance(String title, int dialogId) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_TITLE, title);
        bundle.putInt(PARAM_DIALOG_ID, dialogId);
        MessageDialog fragment = new MessageDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getDialogId() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments and a missing id key both give 0.
            return bundle.getInt(PARAM_DIALOG_ID, 0);
        } else {
            return 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_message, parent, false);

        TextView tv = (TextView) view.findViewById(R.id.title_textview);
        View btn = view.findViewById(R.id.confirm_button);

        tv.setText(title);

        // The confirm button's handling is left to DialogClickListener, which receives this
        // dialog.
        btn.setOnClickListener(new DialogClickListener(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.Theme_Theta_Dialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(PARAM_TITLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
        return dialog;
    }

}
