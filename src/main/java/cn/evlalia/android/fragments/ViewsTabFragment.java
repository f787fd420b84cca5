/*
 * Hosts the viewpoint tab strip. TabStripController is bound to the "views_switch_tab" tag, and
 * onActivityCreated selects tab 0. Each "views_switch_tab" post builds a ViewpointListFragment for that index
 * and hands it, together with R.id.main_content, to the chain started by getChildFragmentManager().
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evlalia.android.R;
import cn.evlalia.android.cache.TabStripController;

import com.squareup.otto.Subscribe;

public class ViewsTabFragment extends BaseFragment
{
    private TabStripController tabs;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.views_tab_frag, container, false);
        tabs = TabStripController.create(root, getActivity(), "views_switch_tab");
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        tabs.select(0);
    }

    @Subscribe("views_switch_tab")
    public void onSwitchTab(Integer position)
    {
        int index = position.intValue();
        // A new fragment is built on every switch, so list state from the previous tab is not
        // carried over here.
        Fragment frag = ViewpointListFragment.newInstance(index);
        getChildFragmentManager().beginTransaction().replace(R.id.main_content, frag).commit();
    }
}
