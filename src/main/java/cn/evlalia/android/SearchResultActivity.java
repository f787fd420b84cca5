/*
 * Shows paged search results for a keyword taken from the launching intent. The first page is
 * requested on create, on pull-down, on a filter change and on a keyword change; it uses the
 * api_cigarette_search tag and replaces the list. Further pages come from the pull-up footer, use
 * the api_cigarette_search_page tag and are appended. Both kinds of request build their query from
 * FilterHelper plus the keyword, and the shared PageState tracks the offset and whether the footer
 * should lock. A new keyword arrives as an activity result under the same extra key that
 * SearchActivity writes.
 */
package cn.evlalia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.adapter.ResultAdapter;
import cn.evlalia.android.net.request.SearchRequest;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.cache.FilterHelper;
import cn.evlalia.android.cache.PageState;
import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.SearchResult;
import cn.evlalia.android.views.OnFooterRefreshListener;
import cn.evlalia.android.views.OnHeaderRefreshListener;
import cn.evlalia.android.views.PullToRefreshView;

import com.squareup.otto.Subscribe;

public class SearchResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnHeaderRefreshListener,
		OnFooterRefreshListener {

	private View backButton;
	private TextView titleText;
	private View clearButton;

	/**
	 * Package-private, so other classes in this package can read it; onActivityResult compares
	 * returned keywords against it and replaces it.
	 */
	String keyword;

	private View emptyView;
	private PullToRefreshView refreshView;
	private ListView resultList;
	private ResultAdapter resultAdapter;

	// 分页状态
	private PageState pageState = new PageState();

	/**
	 * Holds the filter args from the last filter-change event until the first-page request's POST
	 * clears them, so onSearchFailed can pass them to restoreState.
	 */
	private Bundle filterArgs;

	private FilterHelper filterHelper;

	/**
	 * Uses the current page from pageState, which onSearchPageSuccess advances by the number of
	 * items received, and sends it under the page tag so the results are appended.
	 */
	private void loadNextPage() {
		final SearchRequest request = filterHelper.buildQuery();
		request.setQuery(keyword);
		pageState.applyCurrentPage(request);
		ApiRequest.createApiService(this)
				.tag("api_cigarette_search_page").add(request).execute();
	}

	/**
	 * applyFirstPage puts the request at the start, and the result lands in onSearchSuccess, which
	 * replaces the list instead of appending to it.
	 */
	private void loadFirstPage() {
		final SearchRequest request = filterHelper.buildQuery();
		request.setQuery(keyword);
		pageState.applyFirstPage(request);
		ApiRequest.createApiService(this)
				.tag("api_cigarette_search").add(request).execute();
	}

	@Override
	public void onHeaderChanged(final PullToRefreshView view) {
		loadFirstPage();
	}

	@Override
	public void onFooterChanged(final PullToRefreshView view) {
		loadNextPage();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// FilterHelper sees the result first, and if it returns true nothing else here runs.
		if (filterHelper.onActivityResult(requestCode, resultCode, data)) {
			return;
		}

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Only a successful result for request 10085 with data is used; an empty keyword
			// closes the screen, and an unchanged keyword reloads nothing.
			case 10085:
				if (data != null) {
					final String keywordString = data
							.getStringExtra("cn.evlalia.android.intent.extra_search_text");
					if (TextUtils.isEmpty(keywordString)) {
						logger.warn("search string is empty");
						finish();
					} else if (!keywordString.equals(keyword)) {
						// A changed keyword resets the filters and empties the list before
						// reloading, so rows from the old search never mix with the new one.
						keyword = keywordString;
						titleText.setText(keyword);
						// 恢复默认搜索条件
						filterHelper.reset();
						// 清空原值
						resultAdapter.clear();
						resultAdapter.notifyDataSetChanged();
						loadFirstPage();
					}
				}
				break;
			}
		}
	}

	@Subscribe("api_cigarette_search")
	public void onApiEvent(final ApiEvent event) {
		// POST clears filterArgs, ends any header pull, and shows the empty view when the adapter
		// holds no rows, for example after a search with zero matches.
		onCommonApiEvent(event);
		switch (event) {
		case POST:
			filterArgs = null;
			if (refreshView.isHeaderRefreshing()) {
				refreshView.finishHeaderRefresh();
			}
			if (resultAdapter.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = getIntent().getStringExtra("cn.evlalia.android.intent.extra_search_text");
		if (TextUtils.isEmpty(keyword)) {
			logger.warn("search string is empty");
			finish();
		} else {
			setContentView(2130903059);

			emptyView = findViewById(R.id.btn_reload);
			titleText = (TextView) findViewById(R.id.tv_keyword);
			clearButton = findViewById(R.id.btn_clear);
			backButton = findViewById(R.id.btn_left_group);
			refreshView = (PullToRefreshView) findViewById(R.id.prtv_result);
			resultList = (ListView) findViewById(R.id.lv_suggestion);
			resultAdapter = new ResultAdapter(this);
			refreshView.setAdapter(resultAdapter);
			// The footer starts unlocked; each success handler locks it once pageState reports the
			// last page.
			refreshView.setFooterLocked(false);
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);
			refreshView.setOnItemClickedListener(this);

			titleText.setText(keyword);
			titleText.setOnClickListener(new ResultTitleListener(this));
			clearButton.setOnClickListener(new ResultClearListener(this));

			backButton.setOnClickListener(new ResultBackListener(this));

			// The event name passed here is the one onFilterChanged subscribes to, so each filter
			// change reloads the first page.
			filterHelper = FilterHelper.create(this, getRootView(),
					"search_result_filter_changed", true);

			loadFirstPage();
		}
	}

	@Subscribe("search_result_filter_changed")
	public void onFilterChanged(final Bundle filterArgs) {
		// The args are kept so that a failed reload can hand them to filterHelper.restoreState.
		this.filterArgs = filterArgs;

		loadFirstPage();
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		final Object object = parent.getItemAtPosition(position);
		// Only Cigarette rows open the detail screen, which receives the row's id and name as
		// extras.
		if (object instanceof Cigarette) {
			final Cigarette cigarette = (Cigarette) object;
			final Intent intent = new Intent(this,
					CigaretteDetailActivity.class);
			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_id",
					cigarette.getId());
			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_name",
					cigarette.getName());
			startActivity(intent);
		}
	}

	@Subscribe("api_cigarette_search_page")
	public void onPageApiEvent(final ApiEvent event) {
		switch (event) {
		case POST:
			// Footer pulls are finished here for next-page requests, while header pulls are
			// finished in onApiEvent for first-page requests.
			if (refreshView.isFooterRefreshing()) {
				refreshView.finishFooterRefresh();
			}
			break;
		}
	}

	@Subscribe("api_cigarette_search")
	public void onSearchFailed(final ApiError apiError) {
		// When a filter change triggered the request, its stored args are passed to restoreState
		// before the shared error handling with the label 搜索.
		if (filterArgs != null) {
			filterHelper.restoreState(filterArgs);
		}
		ApiErrors.handle(this, apiError, "搜索");
	}

	@Subscribe("api_cigarette_search_page")
	public void onSearchPageFailed(final ApiError apiError) {
		ApiErrors.handle(this, apiError, "搜索");
	}

	@Subscribe("api_cigarette_search_page")
	public void onSearchPageSuccess(final SearchResult result) {
		if (result.getItems() != null) {
			// A null item list advances by zero, and in either case the footer lock is then set
			// from pageState.isLastPage.
			pageState.advance(result.getItems().size());
			resultAdapter.addItems(result.getItems());// 追加
			resultAdapter.notifyDataSetChanged();
		} else {
			pageState.advance(0);
		}

		refreshView.setFooterLocked(pageState.isLastPage());
	}

	@Subscribe("api_cigarette_search")
	public void onSearchSuccess(final SearchResult result) {
		resultAdapter.clear(); // 清空原来的数据
		if (result.getItems() != null) {
			resultAdapter.addItems(result.getItems());// 追加
		}
		// The offset is taken from the adapter count after the list is replaced; for example, 20
		// returned items set it to 20 for the next loadNextPage.
		pageState.setOffset(resultAdapter.getCount());
		resultAdapter.notifyDataSetChanged();

		refreshView.setFooterLocked(pageState.isLastPage());
	}
}
