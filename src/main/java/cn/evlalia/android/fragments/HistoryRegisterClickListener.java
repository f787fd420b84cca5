/*
 * Opens the registration screen from BrowseHistoryFragment: a click builds an Intent for
 * RegisterActivity against the host activity and hands it to fragment.startActivity. It does
 * nothing while getHostActivity() returns null.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.evlalia.android.RegisterActivity;

class HistoryRegisterClickListener implements View.OnClickListener
{
    final BrowseHistoryFragment fragment;

    HistoryRegisterClickListener(BrowseHistoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        FragmentActivity activity = fragment.getHostActivity();
        if (activity != null)
        {
            Intent intent = new Intent(activity, RegisterActivity.class);
            fragment.startActivity(intent);
        }
    }

}
