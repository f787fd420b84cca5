/*
 * Reacts to flings on a 100-row list by measuring where row 50 sits on screen and posting
 * HotspotScrollRunnable with a pixel offset. When a fling starts, the scroll-state callback
 * records a SwipeState from whether the visible rows lie before, after or across row 50. onScroll
 * then calls manageScrolling unless that state blocks it, and reaching idle calls it once more.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.evlalia.android.adapter.NumberPickerAdapter;
import cn.evlalia.android.views.PullToRefreshView;

import java.util.ArrayList;

public class HotspotActivity extends BaseActivity implements View.OnTouchListener, AbsListView.OnScrollListener {

	private PullToRefreshView refreshView;

	ListView listView;

	private NumberPickerAdapter adapter;

	private boolean userScrolling = false;

	/**
	 * Set to ANIMATING while an offset is posted, and set to null whenever the list stops
	 * flinging.
	 */
	private SwipeState scrollState = SwipeState.UP;

	/**
	 * Does nothing unless row 50 is on screen. If its top is below 1000 px on screen, the offset
	 * is its top minus the list's bottom; otherwise it is its bottom minus the list's top. For
	 * example, with the list top at 100, height 800 and row top at 1200, the offset is 300; with
	 * the row top at 400 and row height 60, it is 360.
	 */
	private void manageScrolling() {
		logger.debug("manageScrolling");
		View centerView = findCenterView();
		if (centerView != null) {
			scrollState = SwipeState.ANIMATING;

			int listViewY = 0;
			int[] lp = new int[2];
			listView.getLocationOnScreen(lp);
			listViewY = lp[1];
			centerView.getLocationOnScreen(lp);
			int dividerY = lp[1];
			int offset = 0;
			boolean dir = dividerY > 1000;
			if (dir) {
				offset = dividerY - listViewY - listView.getHeight();
			} else {
				offset = dividerY + centerView.getHeight() - listViewY;
			}
			logger.debug("listViewY:" + listViewY + " dividerY:" + dividerY);
			listView.post(new HotspotScrollRunnable(this, offset));
		}
	}

	/**
	 * Returns 1 when the first visible row is past 50, -1 when the last is before 50, and 0 when
	 * the visible rows span 50. Positions count the list's header rows; with one, first 52 gives 1,
	 * last 40 gives -1, and 45..55 gives 0.
	 */
	private int getScrollDirection() {
		int firstVisible = listView.getFirstVisiblePosition();
		int lastVisible = listView.getLastVisiblePosition();
		int size = 50 + listView.getHeaderViewsCount();
		if (firstVisible > size) {
			return 1;
		} else if (lastVisible < size) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Converts adapter position 50, which follows the list's header rows, to a child index; for
	 * example, with one header row, first visible 45 gives child 6.
	 * As a side effect it paints that row with a fixed background color.
	 */
	private View findCenterView() {
		int pos = 50 + listView.getHeaderViewsCount();
		View ret = null;
		int centerPosition = pos - listView.getFirstVisiblePosition();
		if (centerPosition >= 0 && centerPosition < listView.getChildCount()) {
			ret = listView.getChildAt(centerPosition);
			ret.setBackgroundColor(-14474461);
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903078);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		listView = (ListView) findViewById(R.id.comment_list);
		listView.setOnTouchListener(this);

		adapter = new NumberPickerAdapter(this);
		ArrayList<Object> list = new ArrayList<Object>();
		// The adapter is given 100 null items; NumberPickerAdapter supplies the row content.
		for (int i = 0; i < 100; i++) {
			list.add(null);
		}
		adapter.addItems(list);
		listView.setAdapter(adapter);

		refreshView.setOnScrollListener(this);
	}

	/**
	 * Acts only during a fling that is not applying an offset. UP or DOWN blocks the call while row
	 * 50 is within the visible range, and BLOCK_NOW always blocks it; other states run
	 * manageScrolling on every scroll callback.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrolling) {
			boolean scroll = false;

			if ((scrollState == SwipeState.UP) && (getScrollDirection() == 0)) {
				scroll = false;
				logger.debug("block up!");
			} else if (scrollState == SwipeState.DOWN && getScrollDirection() == 0) {
				scroll = false;
				logger.debug("block down!");
			} else if (scrollState == SwipeState.BLOCK_NOW) {
				scroll = false;
				logger.debug("block immediate!");
			} else {
				scroll = true;
			}

			if (scroll) {
				manageScrolling();
			}
		}
	}

	/**
	 * A fling start, unless an offset is already being applied, sets userScrolling and records the
	 * direction: rows before 50 give UP, rows past 50 give DOWN, and rows spanning it give
	 * BLOCK_NOW. Any other state clears both fields, and idle runs manageScrolling once.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (this.scrollState != SwipeState.ANIMATING) {
				userScrolling = true;
				int dir = getScrollDirection();
				if (dir < 0) {
					this.scrollState = SwipeState.UP;
				} else if (dir > 0) {
					this.scrollState = SwipeState.DOWN;
				} else {
					this.scrollState = SwipeState.BLOCK_NOW;
				}
			}
		} else {
			userScrolling = false;
			this.scrollState = null;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				manageScrolling();
			}
		}
	}

	/**
	 * Returns false so touches still reach the list's own scrolling.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
