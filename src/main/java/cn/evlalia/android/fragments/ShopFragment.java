/*
 * Shows the user's scan history in a paged pull-to-refresh list, with an empty-state view. A
 * header pull reloads the first page under "api_barcode_history", marked refresh(). A footer pull
 * appends the next page under "api_barcode_history_page", and a PageState tracks the offset and
 * whether more pages exist. A 清空 menu item appears only while the list has rows; choosing it shows
 * dialog 3. A later "qrhistory_clear" event sends the delete request, and its success empties the
 * list. Scans arriving as "qrcode_scanned" go to the top, and tapping a row opens the detail
 * screen for that product's name and id.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.evlalia.android.CigaretteDetailActivity;
import cn.evlalia.android.R;
import cn.evlalia.android.adapter.ScanHistoryAdapter;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.ApiSuccess;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.model.QrHistoryPage;
import cn.evlalia.android.model.QrResult;
import cn.evlalia.android.net.request.QrCodeDeleteRequest;
import cn.evlalia.android.net.request.QrCodeHistoryRequest;
import cn.evlalia.android.views.OnFooterRefreshListener;
import cn.evlalia.android.views.OnHeaderRefreshListener;
import cn.evlalia.android.views.PullToRefreshView;

import com.squareup.otto.Subscribe;

import java.util.List;

public class ShopFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnHeaderRefreshListener,OnFooterRefreshListener {
    /**
     * Null until onCreateContentView runs, which onCreateOptionsMenu checks for.
     */
    private ScanHistoryAdapter adapter;
    /**
     * Visible whenever the adapter has no rows; kept in step by updateEmptyView.
     */
    private View emptyView;

    private PageState pageHelper;

    private PullToRefreshView refreshView;
    
    /**
     * The outcome arrives under "api_barcode_clear", handled by the three subscribers for that
     * tag.
     */
    private void requestClear(){
    	FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null) {
            QrCodeDeleteRequest request = new QrCodeDeleteRequest();
            ApiRequest.createApiService(hostActivity).tag("api_barcode_clear").add(request).execute();
        }
    }
    
    private void requestHistory(){
	 	FragmentActivity hostActivity = getHostActivity();
       if (hostActivity != null) {
	           QrCodeHistoryRequest request = new QrCodeHistoryRequest();
	           
	           // Unlike the page request, this one is marked refresh(), and it always starts from
	           // the first page.
	           ApiRequest.createApiService(hostActivity).tag("api_barcode_history").refresh().add(pageHelper.applyFirstPage(request)).execute();
       }
    }
    private void requestHistoryPage() {
        FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null) {
            QrCodeHistoryRequest request = new QrCodeHistoryRequest();

            // Continues from the offset PageState has reached.
            ApiRequest.createApiService(hostActivity).tag("api_barcode_history_page").add(pageHelper.applyCurrentPage(request)).execute();
        }
    }
    
    /**
     * Must be called after every adapter change, or the empty text can disagree with the list.
     */
    private void updateEmptyView(){
    	if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The adapter is null until onCreateContentView runs. Clear is offered only when the list
        // has entries, so every list change rebuilds the menu (title bar refreshMenu()) to re-run this check.
        if (adapter != null && adapter.getCount() > 0) {
            menu.add(0, R.id.menu_clear, 0, "清空");
        }

        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public void onHeaderChanged(PullToRefreshView view) {
    	requestHistory();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;

        switch (item.getItemId()) {
            case R.id.menu_clear:
            	// Only shows dialog 3; the delete request itself is sent on the "qrhistory_clear"
            	// event.
            	showDialogFragment(3);
                break;

            default:
                handle = super.onOptionsItemSelected(item);
        }

        return handle;
    }

    // region Implements PullToRefreshView.OnFooterRefreshListener
    @Override
    public void onFooterChanged(PullToRefreshView view) {
    	requestHistoryPage();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Created with its default settings, and anew for each view, so paging restarts.
    	pageHelper = 	new PageState();
    	getActionBarHelper().setTitle("历史扫描");
    	getActionBarHelper().setHomeAsUpEnabled(false);
        View root = inflater.inflate(R.layout.fragment_empty, container, false);
        emptyView = root.findViewById(R.id.empty_text);

        refreshView = (PullToRefreshView) root.findViewById(R.id.listview);
        
        // Visible until data arrives; updateEmptyView hides it once rows exist.
        emptyView.setVisibility(View.VISIBLE);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        
        adapter = new ScanHistoryAdapter(this);
        refreshView.setAdapter(adapter);
        refreshView.setOnItemClickedListener(this);

        // The footer stays locked until a POST event finds more pages.
        refreshView.setFooterLocked(true);

        // The header is unlocked so pull-down refresh works from the start.
        refreshView.setHeaderLocked(false);
        
        return root;
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Starts the first load of the history.
    	refreshView.refresh();
    }

    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
    
    @Subscribe("qrhistory_clear")
    public void onClearHistory(Boolean value){
    	requestClear();
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null) {
        	Object item = adapterView.getItemAtPosition(position);
        	if(item instanceof QrResult){
        		QrResult result = (QrResult)item;
        		Intent intent = new Intent(hostActivity,CigaretteDetailActivity.class);
    			// The detail screen gets the product's name and id as extras.
    			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_name",result.getName());
    			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_id",result.getId());
    			startActivity(intent);
        	}
        }
    }
    
    @Subscribe("api_barcode_history_page")
    public void onNextPageSuccess(QrHistoryPage response) {
    	// A null product list only advances the offset by 0, leaving the rows and the empty view
    	// as they were.
    	List<QrResult> results = response.getProducts();
    	if(results != null){
    		adapter.addItems(results);
    		int count = results.size();
    		// For example, 10 rows received move the offset on by 10.
    		pageHelper.advance(count);
    		
    		adapter.notifyDataSetChanged();
    		updateEmptyView();
    	}else{
    		pageHelper.advance(0);
    	}
    }
    
    @Subscribe({"api_barcode_history", "api_barcode_history_page"})
    public void onPagingApiEvent(ApiEvent event) {

        // Only POST is handled. It ends whichever spinner is running, then locks the footer when
        // PageState reports no more pages.
        switch (event) {
            case POST:
                if (refreshView.isHeaderRefreshing()) {
                    refreshView.finishHeaderRefresh();
                }
                if(refreshView.isFooterRefreshing()){
                	refreshView.finishFooterRefresh();
                }
                refreshView.setFooterLocked(!pageHelper.hasMore());
                break;
        }
    }
    
    @Subscribe({"api_barcode_history", "api_barcode_history_page"})
    public void onPagingApiFailed(ApiError error) {
    	FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null) {
        	ApiErrors.showRequestError(hostActivity,error,"获取扫描历史");
        }
    }
    
    @Subscribe("api_barcode_clear")
    public void onQRCodeClear(ApiSuccess result){
    	FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null) {
	    	// The rows are dropped only after the server reports success.
	    	adapter.clear();
	    	adapter.notifyDataSetChanged();
	    	updateEmptyView();
	    	// The menu is rebuilt so the clear item disappears with the last row.
	    	getActionBarHelper().refreshMenu();
	    	ToastUtils.showToast(hostActivity, "清空历史纪录成功");
        }
    }
    
    @Subscribe("api_barcode_clear")
    public void onQRCodeClearEvent(ApiEvent event){
    	// The request phase is passed on to handleRequestPhase in the base class.
    	handleRequestPhase(event);
    }
    
    @Subscribe("api_barcode_clear")
    public void onQRCodeClearFailed(ApiError error) {
    	FragmentActivity hostActivity = getHostActivity();
        if (hostActivity != null) {
        	ApiErrors.showRequestError(hostActivity,error,"清空历史记录");
        }
    }
    
    @Subscribe("qrcode_scanned")
    public void onQRCodeScanned(QrResult result){
    	// The newest scan goes first; the list, the empty view and the menu are all updated.
    	adapter.addItemFirst(result);
		adapter.notifyDataSetChanged();
		updateEmptyView();
		// The first entry makes the clear item appear.
		getActionBarHelper().refreshMenu();
    }

    @Subscribe("api_barcode_history")
    public void onRefreshSuccess(QrHistoryPage response) {
    	
    	// The list is cleared first, so a refresh replaces the rows.
    	adapter.clear();
    	
    	List<QrResult> results = response.getProducts();
    	if(results != null){
    		adapter.addItems(results);
    		int count = results.size();
    		// The offset becomes the number of rows loaded, for example 10; a null list resets it
    		// to 0.
    		pageHelper.setOffset(count);
    	}else{
    		pageHelper.setOffset(0);
    	}
    	adapter.notifyDataSetChanged();
    	updateEmptyView();
    	// The menu is rebuilt, since the row count decides whether clear is offered.
    	getActionBarHelper().refreshMenu();
    }
    
}
