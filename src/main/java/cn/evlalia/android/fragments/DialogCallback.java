package cn.evlalia.android.fragments;

/**
 * Used by {@link BaseDialogFragment} to notify the {@link android.app.Activity} hosting the dialog
 * of button clicks and of the dialog being dismissed.
 */
public interface DialogCallback {

    /**
     * Callback from the dialog when the positive button is clicked.
     * 
     * @return true if the dialog should be closed, otherwise false.
     */
    public boolean onDialogBtnYesClicked(int dialogId, Object... params);

    /**
     * Callback from the dialog when the negative button is clicked.
     * 
     * @return true if the dialog should be closed, otherwise false.
     */
    public boolean onDialogBtnNoClicked(int dialogId);

    /** Callback from the dialog. Called when the dialog has been dismissed. */
    public void onDialogDismissed(int dialogId);

}
