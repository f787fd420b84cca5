/*
 * Edits an advanced filter made of one of six categories, three milligram values picked from a
 * centered-selection list, and a range set on a two-thumb seek bar. An incoming Filter extra seeds
 * the fields through restoreParams before any views exist; bindItems and setupRangeBar then copy
 * those fields into the widgets. Two tabs switch between the category grid and the milligram rows,
 * and an option panel filled by populateOptions slides in and out over the rows, writing its
 * centered item back through setItemValue. The options menu either cancels or returns an empty
 * Filter, and buildParams assembles a result from the current fields.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evlalia.android.adapter.IndexedTextAdapter;
import cn.evlalia.android.model.Filter;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.views.CenterSelectionListView;
import cn.evlalia.android.views.OnCenterSelectedListener;
import cn.evlalia.android.views.OnRangeSeekBarChangeListener;
import cn.evlalia.android.views.RangeSeekBar;

public class FilterActivity extends BaseActivity implements Animation.AnimationListener, OnCenterSelectedListener, OnRangeSeekBarChangeListener<Integer> {

	/**
	 * Filter received from the caller, or null.
	 */
	Filter filterParams;

	private TextView titleView;

	private Animation slideInAnim;

	private Animation slideOutAnim;

	private View[] tabViews;

	private ViewGroup categoryGroup;

	private ViewGroup mgGroup;

	private View panel;

	private Button applyButton;

	CenterSelectionListView optionList;

	private IndexedTextAdapter optionAdapter;

	private View confirmButton;

	private TextView[] valueLabels;

	private View[] categoryItems;

	private View[] clearIcons;

	private RangeSeekBar rangeBar;

	/**
	 * Starts at -1 so that the first selectTab(0) in onCreate is not skipped by its same-tab
	 * check.
	 */
	private int currentTab = -1;

	private int selectedCategory = 0;

	private int minRange;

	/**
	 * Upper bound of the range; 0 means no upper limit. setupRangeBar maps anything outside 1..100
	 * to the bar's 101 end.
	 */
	private int maxRange;

	/**
	 * Value strings for tar, nicotine and carbon monoxide at indices 0 to 2; an empty string means
	 * unrestricted.
	 */
	private String[] values = new String[3];

	/**
	 * Row whose value the option list is editing, or -1. animatePanel(false) resets it, so
	 * center-selection callbacks after the panel closes are ignored.
	 */
	int pendingItem = -1;

	/**
	 * The bar spans 0 to 101, where 101 stands for no upper limit. For example, a stored maxRange
	 * of 0 or 150 puts the max thumb at 101, while 40 puts it at 40.
	 */
	private void setupRangeBar() {
		rangeBar = new RangeSeekBar(0, 101, this);
		rangeBar.setSelectedMinValue(minRange);
		if (maxRange > 0 && maxRange <= 100) {
			rangeBar.setSelectedMaxValue(maxRange);
		} else {
			rangeBar.setSelectedMaxValue(101);
		}
		rangeBar.setOnRangeSeekBarChangeListener(this);
		FrameLayout container = (FrameLayout) findViewById(R.id.rangeSeekBar_container);
		container.addView(rangeBar);
	}

	/**
	 * Marks only the chosen category view as selected and remembers its index for buildParams.
	 */
	void selectCategory(int index) {
		for (int i = 0; i < categoryItems.length; i++) {
			categoryItems[i].setSelected(index == i);
		}
		selectedCategory = index;
	}

	@Override
	public void onCenterSelected(CenterSelectionListView listView, int centerIndex) {
		if (pendingItem >= 0) {
			Object obj = listView.getItemAtPosition(centerIndex);
			if (obj instanceof String) {
				String txt = (String) obj;
				setItemValue(pendingItem, txt);
			}
		}
	}

	/**
	 * 不限 is stored as an empty string. Null or empty input clears the label and hides the clear
	 * icon; any other text shows both.
	 */
	void setItemValue(int index, String txt) {
		if ("不限".equals(txt)) {
			txt = "";
		}
		if (TextUtils.isEmpty(txt)) {
			valueLabels[index].setText("");
			clearIcons[index].setVisibility(View.GONE);
		} else {
			valueLabels[index].setText(txt);
			clearIcons[index].setVisibility(View.VISIBLE);
		}
		values[index] = txt;
	}

	@Override
	public void onValuesChanged(RangeSeekBar bar, Integer min, Integer max) {
		this.minRange = min;
		// 超过 100 表示上限不限，记为 0
		if (max > 100) {
			this.maxRange = 0;
		} else {
			this.maxRange = max;
		}
	}

	/**
	 * The panel is hidden only after the slide-out finishes, so the animation stays visible while
	 * it plays.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == slideOutAnim) {
			panel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Both animations make the panel visible when they start.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		panel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel and only leaves the screen when no panel is showing.
		if (isPanelShown()) {
			animatePanel(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before setContentView so that bindItems and setupRangeBar can display the saved
		// values.
		filterParams = (Filter) getIntent().getSerializableExtra("cn.evlalia.android.intent.extra_adv_filters");
		if (filterParams != null) {
			restoreParams(filterParams);
		}
		getSupportActionBar().setTitle("筛选");
		getSupportActionBar().setHomeAsUpEnabled(false);
		setContentView(2130903046);
		tabViews = new View[2];
		tabViews[0] = findViewById(R.id.tab_category);
		tabViews[1] = findViewById(R.id.tab_more_cond);
		titleView = (TextView) findViewById(R.id.title_text);
		categoryGroup = (ViewGroup) findViewById(R.id.filter_categories);
		mgGroup = (ViewGroup) findViewById(R.id.filter_items);
		panel = findViewById(R.id.filter_options);
		confirmButton = panel.findViewById(R.id.confirm_button);
		applyButton = (Button) findViewById(R.id.apply_button);
		optionList = (CenterSelectionListView) panel.findViewById(R.id.option_list);
		optionList.setLayoutSize(TimeUtils.getDimensionPx(this, 2131165198), TimeUtils.getDimensionPx(this, 2131165199));
		optionList.setOnItemSelectedListener(this);
		optionAdapter = new IndexedTextAdapter(this);
		optionList.setAdapter(optionAdapter);
		// The category group must have at least six children; each one gets a listener that
		// carries its index.
		categoryItems = new View[6];
		for (int i = 0; i < categoryItems.length; i++) {
			categoryItems[i] = categoryGroup.getChildAt(i);
			categoryItems[i].setOnClickListener(new FilterCategoryClickListener(this, i));
		}
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setOnClickListener(new FilterTabClickListener(this, i));
		}
		applyButton.setOnClickListener(new FilterConfirmClickListener(this));
		confirmButton.setOnClickListener(new FilterPanelCloseClickListener(this));
		// Order matters: animations must exist before selectTab(0), because animatePanel compares
		// against slideOutAnim, and bindItems needs mgGroup found above.
		initAnimations();
		bindItems();
		setupRangeBar();
		selectTab(0);
		selectCategory(selectedCategory);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 2131296260, 0, "取消");
		menu.add(1, 2131296262, 0, "清空筛选器");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Cancel returns RESULT_CANCELED. Clear returns a freshly constructed Filter, so the caller
	 * receives default fields rather than null.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case 2131296260:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case 2131296262:
				Intent intent = new Intent();
				Filter params = new Filter();
				intent.putExtra("cn.evlalia.android.intent.extra_adv_filters", params);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	/**
	 * Copies the fields into a new Filter. Category is the selected index, and a max above 100 is
	 * written as 0, the same no-limit marker that onValuesChanged uses.
	 */
	final Filter buildParams() {
		Filter params = new Filter();
		params.setTar(values[0]);
		params.setNicotine(values[1]);
		params.setCarbonMonoxide(values[2]);
		params.setCategory(selectedCategory);
		params.setRangeMin(minRange);
		if (maxRange > 100) {
			params.setRangeMax(0);
		} else {
			params.setRangeMax(maxRange);
		}
		return params;
	}

	/**
	 * Switching to tab 0 also slides the panel out; tab 1 leaves the panel as it is.
	 */
	final void selectTab(int index) {
		if (index == currentTab) {
			return;
		}
		if (index == 0) {
			titleView.setText("分类");
			tabViews[0].setSelected(true);
			tabViews[1].setSelected(false);
			categoryGroup.setVisibility(View.VISIBLE);
			mgGroup.setVisibility(View.GONE);
			animatePanel(false);
		} else {
			titleView.setText("毫克(mg)");
			tabViews[0].setSelected(false);
			tabViews[1].setSelected(true);
			categoryGroup.setVisibility(View.GONE);
			mgGroup.setVisibility(View.VISIBLE);
		}
		currentTab = index;
	}

	/**
	 * A panel still playing slide-out stays VISIBLE until onAnimationEnd but counts as hidden
	 * here, so a second close request does not restart the animation.
	 */
	private boolean isPanelShown() {
		return panel.getVisibility() == View.VISIBLE && panel.getAnimation() != slideOutAnim;
	}

	/**
	 * Binds the first three children of mgGroup to indices 0 to 2 and shows the restored values.
	 * The index order must match values and buildParams.
	 */
	private void bindItems() {
		valueLabels = new TextView[3];
		clearIcons = new View[3];

		View tarRow = mgGroup.getChildAt(0);
		TextView itemLabel = (TextView) tarRow.findViewById(R.id.title_text);
		itemLabel.setText("焦油量");
		valueLabels[0] = (TextView) tarRow.findViewById(R.id.value_label);
		clearIcons[0] = tarRow.findViewById(R.id.clear_value);

		View nicotineRow = mgGroup.getChildAt(1);
		itemLabel = (TextView) nicotineRow.findViewById(R.id.title_text);
		itemLabel.setText("烟气烟碱量");
		valueLabels[1] = (TextView) nicotineRow.findViewById(R.id.value_label);
		clearIcons[1] = nicotineRow.findViewById(R.id.clear_value);

		View coRow = mgGroup.getChildAt(2);
		itemLabel = (TextView) coRow.findViewById(R.id.title_text);
		itemLabel.setText("烟气一氧化碳量");
		valueLabels[2] = (TextView) coRow.findViewById(R.id.value_label);
		clearIcons[2] = coRow.findViewById(R.id.clear_value);

		for (int i = 0; i < valueLabels.length; i++) {
			setItemValue(i, values[i]);
			clearIcons[i].setOnClickListener(new FilterValueClearClickListener(this, i));
			valueLabels[i].setOnClickListener(new FilterSelectClickListener(this, i));
		}
	}

	private void restoreParams(Filter params) {
		values[0] = params.getTar();
		values[1] = params.getNicotine();
		values[2] = params.getCarbonMonoxide();
		selectedCategory = params.getCategory();
		minRange = params.getRangeMin();
		maxRange = params.getRangeMax();
	}

	/**
	 * Starts an animation only when the state actually changes; closing also clears pendingItem.
	 */
	void animatePanel(boolean show) {
		boolean isShown = isPanelShown();
		if (show && !isShown) {
			panel.clearAnimation();
			panel.startAnimation(slideInAnim);
		} else if (!show && isShown) {
			pendingItem = -1;
			panel.clearAnimation();
			panel.startAnimation(slideOutAnim);
		}
	}

	private void initAnimations() {
		slideInAnim = AnimationUtils.loadAnimation(this, 2130968587);
		slideOutAnim = AnimationUtils.loadAnimation(this, 2130968591);
		// Both slides last 600 ms; the slide-in overshoots its end, and the slide-out pulls back
		// before leaving.
		slideInAnim.setDuration(600);
		slideOutAnim.setDuration(600);
		slideInAnim.setAnimationListener(this);
		slideOutAnim.setAnimationListener(this);
		slideInAnim.setInterpolator(new OvershootInterpolator());
		slideOutAnim.setInterpolator(new AnticipateInterpolator());
	}

	/**
	 * Refills the list for the given row with 不限 first. Rows 0 and 2 then get one-decimal values
	 * from 0.1 to just under 10, followed by whole numbers 10 to 20. Row 1 gets one-decimal values
	 * from 0.1 to about 2.0. Finally it asks the list to select the position of the row's current
	 * value.
	 */
	final void populateOptions(int index) {
		optionAdapter.clear();
		optionAdapter.addItem("不限");
		switch (index) {
			case 0:
			case 2:
				for (float i = 0.1f; i < 10f; i += 0.1f) {
					optionAdapter.addItem(String.format("%.1f", i));
				}
				for (int i = 10; i < 21; i++) {
					optionAdapter.addItem(Integer.toString(i));
				}
				break;
			case 1:
				for (float i = 0.1f; i < 2.1f; i += 0.1f) {
					optionAdapter.addItem(String.format("%.1f", i));
				}
				break;
		}
		optionAdapter.notifyDataSetChanged();
		optionList.selectItem(optionAdapter.indexOf(values[index]), false);
	}
}
