/*
 * Base activity that wraps every content view in a SlidingTitleBar, pairs lifecycle callbacks with
 * bus registration, location tracking and Umeng session and page analytics, and manages dialog
 * fragments by integer id. Dialogs are built by onCreateDialogFragment and stored under the tag
 * "dialog-id:" plus the id, so showDialogFragment and removeDialogFragment always look up the same
 * fragment. Keyboard visibility is tracked by KeyboardLayoutListener, which writes the
 * package-private keyboardVisible flag and calls onKeyBoardStateChanged.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import cn.evlalia.android.cache.LocationTracker;
import cn.evlalia.android.cache.SlidingTitleBar;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.Logger;
import cn.evlalia.android.fragments.DialogCallback;
import cn.evlalia.android.fragments.ProgressDialogFragment;

import com.squareup.otto.Bus;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity
				implements DialogCallback {
	
	/**
	 * Evaluated once per instance at construction from the runtime class, so a subclass's own bus
	 * methods decide it; onCreate registers and onDestroy unregisters only when it is true, which
	 * keeps the two calls paired.
	 */
	protected final boolean busEnabled = Bus.getDef().hasBusMethod(this.getClass());

	/**
	 * Defaults only: onCreate replaces all three with device-scaled values from ViewConfiguration.
	 */
	private int SWIPE_MIN_DISTANCE = 120;
	private int SWIPE_THRESHOLD_VELOCITY = 800;
    private int SWIPE_MAX_OFF_PATH = 250;

	protected Logger logger = Logger.getLogger(this.getClass());
	private SlidingTitleBar actionBar;
	private boolean hasKeyboardListener = false;
	/**
	 * Package-private so KeyboardLayoutListener can read and flip it; it holds the last reported
	 * state, so callbacks fire only on changes.
	 */
	boolean keyboardVisible = false;
	private boolean actionBarVisibilitySet = false;
	
	// Location
	private LocationTracker locationTracker;
	/**
	 * Subclasses return true to acquire the location tracker on every resume, not only when
	 * AccountStore reports the stored location as expired.
	 */
	protected boolean isLocationImportant() {
		return false;
	}
	
	/**
	 * Return false to keep the activity out of Umeng page tracking; getStatName supplies the page
	 * name, which defaults to the simple class name.
	 */
	protected boolean isTracked() {
		return true;
	}
	
	protected String getStatName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(busEnabled) {
			logger.debug("bus method detected, register");
			Bus.getDef().register(this, false);
		}
		
		super.onCreate(savedInstanceState);
		
		// Must exist before setContentView, getRootView or getSupportActionBar run, since each of
		// them delegates to the title bar.
		actionBar = SlidingTitleBar.create(this, false);
		
		final ViewConfiguration vc = ViewConfiguration.get(this);
		SWIPE_MIN_DISTANCE = vc.getScaledPagingTouchSlop();
		SWIPE_THRESHOLD_VELOCITY = vc.getScaledMinimumFlingVelocity();
        SWIPE_MAX_OFF_PATH = vc.getScaledTouchSlop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A tracker is acquired only when the subclass marks location as important or the stored
		// location has expired; onPause releases it.
		if(isLocationImportant() || AccountStore.isLocationExpired(this)) {
			locationTracker = LocationTracker.getInstance(this);
			locationTracker.acquire();
			locationTracker.getState();
		}
		MobclickAgent.onResume(this);
    	// The page starts after the session resumes, and onPause ends the page before pausing the
    	// session, so page events nest inside the session under the same getStatName value.
    	if(isTracked())
    		MobclickAgent.onPageStart(getStatName());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(locationTracker != null) {
			locationTracker.release();
		}
		if(isTracked())
			MobclickAgent.onPageEnd(getStatName());
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(busEnabled)
			Bus.getDef().unregister(this, false);
	}
	
	protected void onStartActivity() {
		// overridePendingTransition only takes effect when called right after startActivity or
		// finish, which is why the overrides below call these hooks after the super call; the
		// arguments are fixed animation resource ids.
		overridePendingTransition(2130968589, 2130968578);
	}
	
	protected void onFinish() {
		overridePendingTransition(2130968578, 2130968593);
	}
	
	/**
	 * Called by KeyboardLayoutListener only when the visibility flag changes; empty by default.
	 */
	protected void onKeyBoardStateChanged(boolean visible) {};
	
	/**
	 * Each call adds another listener, but because they all share keyboardVisible, only the first
	 * listener to see a transition reports it.
	 */
	private void registerKeyboardListenerImpl(View root) {
		if(root == null) {
			logger.error("root == null!");
			return;
		}
		root.getViewTreeObserver()
				.addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
	}
	
	/**
	 * Sets the flag first so a later setContentView attaches the listener to the new root; if a
	 * container already exists, it is attached now as well.
	 */
	protected void registerKeyboardStateListener() {
		hasKeyboardListener = true;
		final ViewGroup root = getRootView();
		if(root != null) {
			registerKeyboardListenerImpl(root);
		}
	}
	
	/**
	 * Default DialogCallback handlers return true for every dialog id; subclasses override them
	 * for their own dialogs.
	 */
	public boolean onDialogClicked(int dialogId, int result, Object...payload) {
		return true;
	}
	
	@Override
	public void onDialogDismissed(int dialogId) {

	}

    @Override
    public void finish() {
        super.finish();
        onFinish();
    }
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		onStartActivity();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		onStartActivity();
	}

	/**
	 * PRE shows dialog 1, the progress dialog from onCreateDialogFragment, and POST removes it;
	 * any other event value does nothing.
	 */
	protected final void onCommonApiEvent(ApiEvent event) {
		switch(event) {
		case PRE:
			showDialogFragment(1);
			break;
		case POST:
			removeDialogFragment(1);
			break;
		}
	}

	@Override
	public boolean onDialogBtnYesClicked(int dialogId, Object...payload) {
		return true;
	}
			
	@Override
	public boolean onDialogBtnNoClicked(int dialogId) {
		return true;
	}

	/**
	 * Does nothing while finishing or when onCreateDialogFragment returns null. An existing
	 * fragment with the same tag is removed in the same transaction that show commits, so id 1
	 * leaves one fragment under "dialog-id:1".
	 */
	public final void showDialogFragment(int dialogId) {
		if(!isFinishing()) {
			final DialogFragment ret = onCreateDialogFragment(dialogId);
			if(ret != null) {
				FragmentTransaction trans = removeDialogInner(dialogId);
				if(trans == null)
					trans = getSupportFragmentManager().beginTransaction();
				ret.show(trans, "dialog-id:" + dialogId);
			}
		}
	}
	
	/**
	 * Commits only when a fragment with the id's tag exists; otherwise no transaction is begun.
	 */
	public final void removeDialogFragment(int dialogId) {
		if(!isFinishing()) {
			final FragmentTransaction trans = removeDialogInner(dialogId);
			if(trans != null)
				trans.commit();
		}
	}

	/**
	 * Returns an uncommitted transaction holding the removal, or null when no fragment has the
	 * tag; the caller must commit it or pass it to show.
	 */
	private FragmentTransaction removeDialogInner(int dialogId) {
		final Fragment former = getSupportFragmentManager().findFragmentByTag("dialog-id:" + dialogId);
		logger.debug("former=null?" + Boolean.toString(former == null));
		FragmentTransaction trans = null;
		if(former != null) {
			trans = getSupportFragmentManager().beginTransaction();
			trans.remove(former);
		}
		return trans;
	}

	/**
	 * Id 1 gives a ProgressDialogFragment and any other id gives null, which makes
	 * showDialogFragment a no-op; subclasses override this to add ids.
	 */
	protected DialogFragment onCreateDialogFragment(int dialogId) {
        switch(dialogId) {
        case 1:
            return ProgressDialogFragment.newInstance(false);
        default:
            return null;
        }
    }
	
	/**
	 * This is the title bar's container, not the window root; KeyboardLayoutListener measures it
	 * against the window root.
	 */
	public ViewGroup getRootView() {
		return actionBar.getContainer();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Each overload routes the content through the title bar first, so the framework receives
		// the bar's wrapper rather than the caller's layout.
		setContentViewInner(actionBar.inflateContent(layoutResID),
				null);
	}

	@Override
	public void setContentView(View view) {
		setContentViewInner(actionBar.wrapView(view), null);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		setContentViewInner(actionBar.wrapView(view), params);
	}
	
	/**
	 * Picks the super overload by whether params were given, then reattaches the keyboard listener
	 * because the content root may have changed.
	 */
	private void setContentViewInner(View view, ViewGroup.LayoutParams params) {
		if(params == null) {
			super.setContentView(view);
		} else {
			super.setContentView(view, params);
		}
		if(hasKeyboardListener) {
			registerKeyboardListenerImpl(getRootView());
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate has finished, including any setContentView made there, so the menu
		// is refreshed once the layout exists.
		actionBar.refreshMenu();
	}
	
	public SlidingTitleBar getSupportActionBar() {
		// Only the first call forces the bar visible; later calls return it untouched, so
		// visibility changed afterwards through the bar is kept.
		if(!actionBarVisibilitySet) {
			actionBar.setBarVisible(true);
			actionBarVisibilitySet = true;
		}
		return actionBar;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// One fixed menu item id finishes the activity, which also plays the finish transition;
		// every other item goes to the framework.
		if(item.getItemId() == 2131296540) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

}
