/*
 * Opens the login screen from BrowseHistoryFragment: a click builds an Intent for LoginActivity
 * against the host activity and passes it to fragment.startActivity. Nothing happens while
 * getHostActivity() returns null.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.evlalia.android.LoginActivity;

class HistoryLoginClickListener implements View.OnClickListener
{
    final BrowseHistoryFragment fragment;

    HistoryLoginClickListener(BrowseHistoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        FragmentActivity activity = fragment.getHostActivity();
        if (activity != null)
        {
            Intent intent = new Intent(activity, LoginActivity.class);
            fragment.startActivity(intent);
        }
    }

}
