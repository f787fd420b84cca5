package cn.evlalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.evlalia.android.StandIn.open;
import static cn.evlalia.android.StandIn.rows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.storage.SearchHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The search screen and the result list against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The one extra key used both for a keyword going forward and for one coming back as a result.
     */
    static final String TEXT = "cn.evlalia.android.intent.extra_search_text";

    @Before
    public void start() {
        StandIn.start();
    }

    @After
    public void destroy() {
        StandIn.closeScreens();
    }

    static SearchResultActivity results(String keyword) {
        return open(SearchResultActivity.class, new Intent().putExtra(TEXT, keyword));
    }

    @Test
    public void suggestsKeepsHistoryAndOpensResults() {
        // The stored search history is cleared first, so the later history screen shows exactly
        // the one entry this test adds.
        new SearchHistory(RuntimeEnvironment.getApplication()).clearTable();
        SearchActivity search = open(SearchActivity.class, null);
        ListView list = search.findViewById(R.id.lv_suggestion);
        ((EditText) search.findViewById(R.id.et_search)).setText("白鹭");
        // Typing triggers suggestion requests; the list must reach two rows, and index 1 is the
        // second suggestion.
        StandIn.await(() -> rows(list) == 2);
        assertEquals("白鹭（软金）", list.getItemAtPosition(1));
        // Clicking a suggestion both opens the results with its text and stores it, which is why
        // the next search screen lists it first.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("白鹭（软金）", next.getStringExtra(TEXT));

        SearchActivity again = open(SearchActivity.class, null);
        ListView history = again.findViewById(R.id.lv_suggestion);
        assertEquals("白鹭（软金）", history.getItemAtPosition(0));
        // Two children means the history row plus the footer holding the clear button; the wait
        // lets the list lay them out.
        StandIn.await(() -> history.getChildCount() == 2);
        View footer = history.getChildAt(1).findViewById(R.id.btn_clear);
        footer.performClick();
        assertEquals(0, rows(history));
        assertEquals(View.GONE, footer.getVisibility());
        // After the clear, the stored history reads back as null, not as an empty list.
        assertNull(new SearchHistory(again).getHistory());
    }

    @Test
    public void refusesAnEmptyKeywordAndHandsOneBackToTheResults() {
        // This extra marks the search screen as opened from the results, so a valid keyword is
        // handed back as a result instead of opening a new screen.
        Intent intent = new Intent().putExtra("cn.evlalia.android.intent.extra_search_from_result", true);
        SearchActivity search = open(SearchActivity.class, intent);
        EditText input = search.findViewById(R.id.et_search);
        // A keyword of only spaces counts as empty: a toast appears and the screen stays open.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入烟名", StandIn.toast());
        assertTrue(!search.isFinishing());
        input.setText("星河");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("星河", shadowOf(search).getResultIntent().getStringExtra(TEXT));
        // Nothing is started: the keyword leaves only through the result, and the screen finishes.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(search.isFinishing());
        // A results screen given an empty keyword finishes at once.
        assertTrue(results("").isFinishing());
    }

    @Test
    public void pagesOpensACigaretteAndSearchesAgainFromTheTitle() {
        // The keyword "（" matches many names: the first page holds ten, and the footer brings the
        // total to twelve.
        SearchResultActivity result = results("（");
        ListView list = result.findViewById(R.id.lv_suggestion);
        StandIn.await(() -> rows(list) == 10);
        // Here the footer callback is given the pull-to-refresh view as its argument.
        result.onFooterChanged(result.findViewById(R.id.prtv_result));
        StandIn.await(() -> rows(list) == 12);
        // The first row after the headers is cigarette "1", and its id and name go to the detail
        // screen.
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals("cn.evlalia.android.CigaretteDetailActivity", detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("cn.evlalia.android.intent.extra_cigarette_id"));
        assertEquals("青岚（硬蓝）", detail.getStringExtra("cn.evlalia.android.intent.extra_cigarette_name"));

        result.findViewById(R.id.tv_keyword).performClick();
        // Clicking the title starts the search screen for a result with request code 10085, seeded
        // with the current keyword.
        IntentForResult again = shadowOf(result).getNextStartedActivityForResult();
        assertEquals(10085, again.requestCode);
        assertEquals("（", again.intent.getStringExtra(TEXT));
        // Answering with a new keyword reloads the list, which then has a single row, and updates
        // the title.
        shadowOf(result).receiveResult(again.intent, Activity.RESULT_OK, new Intent().putExtra(TEXT, "星河"));
        StandIn.await(() -> rows(list) == 1);
        assertEquals("星河", ((TextView) result.findViewById(R.id.tv_keyword)).getText().toString());
    }
}
