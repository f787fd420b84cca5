/*
 * Click handler bound to one tab position: a tap asks the owning ForumFragment's viewPager to
 * select that position, passing true to setCurrentItem.
 */
package cn.evlalia.android.fragments;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final ForumFragment owner;

    final int position;

    TabClickListener(ForumFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.viewPager.setCurrentItem(position, true);
    }

}
