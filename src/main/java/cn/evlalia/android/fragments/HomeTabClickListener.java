/*
 * Click listener that switches the home pager to the page with the tab index given at
 * construction.
 */
package cn.evlalia.android.fragments;

import android.view.View;

class HomeTabClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final int tabIndex;

    HomeTabClickListener(HomeFragment fragment, int tabIndex) {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        fragment.selectPage(tabIndex);
    }

}
