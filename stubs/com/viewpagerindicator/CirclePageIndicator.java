// Stand-in for the page-indicator library's CirclePageIndicator: not the real library; written from the app's calls.
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.LoopingAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One small dot per page of a ViewPager's adapter, the current page's dot opaque, the others
 * faint. It redraws on page changes and on adapter data changes. When the dots do not fit the
 * width, a window of them around the current page is drawn.
 */
public class CirclePageIndicator extends View {

	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	private ViewPager viewPager;
	private PagerAdapter observedAdapter;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * context.getResources().getDisplayMetrics().density;
		currentPaint.setStyle(Paint.Style.FILL);
		currentPaint.setColor(0xFFFFFFFF);
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(0x66FFFFFF);
	}

	/** Follows the pager; its adapter must already be set for dots to show. */
	public void setViewPager(ViewPager pager) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
			observedAdapter = null;
		}
		viewPager = pager;
		if (pager != null) {
			observedAdapter = pager.getAdapter();
			if (observedAdapter != null) {
				observedAdapter.registerDataSetObserver(dataObserver);
			}
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float offset, int offsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					invalidate();
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
		requestLayout();
		invalidate();
	}

	/** Number of dots. The looping banner adapter will expose its real count through an app interface. */
	private int getPageCount() {
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter instanceof LoopingAdapter) {
			return ((LoopingAdapter) adapter).getRealCount();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Index of the opaque dot. */
	private int getCurrentPage() {
		if (viewPager == null) {
			return 0;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter instanceof LoopingAdapter && ((LoopingAdapter) adapter).getRealCount() > 0) {
			return ((LoopingAdapter) adapter).getRealPosition(viewPager.getCurrentItem());
		}
		return viewPager.getCurrentItem();
	}

	private float spacing() {
		return radius * 4;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		int wantWidth = (int) (getPaddingLeft() + getPaddingRight() + count * spacing() + 1);
		int wantHeight = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count <= 0) {
			return;
		}
		int current = Math.max(0, Math.min(getCurrentPage(), count - 1));
		float space = spacing();
		int room = getWidth() - getPaddingLeft() - getPaddingRight();
		int fit = Math.max(1, (int) (room / space));
		int first = 0;
		int shown = count;
		if (count > fit) {
			shown = fit;
			first = Math.max(0, Math.min(current - fit / 2, count - fit));
		}
		// The row is centred horizontally and vertically within the padding.
		float left = getPaddingLeft() + (room - shown * space) / 2 + space / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < shown; i++) {
			int page = first + i;
			canvas.drawCircle(left + i * space, cy, radius, page == current ? currentPaint : pagePaint);
		}
	}
}
