/*
 * Lets the user type a keyword. While the box is empty it shows saved search history; once it has
 * text it shows server suggestions, fetched on every change under the
 * api_cigarette_search_suggestions tag. Submitting, or tapping a history or suggestion row, stores
 * the keyword in SearchHistory. With the from-result flag set, the keyword goes back to the caller
 * through setResult; otherwise SearchResultActivity is started. The screen finishes in both cases,
 * and with the flag set the closing transition is turned off.
 */
package cn.evlalia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.evlalia.android.adapter.SuggestionAdapter;
import cn.evlalia.android.net.request.SearchSuggestRequest;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.model.SuggestionResult;
import cn.evlalia.android.storage.SearchHistory;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 搜索Activity
 *
 */
public class SearchActivity extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener {

	private View backButton;
	private View clearButton;
	EditText searchInput;

	private View clearHistoryButton;
	private ListView suggestionList;
	private SuggestionAdapter suggestionAdapter;
	/**
	 * Raw list of history entries loaded in onCreate; it becomes null after clearHistory, and
	 * refreshSuggestions treats null the same as an empty list.
	 */
	private List results;

	/**
	 * Read from the launching intent; when true, the keyword is returned as an activity result
	 * instead of opening a new results screen.
	 */
	private boolean fromResult;

	final void submitSearch() {
		String keyword = EditTextUtils.getTrimmedText(searchInput);
		if (keyword != null) {
			keyword = keyword.trim();
		}
		// Input made only of spaces is reset to an empty box before the toast, so a value such as
		// three spaces leaves the field blank.
		if (TextUtils.isEmpty(keyword)) {
			searchInput.setText("");
			ToastUtils.showToast(this, "请输入烟名");
			searchInput.requestFocus();
		} else {
			logger.debug("goto search result");
			openSearchResult(keyword);
		}
	}

	private void requestSuggestions(final String keyword) {
		ApiRequest.createApiService(this)
				.tag("api_cigarette_search_suggestions").allowDuplicate()
				.add(new SearchSuggestRequest(keyword)).execute();
	}

	final void clearHistory() {
		final SearchHistory history = new SearchHistory(this);
		history.clearTable();
		history.close();

		// Nulling results means that emptying the search box later shows no history rather than
		// the entries just deleted.
		results = null;
		suggestionAdapter.clear();
		suggestionAdapter.notifyDataSetChanged();
		clearHistoryButton.setVisibility(View.GONE);
	}

	private void openSearchResult(final String keyword) {
		// 保存记录
		final SearchHistory history = new SearchHistory(this);
		history.insert(keyword);
		history.close();

		// The returned Intent uses the same extra key that SearchResultActivity reads in
		// onActivityResult to pick up a new keyword.
		if (fromResult) {// 从搜索结果Activity里跳转
			final Intent result = new Intent();
			result.putExtra("cn.evlalia.android.intent.extra_search_text", keyword);
			setResult(Activity.RESULT_OK, result);
		} else {
			final Intent intent = new Intent(this, SearchResultActivity.class);
			intent.putExtra("cn.evlalia.android.intent.extra_search_text", keyword);
			startActivity(intent);
		}
		// The screen finishes after either path, so it does not remain on the back stack after a
		// search.
		finish();
	}

	private void refreshSuggestions() {
		suggestionAdapter.clear();
		// The clear-history footer button is visible only while at least one history entry is
		// listed.
		if (results != null && results.size() > 0) {
			suggestionAdapter.addItems(results);
			clearHistoryButton.setVisibility(View.VISIBLE);
		} else {
			clearHistoryButton.setVisibility(View.GONE);
		}

		suggestionAdapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(final Editable s) {
		final String keyword = EditTextUtils.getTrimmedText(searchInput);
		// Empty input goes back to the history list, and each non-empty change sends a new
		// suggestion request, so typing ab sends one request for a and one for ab.
		if (TextUtils.isEmpty(keyword)) {
			refreshSuggestions();
			clearButton.setVisibility(View.GONE);
		} else {
			requestSuggestions(keyword);
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903058);

		searchInput = (EditText) findViewById(R.id.et_search);
		clearButton = findViewById(R.id.btn_clear);
		backButton = findViewById(R.id.btn_left_group);
		suggestionList = (ListView) findViewById(R.id.lv_suggestion);

		// The footer holding the clear-history button is added before setAdapter, which older
		// Android ListView versions require.
		final View footerView = LayoutInflater.from(this).inflate(
				2130903097, suggestionList, false);
		clearHistoryButton = footerView
				.findViewById(R.id.btn_clear);
		suggestionList.addFooterView(footerView);
		suggestionAdapter = new SuggestionAdapter(this);
		suggestionList.setAdapter(suggestionAdapter);

		final String keyword = getIntent().getStringExtra("cn.evlalia.android.intent.extra_search_text");
		fromResult = getIntent().getBooleanExtra("cn.evlalia.android.intent.extra_search_from_result", false);
		if (keyword != null) {
			// Text is set before the TextWatcher is attached, so a prefilled keyword sends no
			// suggestion request, and the history list loaded below is shown instead.
			searchInput.setText(keyword);
		}
		searchInput.addTextChangedListener(this);
		searchInput.setOnEditorActionListener(new SearchEditorListener(this));

		clearButton.setOnClickListener(new SearchClearListener(this));

		backButton.setOnClickListener(new SearchBackListener(this));

		clearHistoryButton.setOnClickListener(new SearchClearHistoryListener(this));

		suggestionList.setOnItemClickListener(this);

		// 搜索历史
		final SearchHistory history = new SearchHistory(this);
		results = history.getHistory();
		history.close();

		refreshSuggestions();
	}

	@Override
	protected void onFinish() {
		if (fromResult) {
			// When returning to the results screen the exit animation is skipped; other cases keep
			// the base behaviour.
			overridePendingTransition(0, 0);
		} else {
			super.onFinish();
		}
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		final Object object = parent.getItemAtPosition(position);
		// Only String rows start a search; the footer row and any other object are ignored.
		if (object instanceof String) {
			final String text = (String) object;
			openSearchResult(text);
		}
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	@Override
	protected void onStartActivity() {
		// Turns off the transition animation for activities this screen starts.
		overridePendingTransition(0, 0);
	}

	@Subscribe("api_cigarette_search_suggestions")
	public void onSuggestionSuccess(final SuggestionResult suggestions) {
		final String keyword = EditTextUtils.getTrimmedText(searchInput);
		// A response that arrives after the box was emptied is dropped so it cannot replace the
		// history list; a null suggestion list simply leaves the list empty.
		if (!TextUtils.isEmpty(keyword)) {
			clearHistoryButton.setVisibility(View.GONE);
			suggestionAdapter.clear();
			if (suggestions.getSuggestions() != null) {
				suggestionAdapter.addItems(suggestions.getSuggestions());
			}
			suggestionAdapter.notifyDataSetChanged();
		}
	}
}
