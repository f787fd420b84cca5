/*
 * Hosts the ranked lists. A TabStripController is built on the layout with the "rank_switch_tab"
 * tag, and each such event swaps in a new RankChildFragment for the given index. onActivityCreated
 * selects tab 0 on the controller once the view exists.
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evlalia.android.R;
import cn.evlalia.android.cache.TabStripController;

import com.squareup.otto.Subscribe;

public class RankTabFragment extends BaseFragment {

    private TabStripController tabSwitcher;

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_cigarette, container, false);
        // Given the same tag this fragment subscribes to below.
        tabSwitcher = TabStripController.create(root, getActivity(), "rank_switch_tab");
        return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        tabSwitcher.select(0);
    }
	@Subscribe("rank_switch_tab")
    public void onSwitchTab(Integer index) {
    	RankChildFragment fragment = RankChildFragment.newInstance(index.intValue());
    	// replace discards the previous child, so each switch builds the list again from the
    	// HomeFragment result or a new request.
    	getChildFragmentManager().beginTransaction().replace(R.id.fragment_cigarette_container, fragment).commit();
    }
}
