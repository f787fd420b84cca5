/*
 * Base for the app's content fragments. The final onCreateView wraps the subclass view from
 * onCreateContentView in a SlidingTitleBar and registers the fragment on the default event bus
 * when its class has bus methods; onDestroyView undoes both. It also reports page start and end to
 * analytics on resume and pause, applies a fixed transition when starting activities, and routes
 * dialog show and dismiss through the host. handleRequestPhase shows dialog 1 on a request's PRE
 * phase and dismisses it on POST.
 */
package cn.evlalia.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.evlalia.android.BaseActivity;
import cn.evlalia.android.cache.SlidingTitleBar;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.Logger;

import com.squareup.otto.Bus;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("unused")
abstract class BaseFragment extends Fragment {

    /**
     * Computed once per instance from the class, so registration in onCreateView and
     * unregistration in onDestroyView stay paired.
     */
    protected final boolean hasBusMethods = Bus.getDef().hasBusMethod(this.getClass());

    protected Logger logger = Logger.getLogger(getClass());

    /**
     * Set only between onCreateView and onDestroyView; getActionBarHelper throws outside that
     * window.
     */
    private SlidingTitleBar actionBarHelper;
    private boolean actionBarReady = false;

    /**
     * Get the currently active activity.
     * 
     * @return activity, or null when it is missing or finishing
     */
    protected FragmentActivity getHostActivity() {
        final FragmentActivity activity = getActivity();

        // Callers treat null as a signal to skip their work.
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return null;
        }

        return activity;
    }
    
    /** Page name reported to the analytics page tracking. */
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    /** Wraps the view from onCreateContentView in the title bar and registers bus subscribers. */
    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Reset on every view creation so the new bar is made visible on its first access.
        actionBarReady = false;
        actionBarHelper = SlidingTitleBar.create(this,false);
        View contentView = onCreateContentView(inflater, container, savedInstanceState);
        // A plain View keeps wrapView from receiving null when a subclass returns none.
        if (contentView == null) {
            logger.error("onCreateOriginalView returns null");
            contentView = new View(getActivity());
        }
        // register the otto bus
        if (hasBusMethods) {
            logger.debug("bus method detected, register");
            // Registered with the view rather than in onCreate, so subscribers receive events only
            // while a view exists.
            Bus.getDef().register(this, false);
        }
        return actionBarHelper.wrapView(contentView);
    }

    protected abstract View onCreateContentView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the helper is already set here.
        actionBarHelper.refreshMenu();
    }

    /** Returns the title bar helper, making the bar visible on first access. */
    public SlidingTitleBar getActionBarHelper() {
        // Reached when called before onCreateView or after onDestroyView.
        if (actionBarHelper == null) {
            throw new IllegalStateException(
                    "ActionBar is not ready! Did you call getSupportActionBar() some where before onCreate()?");
        }
        if( !actionBarReady ) {
            actionBarHelper.setBarVisible(true);
            actionBarReady = true;
        }
        return actionBarHelper;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        actionBarHelper = null;
        // Guarded by the same flag as registration, so only registered fragments are unregistered.
        if (hasBusMethods) Bus.getDef().unregister(this, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getHostActivity();
        applyPendingTransition();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        applyPendingTransition();
    }

    protected void applyPendingTransition() {
        final Activity activity = getHostActivity();
        // Skipped when the host is gone or finishing.
        if (activity != null) {
            activity.overridePendingTransition(2130968589, 2130968578);
        }
    }

    public void dismissDialogFragment(int tag) {
        final Activity activity = getHostActivity();
        // BaseActivity hosts manage dialog fragments themselves; any other host falls back to the
        // managed-dialog API with the tag as the dialog id.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).removeDialogFragment(tag);
        } else if (activity != null) {
            activity.removeDialog(tag);
        }
    }

    public void showDialogFragment(int tag) {
        final FragmentActivity activity = getHostActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showDialogFragment(tag);
        } else if (activity != null) {
            activity.showDialog(tag);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean preHandled = false;
        switch (item.getItemId()) {
            // This item triggers the host's back action; when the host is unavailable, handling
            // falls through to the superclass.
            case 2131296540:
                final FragmentActivity activity = getHostActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    preHandled = true;
                }
                break;
        }
        return preHandled || super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name, so an overriding getPageName must
        // return a stable value.
        MobclickAgent.onPageStart(this.getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getPageName());
    }

    /**
     * Phases other than PRE and POST are ignored.
     */
    protected final void handleRequestPhase(ApiEvent evt) {
        switch (evt) {
            case PRE:
                showDialogFragment(1);
                break;
            case POST:
                dismissDialogFragment(1);
                break;
        }
    }

}
