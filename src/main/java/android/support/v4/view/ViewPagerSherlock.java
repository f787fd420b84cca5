/*
 * A ViewPager subclass that can turn off touch handling, stop parent views from intercepting its
 * gestures, slide pages at a fixed velocity, and page on its own through an AutoScrollThread.
 * Auto-scroll runs only while the view is attached and enabled. Window attach and detach, touch
 * down/up events and the public pause/resume/enable methods all start or stop the thread through
 * startAutoScroll and stopAutoScroll. Exceptions thrown by the base class's touch handling are
 * logged and the event is reported as not consumed.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.Logger;

public class ViewPagerSherlock extends ViewPager {
	Handler handler = new Handler();
	private Logger logger = Logger.getLogger(getClass());
	private int animSlideVelocity = 1;
	private boolean animSlideEnabled = false;
	private boolean touchDisabled = false;
	private boolean disallowIntercept = false;

	/**
	 * Auto-scroll needs both this flag and attached; either one alone is not enough for
	 * startAutoScroll to start a thread.
	 */
	private boolean autoScrollEnabled = false;
	long autoScrollInterval = 5000;
	private Thread autoScrollThread;
	private boolean attached = false;

	public ViewPagerSherlock(Context context) {
		this(context, null);
	}

	public ViewPagerSherlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

	}

	/**
	 * A new thread is created only when ApiErrors.isAlive does not report the current one and the
	 * view is attached, so repeated calls during a gesture do not stack threads.
	 */
	private void startAutoScroll() {
		if (!ApiErrors.isAlive(autoScrollThread) && attached) {
			autoScrollThread = new AutoScrollThread(this);
			autoScrollThread.start();
		}
	}

	/**
	 * Clears every callback and message pending on the shared handler before interrupting the
	 * thread, so nothing already queued runs after a stop.
	 */
	private void stopAutoScroll() {
		handler.removeCallbacksAndMessages(null);
		if (ApiErrors.isAlive(autoScrollThread)) {
			autoScrollThread.interrupt();
			autoScrollThread = null;
		}
	}

	/**
	 * animSlideEnabled becomes true only through setAnimSlideVelocity and is never reset. After
	 * that call, every page change goes through the four-argument overload with the stored
	 * velocity.
	 */
	@Override
	void setCurrentItemInternal(int position, boolean smoothScroll, boolean always) {
		if (animSlideEnabled) {
			setCurrentItemInternal(position, smoothScroll, always, animSlideVelocity);
		} else {
			super.setCurrentItemInternal(position, smoothScroll, always);
		}
	}

	public void pauseAutoScroll() {
		stopAutoScroll();
	}

	public void resumeAutoScroll() {
		if (autoScrollEnabled) {
			startAutoScroll();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		if (autoScrollEnabled)
			startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		stopAutoScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// When touch is disabled the event is never intercepted and the parent is not asked to
		// hold off.
		if (!touchDisabled) {
			try {
				result = super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				logger.errorThrowable(e);
			} catch (ArrayIndexOutOfBoundsException e) {
				logger.errorThrowable(e);
			}
			// When set, the parent is asked again on every event not to intercept, so an enclosing
			// scroller cannot take the gesture.
			if (disallowIntercept) {
				ViewParent parent = getParent();
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (!touchDisabled) {
			// A finger down or move pauses auto-scroll, and lifting or cancelling restarts it, so
			// pages do not change under the user's finger.
			if (autoScrollEnabled) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					stopAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					startAutoScroll();
					break;
				}
			}
			try {
				result = super.onTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				logger.errorThrowable(e);
			} catch (ArrayIndexOutOfBoundsException e) {
				logger.errorThrowable(e);
			}
			if (disallowIntercept) {
				ViewParent parent = getParent();
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return result;
	}

	/**
	 * Setting any velocity also turns slide animation on for all later page changes.
	 */
	public void setAnimSlideVelocity(int animSlideVelocity) {
		this.animSlideVelocity = animSlideVelocity;
		this.animSlideEnabled = true;
	}

	public void setAutoScrollEnabled(boolean autoScrollEnabled) {
		this.autoScrollEnabled = autoScrollEnabled;
		if (autoScrollEnabled) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	public void setDisallowIntercept(boolean disallowIntercept) {
		this.disallowIntercept = disallowIntercept;
	}
}
