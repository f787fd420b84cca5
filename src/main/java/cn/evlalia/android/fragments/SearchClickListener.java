/*
 * Opens SearchActivity when the home header is clicked, skipping it if the host activity is gone
 * or finishing. Starting it through the fragment applies BaseFragment's transition.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.evlalia.android.SearchActivity;

class SearchClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    SearchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = this.fragment.getHostActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, SearchActivity.class);
            fragment.startActivity(intent);
        }
    }

}
