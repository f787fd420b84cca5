/*
 * Shows one ranked list, chosen by the index argument, in a pull-to-refresh list. On start it
 * reuses a SearchResult held by the HomeFragment two levels up, or else starts a refresh. A header
 * pull fetches the first page under "api_rank", and its result replaces the list. A footer pull
 * fetches the next page under "api_rank_page", and its result is appended. A PageState with page
 * size 20 tracks the offset. Sibling pages share both tags, so the success handlers drop any
 * result whose page index differs from index. Tapping a Cigarette row posts it as
 * "cigarette_clicked".
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evlalia.android.R;
import cn.evlalia.android.adapter.ResultAdapter;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.SearchResult;
import cn.evlalia.android.net.request.RankRequest;
import cn.evlalia.android.views.OnFooterRefreshListener;
import cn.evlalia.android.views.OnHeaderRefreshListener;
import cn.evlalia.android.views.PullToRefreshView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RankChildFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	
	/**
	 * Read from the arguments in onCreate, and 0 when missing. It picks the request, the cached
	 * result and which events this page accepts.
	 */
	private int index;

    private PullToRefreshView refreshView;
    private ListView listView;
    
    private ResultAdapter adapter;

    /**
     * Created anew in onCreateContentView, so paging restarts with each new view.
     */
    private PageState pageHelper;
    
    private List mComments = new ArrayList();
    

    private void requestRank() {
        FragmentActivity host = getHostActivity();
        // Nothing is requested while the fragment has no host activity.
        if (host != null) {
            RankRequest request = new RankRequest(index);
            // Both rank requests go through cache(). The "api_rank" tag sends the result to
            // onRankApiSuccess, which replaces the list.
            ApiRequest.createApiService(host).tag("api_rank").cache().add(pageHelper.applyFirstPage(request)).execute();
        }
    }
    
    private void requestRankPage() {
        FragmentActivity host = getHostActivity();
        if (host != null) {
            RankRequest request = new RankRequest(index);
            // The "api_rank_page" tag sends the result to onRankPageApiSuccess, which appends
            // to the list.
            ApiRequest.createApiService(host).tag("api_rank_page").cache().add(pageHelper.applyCurrentPage(request)).execute();
        }
    }
	
	public static RankChildFragment newInstance(int index){
		RankChildFragment f = new RankChildFragment();
		
		Bundle args = new Bundle();
        args.putInt("cn.evlalia.android.fragments.RankChildFragment.index", index);
        f.setArguments(args);
        
        return f;
	}
	
	/**
	 * Walks up two parents: first the direct parent, such as the RankTabFragment that creates this
	 * page, then its parent. The result is used only when that one is a HomeFragment; in every
	 * other case the method returns null.
	 */
	public SearchResult currentResult(){
		Fragment f = getParentFragment();
		if(f != null){
			Fragment rank = f.getParentFragment();
			if(rank instanceof HomeFragment){
				return ((HomeFragment)rank).getCigaretteResponse(index);
			}
		}
		return null;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
        	// getInt defaults to 0 when the key is absent.
        	index = args.getInt("cn.evlalia.android.fragments.RankChildFragment.index");
        }
	}
	// region Implements PullToRefreshView.OnHeaderRefreshListener
    @Override
    public void onHeaderChanged(PullToRefreshView view) {
    	// A header pull always reloads from the first page.
    	requestRank();
    }
    // endregion

    // region Implements PullToRefreshView.OnFooterRefreshListener
    @Override
    public void onFooterChanged(PullToRefreshView view) {
    	// A footer pull loads from the offset reached so far.
    	requestRankPage();
    }

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		logger.debug("RankChildFragment:index:" + index);
		// Page size of 20 items per request.
		pageHelper = new PageState(20);
		
		View root = inflater.inflate(R.layout.fragment_main, container,false);
		refreshView = (PullToRefreshView)root.findViewById(R.id.listview);
		listView = (ListView)root.findViewById(R.id.listview_data);
		// The adapter also gets index.
		adapter = new ResultAdapter(this,index);
        refreshView.setAdapter(adapter);		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnItemClickedListener(this);
		// The footer stays locked until a result shows that more pages exist.
		refreshView.setFooterLocked(true);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SearchResult response = currentResult();
        if(response != null){
        	// A result already held by HomeFragment fills the list without a request; otherwise
        	// the list view is asked to refresh.
        	onRankApiSuccess(response);
        }else{
        	refreshView.refresh();
        }
    }
	/**
	 * On POST, the header and footer spinners are both checked, since either tag may be finishing.
	 */
	@Subscribe({"api_rank", "api_rank_page"})
    public void onApiEvent(ApiEvent event) {
		if (getHostActivity() != null) {
            switch (event) {
                case POST:
                    if (refreshView.isHeaderRefreshing()) {
                        refreshView.finishHeaderRefresh();
                    }
                    if(refreshView.isFooterRefreshing()){
                    	refreshView.finishFooterRefresh();
                    }
                    break;
            }
        }
    }
	@Subscribe({"api_rank", "api_rank_page"})
    public void onApiFailed(ApiError error) {
        FragmentActivity host = getHostActivity();
        if (host != null) {
            // Errors from both tags are shown through ApiErrors.
            ApiErrors.showRequestError(host, error);
        }
    }
	@Subscribe("api_rank")
    public void onRankApiSuccess(SearchResult response) {
		//只能更新自己页面
    	if(response.getPageIndex() == index){
	    	// The list is cleared first, so a refresh replaces the rows instead of adding to them.
	    	adapter.clear();
	    	if(response.getItems() != null){
	    		adapter.addItems(response.getItems());
	    	}
	    	adapter.notifyDataSetChanged();
	        // The offset becomes the number of rows shown; for example, 20 rows set it to 20, and
	        // the next page request starts there.
	        pageHelper.setOffset(adapter.getCount());
	        refreshView.setFooterLocked(!pageHelper.hasMore());
    	}
    }
	@Subscribe("api_rank_page")
    public void onRankPageApiSuccess(SearchResult response) {
		//只能更新自己页面
		if(response.getPageIndex() == index){
	        if (response.getItems() != null) {
	            adapter.addItems(response.getItems());
	            // The offset moves on by the number of items received. A null list advances by 0,
	            // which leaves the offset unchanged.
	            pageHelper.advance(response.getItems().size());
	            adapter.notifyDataSetChanged();
	        } else {
	            pageHelper.advance(0);
	        }
	        // Unlocks the footer only while PageState reports more items.
	        refreshView.setFooterLocked(!pageHelper.hasMore());
		}
    }
	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        // Rows that are not Cigarette objects are ignored.
        if (item instanceof Cigarette) {
        	Cigarette cigarette = (Cigarette) item;
            Bus.getDef().post(cigarette, "cigarette_clicked");
        }
    }

}
