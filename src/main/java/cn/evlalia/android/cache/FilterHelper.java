/*
 * Runs a filter bar with sort, brand and advanced-filter buttons, and keeps the committed choice
 * in package fields that the small listener classes read and write. Sort and brand popups let the
 * user browse tabs through tempSortMain and tempBrandMain. A listener commits by calling saveState
 * first, then changing the fields, then posting that earlier snapshot on the bus under busAction.
 * Advanced filters go out to FilterActivity with request code 1002 and come back through
 * onActivityResult. Each popup dismissal calls refreshButtons, and buildQuery turns the committed
 * fields into a SearchRequest.
 */
package cn.evlalia.android.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evlalia.android.FilterActivity;
import cn.evlalia.android.R;
import cn.evlalia.android.adapter.AutoSizeTextAdapter;
import cn.evlalia.android.adapter.ItemPickerAdapter;
import cn.evlalia.android.data.Logger;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.model.Brand;
import cn.evlalia.android.model.Filter;
import cn.evlalia.android.model.MapGroup;
import cn.evlalia.android.net.request.SearchRequest;
import cn.evlalia.android.views.SectionedTitleListView;

import com.squareup.otto.Bus;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FilterHelper implements Animation.AnimationListener {

	private ViewGroup panel;
	/**
	 * At most one popup is kept: showPopup closes any previous one, and dismissPopup clears this
	 * reference after closing it.
	 */
	private PopupWindow popup;
	private Animation showAnim, hideAnim;

	private Context context;
	/**
	 * Exactly one of activity and fragment is set, by the matching create method; openAdvFilter
	 * starts the filter screen from whichever is non-null.
	 */
	private Activity activity;
	private Fragment fragment;

	private TextView sortButton, brandButton, advButton;

	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * position info
	 */
	int sortMain = 0, sortOrder = -1;
	int brandMain = 0;
	Brand brand = null;
	/**
	 * Null until the filter screen returns a result; the advanced button is selected only while
	 * this has criteria.
	 */
	private Filter advFilters;

	private int yOffset;
	/**
	 * Read once from the catalog here; a later catalog update replaces the catalog's own field,
	 * not this reference.
	 */
	private MapGroup sortData;
	String busAction;

	/**
	 * Private, so construction goes through create, which also records the activity or fragment;
	 * refreshButtons sets the initial labels.
	 */
	private FilterHelper(Context context, View anchor, String busAction) {
		this.busAction = busAction;
		sortData = SortCatalog.getInstance(context).getSorts();
		panel = (ViewGroup) anchor.findViewById(R.id.panel_filter);
		this.context = context;
		showAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down);
		hideAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
		showAnim.setFillAfter(true);
		hideAnim.setFillAfter(true);
		showAnim.setAnimationListener(this);
		hideAnim.setAnimationListener(this);
		this.yOffset = TimeUtils.dpToPx(context, 0.5f);
		this.sortButton = (TextView) panel.findViewById(R.id.btn_order);
		this.brandButton = (TextView) panel.findViewById(R.id.btn_brand);
		this.advButton = (TextView) panel.findViewById(R.id.btn_filter);
		sortButton.setOnClickListener(new SortClickListener(this));
		brandButton.setOnClickListener(new BrandClickListener(this));
		advButton.setOnClickListener(new AdvFilterClickListener(this));
		refreshButtons();
	}

	/**
	 * Returns the state from before the new filters are stored, so onActivityResult posts the
	 * prior snapshot like the other commit paths.
	 */
	private Bundle applyAdvFilters(Filter filters) {
		Bundle result = saveState();
		advFilters = filters;
		refreshButtons();
		return result;
	}

	public static FilterHelper create(Activity activity, View anchor,
			String busAction, boolean visible) {
		FilterHelper instance = new FilterHelper(activity, anchor, busAction);
		instance.setActivity(activity);
		instance.panel.setVisibility(visible ? View.VISIBLE : View.GONE);
		return instance;
	}

	/**
	 * The fragment must already be attached, because its activity becomes the context for views,
	 * animations and the catalog.
	 */
	public static FilterHelper create(Fragment fragment, View anchor,
			String busAction, boolean visible) {
		FilterHelper instance = new FilterHelper(fragment.getActivity(), anchor,
				busAction);
		instance.setFragment(fragment);
		instance.panel.setVisibility(visible ? View.VISIBLE : View.GONE);
		return instance;
	}

	private void setActivity(Activity context) {
		this.activity = context;
	}

	private void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Drops content full width below the sort button, whichever popup it is. A positive height is
	 * fixed through setHeight, with layout mode 0 deferring to it; zero or less wraps content,
	 * which both callers pass. Being focusable and outside-touchable lets the interceptor see
	 * outside taps and close the popup.
	 */
	private void showPopup(final View content, int height) {
		if (popup != null)
			popup.dismiss();
		popup = new PopupWindow(context);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int w = WindowManager.LayoutParams.MATCH_PARENT;
		int h = height > 0 ? 0 : WindowManager.LayoutParams.WRAP_CONTENT;
		popup.setWindowLayoutMode(w, h);
		if (height > 0)
			popup.setHeight(height);
		popup.setContentView(content);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		popup.setOutsideTouchable(true);
		popup.setTouchInterceptor(new PopupTouchListener(this));
		popup.setAnimationStyle(R.style.FilterPopup);
		popup.setOnDismissListener(new PopupDismissListener(this));
		// showing
		popup.showAsDropDown(sortButton, 0, yOffset);
	}

	// sorting

	int tempSortMain, tempBrandMain;

	/**
	 * Highlights the browsed tab and, only when it is the committed tab, the order text at
	 * sortOrder. Example: sortMain 1 and sortOrder 0; browsing tab 1 selects tab 1 and the first
	 * text, browsing tab 0 selects tab 0 and no text.
	 */
	final void updateTabSelection(final View tabs[], final TextView texts[]) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tempSortMain);
		}
		for (int i = 0; i < texts.length; i++) {
			if (tempSortMain == sortMain && i == sortOrder)
				texts[i].setSelected(true);
			else
				texts[i].setSelected(false);
		}
	}

	private LinkedHashMap brandSections;

	/**
	 * Marks the tab for tempBrandMain, picks one of four catalog groups (any other index leaves
	 * both lists empty), and refills both adapters so hint entry i is the title of the i-th
	 * section. It then scrolls the main list, adding the header count, to the adapter's selected
	 * index.
	 */
	final void refreshBrandList(final View[] tabs, SectionedTitleListView list,
			ListView targetList, ItemPickerAdapter targetAdapter,
			AutoSizeTextAdapter hintAdapter) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tempBrandMain);
		}
		switch (tempBrandMain) {
		case 0:
			brandSections = sortData.getFirstGroup();
			break;
		case 1:
			brandSections = sortData.getSecondGroup();
			break;
		case 2:
			brandSections = sortData.getThirdGroup();
			break;
		case 3:
			brandSections = sortData.getFourthGroup();
			break;
		default:
			brandSections = null;
			break;
		}
		targetAdapter.clear();
		hintAdapter.clear();
		if (brandSections != null) {
			Iterator<Map.Entry> it = brandSections.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry section = it.next();
				targetAdapter.addTitle((String) section.getKey());
				targetAdapter.appendItems((Collection) section.getValue());
				hintAdapter.addItem((String) section.getKey());
			}
		}
		targetAdapter.notifyDataSetChanged();
		hintAdapter.notifyDataSetChanged();
		list.setSelection(list.getListView().getHeaderViewsCount()
				+ targetAdapter.indexOfSelected());
	}

	/**
	 * Open advanced filter
	 */
	final void openAdvFilter() {
		// Current filters, possibly null, go out with the bus tag; request code 1002 must match
		// the check in onActivityResult.
		Intent intent = new Intent(context, FilterActivity.class);
		intent.putExtra("cn.evlalia.android.intent.otto_action", busAction);
		intent.putExtra("cn.evlalia.android.intent.extra_adv_filters", advFilters);
		if (activity != null)
			activity.startActivityForResult(intent, 1002);
		else
			fragment.startActivityForResult(intent, 1002);
	}

	/**
	 * Browsing tabs changes only tempSortMain, copied from sortMain before the highlights are
	 * drawn; a tap on an order text commits, and the clear button drops the order.
	 */
	final void showSortPopup() {
		View v = View.inflate(context, R.layout.popup_filter2, null);
		View tabs[] = new View[] { v.findViewById(R.id.order_tab1),
				v.findViewById(R.id.order_tab2),
				v.findViewById(R.id.order_tab3), };
		View clear = v.findViewById(R.id.btn_clear);
		TextView texts[] = new TextView[] {
				(TextView) v.findViewById(R.id.text_low),
				(TextView) v.findViewById(R.id.text_high), };
		// init state
		tempSortMain = sortMain;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(new MainTabClickListener(this, i, tabs,
					texts));
		}
		for (int i = 0; i < texts.length; i++) {
			texts[i].setOnClickListener(new OrderClickListener(this, i));
		}
		updateTabSelection(tabs, texts);
		clear.setOnClickListener(new ClearClickListener(this));
		sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_triangle_up_1, 0);
		showPopup(v, 0);
	}

	/**
	 * Builds the brand list, a side title index that jumps or scrubs it, and a hint label hidden
	 * by one shared runnable. Tabs change only tempBrandMain, which must be copied before
	 * refreshBrandList reads it; picking a brand commits.
	 */
	final void showBrandPopup() {
		View v = View.inflate(context, R.layout.popup_brand3, null);
		View clear = v.findViewById(R.id.btn_clear_brand);
		View tabs[] = new View[] { v.findViewById(R.id.brand_tab1),
				v.findViewById(R.id.brand_tab2),
				v.findViewById(R.id.brand_tab3), v.findViewById(R.id.brand_tab4) };
		SectionedTitleListView mainList = (SectionedTitleListView)v.findViewById(R.id.section_list);
		ListView targetList = (ListView)v.findViewById(R.id.list_brands_left);
		TextView hintText = (TextView)v.findViewById(R.id.hint_text);
		ItemPickerAdapter targetAdapter = new ItemPickerAdapter(context, brand);
		AutoSizeTextAdapter hintAdapter = new AutoSizeTextAdapter(context);
		Runnable hideHintRunnable = new HideHintRunnable(this, hintText);
		mainList.setAdapter(targetAdapter);
		targetList.setAdapter(hintAdapter);
		mainList.getListView().setOnItemClickListener(
				new BrandItemClickListener(this));
		targetList.setOnItemClickListener(new SectionItemClickListener(this,
				mainList, targetAdapter, hintText, hideHintRunnable));
		targetList.setOnTouchListener(new SectionTouchListener(this, hintAdapter,
				targetList, hintText, hideHintRunnable, mainList, targetAdapter));
		// init state
		tempBrandMain = brandMain;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(new TabClickListener(this, i, tabs,
					mainList, targetList, targetAdapter, hintAdapter));
		}
		refreshBrandList(tabs, mainList, targetList, targetAdapter, hintAdapter);
		clear.setOnClickListener(new BrandClearListener(this));
		brandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_triangle_up_1, 0);
		showPopup(v, 0);
	}

	/**
	 * Turns both popup arrows back down and labels the buttons from committed state, using the
	 * default labels when nothing is chosen.
	 */
	final void refreshButtons() {
		sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_triangle_down, 0);
		brandButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.ic_triangle_down, 0);
		if (sortMain >= 0 && sortOrder >= 0) {
			sortButton.setText(buildSortLabel());
			sortButton.setSelected(true);
		} else {
			sortButton.setText("排序");
			sortButton.setSelected(false);
		}
		if (brand != null) {
			brandButton.setText(brand.getTitle());
			brandButton.setSelected(true);
		} else {
			brandButton.setText("选择品牌");
			brandButton.setSelected(false);
		}
		if(advFilters != null && advFilters.hasCriteria())
			advButton.setSelected(true);
		else
			advButton.setSelected(false);
	}

	/**
	 * Joins a prefix for sortMain 0 to 2 with a suffix for sortOrder 0 or 1; sortMain 0 with
	 * sortOrder 1 gives the price prefix plus the high-to-low suffix. Returns null when either
	 * value is negative.
	 */
	private String buildSortLabel() {
		String label = null;
		if (sortMain >= 0 && sortOrder >= 0) {
			switch (sortMain) {
			case 0:
				label = "按价格";
				break;
			case 1:
				label = "按焦油";
				break;
			case 2:
				label = "按评分";
				break;
			}
			switch (sortOrder) {
			case 0:
				label += "从低到高";
				break;
			case 1:
				label += "从高到低";
				break;
			}
		}
		return label;
	}

	/**
	 * Stores the committed choice under five keys, with brand and filters as Serializable;
	 * listeners take it before they change fields, so each post carries the previous values.
	 */
	public Bundle saveState() {
		Bundle bundle = new Bundle();
		bundle.putInt("sortMain", sortMain);
		bundle.putInt("sortOrder", sortOrder);
		bundle.putInt("brandMain", brandMain);
		bundle.putSerializable("brand", brand);
		bundle.putSerializable("advFilters", advFilters);
		return bundle;
	}

	/**
	 * A null bundle is ignored; absent keys read as 0 or null by Bundle's defaults, so a bundle
	 * lacking sortOrder gives order 0.
	 */
	public void restoreState(Bundle bundle) {
		if(bundle == null) return;
		sortMain = bundle.getInt("sortMain");
		sortOrder = bundle.getInt("sortOrder");
		brandMain = bundle.getInt("brandMain");
		brand = (Brand) bundle.getSerializable("brand");
		advFilters = (Filter) bundle.getSerializable("advFilters");
		refreshButtons();
	}

	/**
	 * Animates only on a change; showing means visible and not running hideAnim. Hiding keeps the
	 * panel visible while hideAnim plays, and onAnimationEnd sets it GONE; asking to show during a
	 * hide starts showAnim instead.
	 */
	public void setPanelVisible(boolean visible) {
		boolean showing = panel.getVisibility() == View.VISIBLE
				&& panel.getAnimation() != hideAnim;
		if (!visible && showing) {
			panel.setVisibility(View.VISIBLE);
			panel.clearAnimation();
			panel.startAnimation(hideAnim);
		} else if (visible && !showing) {
			panel.setVisibility(View.VISIBLE);
			panel.clearAnimation();
			panel.startAnimation(showAnim);
		}
	}

	/**
	 * Returns true only after consuming an OK result for 1002 that carries filters, which are
	 * stored while the prior state is posted; otherwise state is unchanged.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 1002) {
			if (data != null) {
				Filter filters = (Filter) data
						.getSerializableExtra("cn.evlalia.android.intent.extra_adv_filters");
				if (filters != null) {
					Bundle state = applyAdvFilters(filters);
					Bus.getDef().post(state, busAction);
					return true;
				}
			}
		}
		return false;
	}

	public void reset() {
		sortMain = 0;
		sortOrder = -1;
		brandMain = 0;
		brand = null;
		advFilters = null;
		refreshButtons();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		panel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// After hiding, the buttons stop taking clicks; after showing, they take clicks again.
		if (animation == hideAnim) {
			panel.setVisibility(View.GONE);
			sortButton.setClickable(false);
			brandButton.setClickable(false);
			advButton.setClickable(false);
		} else {
			sortButton.setClickable(true);
			brandButton.setClickable(true);
			advButton.setClickable(true);
		}
	}

	/**
	 * Sort tabs 0 to 2 become sort fields 1 to 3, so sortMain 2 with sortOrder 0 gives sortBy(3,
	 * 0). Price bounds are set only when not negative; the other four values are copied whenever
	 * filters exist.
	 */
	public SearchRequest buildQuery() {
		SearchRequest request = new SearchRequest();
		if (sortMain >= 0 && sortOrder >= 0) {
			request.sortBy(sortMain + 1, sortOrder);
		}
		if (brand != null)
			request.setBrand(brand.getSortId());
		if (advFilters != null) {
			if (advFilters.getRangeMin() >= 0)
				request.setMinPrice(advFilters.getRangeMin());
			if (advFilters.getMaxValue() >= 0)
				request.setMaxPrice(advFilters.getMaxValue());
			request.setCarbonMonoxide(advFilters.getCarbonMonoxide());
			request.setTarContent(advFilters.getTar());
			request.setNicotine(advFilters.getNicotine());
			request.setType(advFilters.getCategory());
		}
		return request;
	}

	/**
	 * Closes only a showing popup, then drops it; closing triggers the dismiss listener, which
	 * relabels the buttons.
	 */
	public void dismissPopup() {
		log.debug("dismissPopup");
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			popup = null;
		}
	}
}
