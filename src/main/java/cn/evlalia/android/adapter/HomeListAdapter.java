/*
 * Builds the home list from one ListGroup. The order is an optional new-arrivals block (header
 * plus each arrival), an optional hot-viewpoints block (header plus each viewpoint), a divider
 * when either block exists, then the maybe-interested cigarettes two per row, and last a blank
 * footer when footerHeight is positive. getItem maps a flat position onto that order,
 * getItemViewType turns the item into one of six types, and getView inflates and binds by type.
 * notifyDataSetChanged measures the paired rows and sizes the footer to fill availableHeight,
 * which setup must have set.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.Logger;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.ListGroup;
import cn.evlalia.android.model.Viewpoint;
import cn.evlalia.android.views.SectionedAdapter;

import com.makeramen.RoundedTransformationBuilder;
import com.makeramen.SquareBitmapTransformer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter implements SectionedAdapter {

	/**
	 * Source of the block and cigarette lists. While null, both block counts are 0.
	 */
	private ListGroup section;
	private Logger logger = Logger.getLogger(getClass());
	private Context context;
	private LayoutInflater inflater;
	private Picasso picasso;
	private Transformation squareTransform;
	private Transformation roundedTransform;
	/**
	 * RowPair entries built from the maybe-interested list; null when that list is null or empty.
	 */
	private List rows;
	/**
	 * Pixel height of the trailing footer row; 0 means getCount adds no footer.
	 */
	private int footerHeight = 0;
	private int availableHeight;
	private int headerHeight;

	public HomeListAdapter(Context context) {
		this.context = context;
		picasso = Picasso.with(context);
		inflater = LayoutInflater.from(context);

		roundedTransform = new RoundedTransformationBuilder().cornerRadius(TimeUtils.dpToPx(context, 6)).build();
		squareTransform = new SquareBitmapTransformer();
	}

	/**
	 * Drops section and rows so the next setSection rebuilds the paired rows. It does not notify
	 * the list.
	 */
	public void clear() {
		section = null;
		rows = null;
	}

	/**
	 * availableHeight is what computeFooterHeight tries to fill, and headerHeight is added per
	 * paired row there. Both stay 0 until this runs, which gives a footer of 0.
	 */
	public void setup(int availableHeight, int headerHeight) {
		logger.debug("setup:" + availableHeight);
		this.availableHeight = availableHeight;
		this.headerHeight = headerHeight;
	}

	/**
	 * Rows are built only while empty, so a later section keeps the old rows unless clear runs
	 * first. The block counts do follow the new section.
	 */
	public void setSection(ListGroup section) {
		this.section = section;
		if (rows == null || rows.isEmpty()) {
			logger.debug("load cigarettes:" + this.section.getMaybeInterested());
			rows = pairRows(this.section.getMaybeInterested());
		}
	}

	/**
	 * Pairs cigarettes in list order. For 5 items n is 2: the loop makes (0,1) and (2,3), x ends
	 * at 4, and 5 is not below 5, so the last pair is (4, null). For 4 items the pairs are (0,1)
	 * and (2,3). For 1 item the result is (0, null).
	 */
	private static List pairRows(List cigarettes) {
		if (cigarettes == null || cigarettes.isEmpty())
			return null;

		List rows = new ArrayList();
		// n leaves out the final pair. That pair is added after the loop so an odd count can get a
		// null right side.
		int n = (cigarettes.size() - 1) / 2;
		int x = 0;
		for (int i = 0; i < n; i++, x += 2) {
			rows.add(new RowPair((Cigarette) cigarettes.get(i * 2), (Cigarette) cigarettes.get(i * 2 + 1)));
		}
		Cigarette right = (x + 1 < cigarettes.size()) ? (Cigarette) cigarettes.get(x + 1) : null;
		rows.add(new RowPair((Cigarette) cigarettes.get(x), right));
		return rows;
	}

	private int countNewArrivals() {
		if (section == null)
			return 0;
		List arrivals = section.getNewArrivals();
		return arrivals != null ? arrivals.size() : 0;
	}

	private int countViewPoints() {
		if (section == null)
			return 0;
		List vps = section.getHotViewpoints();
		return vps != null ? vps.size() : 0;
	}

	/**
	 * Number of positions before the first paired row: header plus items for each non-empty block,
	 * plus one divider. It is -1 when both blocks are empty. With 3 arrivals and 2 viewpoints: 4 +
	 * 3 + 1 = 8, so the paired rows start at position 8.
	 */
	@Override
	public int getSectionCount() {
		int count = 0;
		int arr = countNewArrivals();
		if (arr > 0)
			count += arr + 1;
		int vps = countViewPoints();
		if (vps > 0)
			count += vps + 1;
		return count > 0 ? count + 1 : -1;
	}

	/**
	 * Same prefix as getSectionCount (0 when both blocks are empty), plus the paired rows, plus
	 * one footer position when footerHeight is positive. Example: 8 + 4 rows + 1 = 13.
	 */
	@Override
	public int getCount() {
		int count = 0;
		int arr = countNewArrivals();
		if (arr > 0)
			count += arr + 1;
		int vps = countViewPoints();
		if (vps > 0)
			count += vps + 1;
		if (count > 0)
			++count;
		count += getListSize();
		if (footerHeight > 0) {
			++count;// dummy
		}
		return count;
	}

	private int getListSize() {
		return rows != null ? rows.size() : 0;
	}

	/**
	 * Walks the blocks in display order, subtracting each block's size from position. Returns a
	 * HomeRowType marker, an arrival or viewpoint, or a RowPair, and null past the last row, which
	 * is the footer position. With 3 arrivals and 2 viewpoints, position 4 becomes 3 after the
	 * header, is not below 3, drops to 0 and returns VIEW_POINT.
	 */
	@Override
	public Object getItem(int position) {
		int arrs = countNewArrivals();
		if (arrs > 0) {
			if (position == 0)
				return HomeRowType.NEW_ARRIVAL;
			position--;
			if (position < arrs)
				return section.getNewArrivals().get(position);
			position -= arrs;
		}
		int vps = countViewPoints();
		if (vps > 0) {
			if (position == 0)
				return HomeRowType.VIEW_POINT;
			position--;
			if (position < vps)
				return section.getHotViewpoints().get(position);
			position -= vps;
		} else {
			vps = 0;
		}
		// The divider exists only when at least one block was shown.
		if (vps > 0 || arrs > 0) {
			if (position == 0)
				return HomeRowType.DIVIDER;
			position--;
		}
		if (rows != null && (position < rows.size()))
			return rows.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both headers share type 0; an arrival is 1, a viewpoint 2, the divider 3, a paired row 4 and
	 * null (the footer) 5. Any other item throws. These values must stay within getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		if (item instanceof HomeRowType) {
			return item == HomeRowType.DIVIDER ? 3 : 0;
		} else if (item instanceof Cigarette) {
			return 1;
		} else if (item instanceof Viewpoint) {
			return 2;
		} else if (item instanceof RowPair) {
			return 4;
		} else if (item == null) {
			return 5;
		} else
			throw new AssertionError();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// A recycled convertView is assumed to match its type's layout, since the list recycles
		// views per view type.
		if (convertView == null) {
			int layout;
			switch (type) {
				case 0:
					layout = R.layout.cell_home_header;
					break;
				case 1:
					layout = R.layout.cell_home_cigarette;
					break;
				case 2:
					layout = R.layout.cell_home_viewpoint;
					break;
				case 3:
					layout = R.layout.cell_home_divider;
					break;
				case 4:
					layout = R.layout.cell_home_row;
					break;
				case 5:
					layout = R.layout.empty_dummy;
					break;
				default:
					layout = 0;
					break;
			}
			if (layout > 0) {
				convertView = inflater.inflate(layout, parent, false);
			}
		}

		// The divider, type 3, needs nothing beyond its inflated layout.
		switch (type) {
			case 0:
				bindSectionHeader(convertView, (HomeRowType) getItem(position));
				break;
			case 1:
				bindCigarette(convertView, (Cigarette) getItem(position));
				break;
			case 2:
				bindViewpoint(convertView, (Viewpoint) getItem(position));
				break;
			case 4:
				bindRowPair(convertView, (RowPair) getItem(position));
				break;
			case 5:
				bindFooter(convertView);
				break;

		}
		return convertView;
	}

	public void bindViewpoint(View convertView, Viewpoint item) {
		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		TextView bodyView = (TextView) convertView.findViewById(R.id.content);
		ImageView photoView = (ImageView) convertView.findViewById(R.id.photo);
		titleView.setText(item.getTitle());
		bodyView.setText(item.getContent());
		// Square crop, then rounded corners, with the default drawable as placeholder and on
		// error. With no photo the image is cleared and hidden, so a recycled cell shows nothing
		// old.
		if (!TextUtils.isEmpty(item.getPhoto())) {
			photoView.setVisibility(View.VISIBLE);
			picasso.load(item.getPhoto()).error(R.drawable.bg_imageview_default).placeholder(R.drawable.bg_imageview_default).transform(squareTransform).transform(roundedTransform).into(photoView);
		} else {
			photoView.setImageResource(0);
			photoView.setVisibility(View.GONE);
		}
		ViewpointClickListener listener;
		if (convertView.getTag() instanceof ViewpointClickListener)
			listener = (ViewpointClickListener) convertView.getTag();
		else
			listener = new ViewpointClickListener();
		listener.viewpoint = item;
		convertView.setOnClickListener(listener);
	}

	/**
	 * Each side binds into its own cell through bindCigarette, so each cell keeps its own listener
	 * in its tag. A null side is hidden.
	 */
	private void bindRowPair(View convertView, RowPair item) {
		Cigarette left = item.left;
		View cell = convertView.findViewById(R.id.cell_left);
		if (left != null) {
			cell.setVisibility(View.VISIBLE);
			bindCigarette(cell, left);
		} else {
			cell.setVisibility(View.GONE);
		}
		Cigarette right = item.right;
		cell = convertView.findViewById(R.id.cell_right);
		if (right != null) {
			cell.setVisibility(View.VISIBLE);
			bindCigarette(cell, right);
		} else {
			cell.setVisibility(View.GONE);
		}
	}

	private void bindCigarette(View convertView, Cigarette item) {
		ImageView photoView = (ImageView) convertView.findViewById(R.id.photo);
		TextView titleView = (TextView) convertView.findViewById(R.id.name);
		TextView specView = (TextView) convertView.findViewById(R.id.spec_status);
		TextView urlView = (TextView) convertView.findViewById(R.id.info);

		titleView.setText(item.getCommonName());
		specView.setText(item.getProductStatus());
		urlView.setText(item.getPrice());

		if (!TextUtils.isEmpty(item.getPhoto())) {
			picasso.load(item.getPhoto()).transform(roundedTransform).placeholder(R.drawable.bg_imageview_default).error(R.drawable.bg_imageview_default).into(photoView);
		} else {
			// Cancelling a pending load keeps an earlier request for this recycled ImageView from
			// replacing the default drawable later.
			picasso.cancelRequest(photoView);
			photoView.setImageResource(R.drawable.bg_imageview_default);
		}
		CigaretteClickListener listener;// reuse for better performance
		if (convertView.getTag() instanceof CigaretteClickListener) {
			listener = (CigaretteClickListener) convertView.getTag();
		} else {
			listener = new CigaretteClickListener();
			convertView.setTag(listener);
		}
		// Retargets the stored listener, so a click reports the cigarette bound last.
		listener.cigarette = item;
		convertView.setOnClickListener(listener);
	}

	/**
	 * Only the viewpoint header shows the more link, which posts a tab switch; the new-arrivals
	 * header hides it.
	 */
	private void bindSectionHeader(View convertView, HomeRowType hrt) {
		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		TextView moreView = (TextView) convertView.findViewById(R.id.more);
		if (hrt == HomeRowType.NEW_ARRIVAL) {
			titleView.setText("\u65b0\u54c1\u4e0a\u5e02");
			moreView.setVisibility(View.GONE);
		} else {
			titleView.setText("\u6700\u8fd1\u89c6\u70b9");
			moreView.setText("\u66f4\u591a");
			moreView.setOnClickListener(new SwitchTabClickListener(this));
			moreView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An invisible footer still takes footerHeight, so it only pads the list. Its loading text
	 * shows only while there are no paired rows. Setting height, max height and minimum height
	 * pins it to exactly footerHeight.
	 */
	private void bindFooter(View convertView) {
		TextView text = (TextView) convertView;
		if (getListSize() > 0) {
			text.setVisibility(View.INVISIBLE);

		} else {
			text.setVisibility(View.VISIBLE);
		}

		text.setText(R.string.refresher_loading);
		text.setSingleLine(false);
		text.setGravity(Gravity.CENTER);
		text.setHeight(footerHeight);
		text.setMaxHeight(footerHeight);
		text.setMinimumHeight(footerHeight);
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * footerHeight is recomputed before super notifies, so the list's next getCount already
	 * includes or drops the footer.
	 */
	@Override
	public void notifyDataSetChanged() {
		footerHeight = computeFooterHeight();
		logger.debug("dummyFootterHeight:" + footerHeight);
		super.notifyDataSetChanged();
	}

	/**
	 * Exact screen width and unbounded height give the height the view takes in a full-width list.
	 */
	private int measureHeight(View view) {
		int screenWidth = EditTextUtils.getScreenWidth(context);
		view.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	// Height the dummy footer needs so the rows fill the available height; 0 if they already do
	private int computeFooterHeight() {
		// Measures only paired-row positions, from headerCount up to headerCount plus the row
		// count. With no blocks, headerCount is -1 and the footer is 0.
		int headerCount = getSectionCount();
		if (headerCount >= 0) {
			// A throwaway parent, used only so the layouts inflate with list layout params.
			ListView parent = new ListView(context);

			int total = 0;
			for (int i = headerCount; i < getListSize() + headerCount; i++) {
				total += headerHeight;
				int vt = getItemViewType(i);
				logger.debug("viewType:" + vt);

				View child = getView(i, null, parent);
				int childSize = measureHeight(child);
				logger.debug("childSize=" + childSize);
				total += childSize;
				// Stops early once the rows fill the space. Example: availableHeight 1000,
				// headerHeight 50 and rows of 300 give 350 then 700, so the footer is 300. A third
				// row would reach 1050 and give 0.
				if (total >= availableHeight) {
					return 0;
				}
			}
			return availableHeight - total;
		}
		return 0;
	}
}
