/*
 * Click handler bound to one tab index, which it passes to the main screen's switchTab when
 * clicked.
 */
package cn.evlalia.android;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final MainActivity activity;
    final int index;

    @Override
    public void onClick(View v) {
        activity.switchTab(index);
    }

    TabClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
