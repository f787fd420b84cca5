package android.support.v4.view;

/**
 * A pager adapter whose pages wrap around a shorter item list: the indicator shows the real
 * count and position.
 */
public interface LoopingAdapter {

	int getRealCount();

	int getRealPosition(int position);
}
