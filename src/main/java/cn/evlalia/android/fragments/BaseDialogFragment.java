/*
 * Base for dialog fragments that report to their host activity. While attached, a host
 * implementing DialogCallback is held in listener and is told of dismissal with the id from
 * getDialogId. Subclasses use listener for their button callbacks and getActiveActivity to avoid
 * touching a finishing or detached host.
 */
package cn.evlalia.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import cn.evlalia.android.data.Logger;

public abstract class BaseDialogFragment extends DialogFragment {

    protected DialogCallback listener;
    protected Logger logger = Logger.getLogger(getClass());

    /** Id of this dialog, passed to the {@link DialogCallback}. */
    public abstract int getDialogId();

    /**
     * Get the currently active activity.
     * 
     * @return activity, or null when it is missing or finishing
     */
    protected FragmentActivity getActiveActivity() {
        final FragmentActivity activity = getActivity();

        // Returns null unless the fragment is added and its host exists and is not finishing.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return null;
        }

        return activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Hosts that don't implement the interface leave listener null, so all callbacks are
        // skipped.
        if (activity instanceof DialogCallback) {
            this.listener = (DialogCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropped on detach so a later dismiss doesn't call back into the old activity.
        this.listener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismissed(getDialogId());
        }
    }

}
