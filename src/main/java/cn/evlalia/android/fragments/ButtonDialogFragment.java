/*
 * Base for bottom-anchored dialogs with a title, a content area supplied by the subclass, and
 * positive and negative buttons. onCreate sets the frameless style and reads the content paddings.
 * onCreateDialog sizes the window to full width at the bottom and sets the keyboard mode, and the
 * final onCreateView inflates the frame and inserts the view from onCreateContentView. Button
 * clicks go through onPositiveClicked or onNegativeClicked, which ask the host's DialogCallback;
 * the dialog is dismissed when that returns true or when there is no host callback.
 */
package cn.evlalia.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.data.EditTextUtils;

public abstract class ButtonDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * Both paddings are read in onCreate, so they are zero before it runs; only onCreateView uses
     * them.
     */
    protected int horizontalPadding;
    protected int verticalPadding;

    /**
     * Get the currently active activity.
     * 
     * @return activity, or null when it is missing or finishing
     */
    @Override
    protected FragmentActivity getActiveActivity() {
        final FragmentActivity activity = getActivity();

        if (activity == null || activity.isFinishing() || !isAdded()) {
            return null;
        }

        return activity;
    }

    /** Whether the soft keyboard is always shown while the dialog is open */
    protected boolean isAdjustResize() {
        return false;
    }

    /** Whether the content area gets padding around it */
    protected boolean isContentPaddingEnabled() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(2130903072, container, false);
        positiveButton = (Button) root.findViewById(R.id.btn_positive);
        negativeButton = (Button) root.findViewById(R.id.btn_negative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.dialog_title);
        FrameLayout contentView = (FrameLayout) root.findViewById(R.id.dialog_content);
        View v = onCreateContentView(inflater, contentView, savedInstanceState);
        // A null content view hides the frame, leaving only the title and buttons.
        if (v == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.addView(v);
            if (isContentPaddingEnabled()) {
                contentView.setPadding(horizontalPadding, verticalPadding, horizontalPadding,
                        verticalPadding);
            } else {
                contentView.setPadding(0, 0, 0, 0);
            }
        }

        // The minimum width is the screen width, so the dialog spans the screen even with narrow
        // content.
        root.setMinimumWidth(EditTextUtils.getScreenWidth(getActivity()));
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set here so it is in place when onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131492865);
        setCancelable(true);
        super.onCreate(savedInstanceState);
        // Needs the activity, which is available here because onAttach has already run.
        horizontalPadding = TimeUtils.getDimensionPx(getActivity(),2131165209);
        verticalPadding = TimeUtils.getDimensionPx(getActivity(),2131165208);
    }

    public abstract View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState);

    /**
     * This setter and the two below do nothing before onCreateView or after onDestroyView, when
     * the view fields are null.
     */
    protected void setDialogTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setNegativeText(String text) {
        if (negativeButton != null) {
            negativeButton.setText(text);
        }
    }

    protected void setPositiveText(String text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    /**
     * Without a host callback the click counts as handled, so the dialog closes.
     */
    protected boolean onNegativeClicked(View v){
        if (listener != null) {
            return listener.onDialogBtnNoClicked(getDialogId());
        } else {
            return true;
        }
    }

    /**
     * params go to the host unchanged; onClick passes none, so only subclasses that override or
     * call this method supply them.
     */
    protected boolean onPositiveClicked(View v, Object... params){
        if (listener != null) {
            return listener.onDialogBtnYesClicked(getDialogId(),params);
        } else {
            return true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Falls back to a plain Dialog if the superclass returns null.
        if(dialog == null) {
            dialog = new Dialog(getActivity());
        }
        
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(true);
        if(isAdjustResize()){
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }else{
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the title and button setters become no-ops once the view is gone.
        positiveButton = null;
        negativeButton = null;
        titleView = null;
    }

    @Override
    public void onClick(View v) {
        boolean doneClicked = false;
        switch (v.getId()) {
            case R.id.btn_positive:
                doneClicked = onPositiveClicked(v);
                break;
            case R.id.btn_negative:
                doneClicked = onNegativeClicked(v);
                break;
        }
        // A false return from the handler keeps the dialog open.
        if (doneClicked) {
            dismiss();
        }
    }

}
