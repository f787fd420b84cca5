/*
 * Runs on every global layout, compares the activity's content root with the window root's height,
 * and reports keyboard visibility to BaseActivity only when the state flips.
 */
package cn.evlalia.android;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseActivity activity;
    
    KeyboardLayoutListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        final View root = activity.getRootView();
        // content shorter than its root by more than 100px is taken as a shown soft keyboard
        int heightDiff = root.getRootView().getHeight() - root.getHeight();

        // E.g. a window root of 1920 and content of 1100 gives 820, so a change from hidden to
        // shown sets keyboardVisible and calls onKeyBoardStateChanged(true); a difference of 60
        // counts as hidden.
        if (heightDiff > 100) {
            if(!activity.keyboardVisible) {
                activity.logger.debug("has key board--> if this log occurs multiple times, check for dead loop!");
                activity.keyboardVisible = true;
                activity.onKeyBoardStateChanged(true);
            }
        }
        else {
            if(activity.keyboardVisible) {
                activity.logger.debug("no key board!--> if this log occurs multiple times, check for dead loop!");
                activity.keyboardVisible = false;
                activity.onKeyBoardStateChanged(false);
            }
        }
    }
}
