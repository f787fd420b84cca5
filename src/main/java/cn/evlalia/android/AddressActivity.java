/*
 * Shows the account's shipping address and, when opened with the modifying extra, lets the user
 * edit it. Editing uses a three-level province/city/district picker filled from CityDatabase. The
 * province, city and district strings are shared by the picker lists, the region text and the save
 * path. Selecting a level reloads the levels below it, and each level falls back to its first
 * entry when the stored name is missing. Saving validates the fields, updates the Address object,
 * and sends an UpdateAddressRequest tagged api_update_address. Success persists the address and
 * posts address_changed, which rebinds a non-editing instance.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.evlalia.android.adapter.RegionAdapter;
import cn.evlalia.android.net.request.UpdateAddressRequest;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.ApiSuccess;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.storage.CityDatabase;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.Address;
import cn.evlalia.android.views.CenterSelectionListView;
import cn.evlalia.android.views.OnCenterSelectedListener;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

public class AddressActivity extends BaseActivity implements
		Animation.AnimationListener, OnCenterSelectedListener {

	/**
	 * hideAnimation also acts as a marker: isPickerVisible treats a panel that is still running it
	 * as already hidden.
	 */
	private Animation showAnimation, hideAnimation;

	private TextView modifyLabel, regionText;
	private EditText nameEdit, phoneEdit, detailEdit;
	private View regionButton, saveButton, hintView;
	private View pickerPanel;
	private CenterSelectionListView provinceList, cityList, districtList;
	private RegionAdapter provinceAdapter, cityAdapter, districtAdapter;
	private CityDatabase regionRepository;

	private Address address;

	/**
	 * Current picker selection. It is seeded from the address's area code in bindAddress and
	 * updated by onCenterSelected.
	 */
	private String province, city, district, provinceCode, cityCode, addressText;

	/**
	 * Read once from the intent extra in onCreate. It decides the layout state, the menu, and
	 * whether bus events are handled.
	 */
	private boolean modifying = false;
	/**
	 * City lists are cached by province name, and district lists by province name concatenated
	 * with city name, so moving back and forth in the picker does not query the database again.
	 */
	private HashMap cityCache = new HashMap();
	private HashMap districtCache = new HashMap();
	/**
	 * Provinces are loaded only the first time the picker opens.
	 */
	private boolean cityLoaded = false;

	/**
	 * Maps the stored area code to names through getRegionById. The array holds the province at
	 * index 0, its code at 1, the city at 2, its code at 3 and the district at 4. Region text
	 * prefers the resolved names, then in view mode the address's saved region string, otherwise
	 * blank. An invalid or null address clears every field and shows the hint only in view mode.
	 */
	private void bindAddress() {
		if (address != null && address.isValid()) {
			addressText = address.getAreaCode();
			if (!TextUtils.isEmpty(addressText)) {
				String[] pair = regionRepository.getRegionById(addressText);
				if (pair != null) {
					province = pair[0];
					provinceCode = pair[1];
					city = pair[2];
					cityCode = pair[3];
					district = pair[4];
				}
			}

			nameEdit.setText(address.getName());
			phoneEdit.setText(address.getPhone());

			if (!TextUtils.isEmpty(province)) {
				regionText.setText(province + city + district);
			} else if (!modifying) {
				regionText.setText(address.getRegion());
			} else {
				regionText.setText("");
			}
			detailEdit.setText(address.getDetail());
			hintView.setVisibility(View.GONE);
		} else {
			nameEdit.setText("");
			phoneEdit.setText("");
			regionText.setText("");
			detailEdit.setText("");
			if (modifying) {
				hintView.setVisibility(View.GONE);
			} else {
				hintView.setVisibility(View.VISIBLE);
			}
		}
		// The menu depends on the address's validity, so it is rebuilt after each bind.
		getSupportActionBar().refreshMenu();
	}

	/**
	 * Hiding keeps the panel VISIBLE while hideAnimation plays. onAnimationEnd then sets it GONE.
	 */
	final void togglePicker(boolean show) {
		boolean visible = isPickerVisible();
		if (show && !visible) {
			if (!cityLoaded) {
				cityLoaded = true;
				loadProvinces();
			}
			pickerPanel.setVisibility(View.VISIBLE);
			EditTextUtils.hideSoftInput(detailEdit);
			pickerPanel.clearAnimation();
			pickerPanel.startAnimation(showAnimation);
		} else if (!show && visible) {
			pickerPanel.setVisibility(View.VISIBLE);
			pickerPanel.clearAnimation();
			pickerPanel.startAnimation(hideAnimation);
		}
	}

	private String getItemText(CenterSelectionListView source, int position) {
		Object item = source.getItemAtPosition(position);
		if (item instanceof String) {
			return (String) item;
		}
		return null;
	}

	/**
	 * Relies on the repository returning at least one province, because an unknown or null
	 * province falls back to names.get(0). The cascade continues through loadCities.
	 */
	private void loadProvinces() {
		provinceAdapter.clear();
		List<String> names = regionRepository.getProvinces();
		provinceAdapter.addItems(names);
		provinceAdapter.notifyDataSetChanged();


		int index = names.indexOf(province);
		if (index >= 0) {
			provinceList.selectItem(index, false);
		} else {
			province = names.get(0);
			provinceList.selectItem(0, false);
		}

		loadCities();
	}

	private void loadCities() {
		cityAdapter.clear();

		// With no province, the city is cleared so the district list empties as well.
		if (TextUtils.isEmpty(province)) {
			cityAdapter.notifyDataSetChanged();
			city = null;
			loadDistricts();
		} else {
			List<String> names = (List<String>) cityCache.get(province);
			if (names == null) {
				names = regionRepository.getCities(province);
				cityCache.put(province, names);
			}
			if (names != null && !names.isEmpty()) {
				cityAdapter.addItems(names);
				cityAdapter.notifyDataSetChanged();

				int index = names.indexOf(city);
				if (index >= 0) {
					cityList.selectItem(index, false);
				} else {
					city = names.get(0);
					cityList.selectItem(0, false);
				}
			} else {
				logger.debug("cannot find city for province:" + province);
				cityAdapter.notifyDataSetChanged();
				city = null;
				loadDistricts();
			}
		}
		// Runs after every branch, so the district list always follows whatever city is now
		// selected.
		loadDistricts();
	}

	private void loadDistricts() {
		districtAdapter.clear();

		if (TextUtils.isEmpty(city)) {
			district = null;
			districtAdapter.notifyDataSetChanged();
		} else {
			// Example: province "A" and city "B" are cached under the key "AB".
			String key = this.province + city;
			List<String> names = (List<String>) districtCache.get(key);
			if (names == null) {
				names = regionRepository.getDistricts(province, city);
				districtCache.put(key, names);
			}
			if (names != null && !names.isEmpty()) {
				districtAdapter.addItems(names);
				districtAdapter.notifyDataSetChanged();

				int index = names.indexOf(district);
				if (index >= 0) {
					districtList.selectItem(index, false);
				} else {
					district = names.get(0);
					districtList.selectItem(0, false);
				}
			} else {
				logger.debug("cannot find area for city:" + city);
				districtAdapter.notifyDataSetChanged();
				district = null;
			}
		}

		updateRegionText();
	}

	/**
	 * A null city or district becomes an empty string, and province is appended as is.
	 */
	private void updateRegionText() {
		regionText.setText(province + (city == null ? "" : city) + (district == null ? "" : district));
	}

	/**
	 * Checks name, phone, region and detail in that order. The first empty field shows a toast,
	 * usually takes focus, and stops the save. The request carries the province, city and district
	 * ids joined together, while the Address keeps only the district id as its area code. The
	 * Address is changed before the request is sent and is persisted only in onUpdateSuccess.
	 */
	final void saveAddress() {
		String name = EditTextUtils.getTrimmedText(nameEdit);
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(this, "请输入姓名");
			nameEdit.requestFocus();
			return;
		}
		String phone = EditTextUtils.getTrimmedText(phoneEdit);
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(this, "请输入电话");
			phoneEdit.requestFocus();
			return;
		}

		String region = EditTextUtils.getTrimmedText(regionText);
		String areaShort = null;
		// 完整地址
		String areaFull;
		if (TextUtils.isEmpty(region)) {
			areaFull = null;
		} else {
			String[] parts = regionRepository.getIdsByNames(province, city, district);
			// When the names cannot be mapped back to ids, areaFull stays null and the user is
			// asked to choose a region.
			if (parts == null) {
				areaFull = null;
			} else {
				areaFull = parts[0] + parts[1] + parts[2];
				areaShort = parts[2];
			}
		}
		if (TextUtils.isEmpty(areaFull)) {
			ToastUtils.showToast(this, "请选择省市区");
			return;
		}

		String detail = EditTextUtils.getTrimmedText(detailEdit);
		if (TextUtils.isEmpty(detail)) {
			ToastUtils.showToast(this, "请输入详细地址");
			detailEdit.requestFocus();
			return;
		}

		address.setName(name);
		address.setPhone(phone);
		address.setRegion(region);
		address.setDetail(detail);
		address.setAreaCode(areaShort);

		ApiRequest
				.createApiService(this)
				.tag("api_update_address")
				.add(new UpdateAddressRequest(name, phone,
						areaFull, detail)).execute();
	}

	/**
	 * A panel that is still visible but running hideAnimation counts as hidden, so a second back
	 * press or toggle does not restart the hide.
	 */
	private boolean isPickerVisible() {
		return pickerPanel.getVisibility() == View.VISIBLE
				&& pickerPanel.getAnimation() != hideAnimation;
	}

	private void initAnimations() {
		showAnimation = AnimationUtils.loadAnimation(this, 2130968587);
		hideAnimation = AnimationUtils.loadAnimation(this, 2130968591);
		showAnimation.setDuration(600);
		hideAnimation.setDuration(600);
		showAnimation.setAnimationListener(this);
		hideAnimation.setAnimationListener(this);
	}

	/**
	 * Applies the same cascade as the initial load: a province reloads cities and districts, and a
	 * city reloads districts. Any other list is the district list and only refreshes the text.
	 * Non-string items are ignored.
	 */
	@Override
	public void onCenterSelected(CenterSelectionListView source, int position) {
		String name = getItemText(source, position);
		if (name != null) {
			if (source == provinceList) {
				province = name;
				loadCities();
			} else if (source == cityList) {
				city = name;
				loadDistricts();
			} else {
				district = name;
				updateRegionText();
			}
		}
	}

	/**
	 * In edit mode, outside updates are ignored so they cannot overwrite fields the user is
	 * editing.
	 */
	@Subscribe("account_refreshed")
	public void onAccountRefreshed(Account account) {
		if (!modifying) {
			address = account.getAddress();
			bindAddress();
		}
	}

	@Subscribe("address_changed")
	public void onAddressChanged(Address address) {
		if (!modifying) {
			this.address = address;
			bindAddress();
		}
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		if (anim == hideAnimation) {
			pickerPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Failures and progress for the update request are reported only by the editing instance.
	 */
	@Subscribe("api_update_address")
	public void onApiFailed(ApiError error) {
		if (modifying) {
			ApiErrors.showError(this, error, "修改");
		}
	}

	@Subscribe("api_update_address")
	public void onApiProgress(ApiEvent event) {
		if (modifying) {
			onCommonApiEvent(event);
		}
	}

	/**
	 * Back closes an open picker before it leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isPickerVisible()) {
			togglePicker(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Account account = AccountStore.getAccount(this);
		// The screen cannot work without an account, so it closes right away and returns before
		// any view or field is set up.
		if (account == null) {
			logger.debug("account is empty!");
			finish();
			return;
		}
		regionRepository = new CityDatabase(
				this);
		initAnimations();
		address = account.getAddress();

		getSupportActionBar().setTitle("我的收货地址");
		getSupportActionBar().setHomeAsUpEnabled(true);

		modifying = getIntent().getBooleanExtra(
				"cn.evlalia.android.intent.extra_modifying", false);

		setContentView(2130903041);
		pickerPanel = findViewById(R.id.picker_panel);
		modifyLabel = (TextView) findViewById(R.id.modify_label);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		regionButton = findViewById(R.id.region_button);
		regionText = (TextView) findViewById(R.id.region_text);
		detailEdit = (EditText) findViewById(R.id.detail_edit);
		saveButton = findViewById(R.id.button);
		hintView = findViewById(R.id.hint_panel);
		provinceList = (CenterSelectionListView) findViewById(R.id.province_list);
		cityList = (CenterSelectionListView) findViewById(R.id.city_list);
		districtList = (CenterSelectionListView) findViewById(R.id.district_list);

		provinceAdapter = new RegionAdapter(this);
		cityAdapter = new RegionAdapter(this);
		districtAdapter = new RegionAdapter(this);

		int textSize = TimeUtils.getDimension(this, 2131165198);
		int textPadding = TimeUtils.getDimension(this, 2131165199);
		provinceList.setLayoutSize(textSize, textPadding);
		cityList.setLayoutSize(textSize, textPadding);
		districtList.setLayoutSize(textSize, textPadding);

		provinceList.setAdapter(provinceAdapter);
		cityList.setAdapter(cityAdapter);
		districtList.setAdapter(districtAdapter);

		provinceList.setOnItemSelectedListener(this);
		cityList.setOnItemSelectedListener(this);
		districtList.setOnItemSelectedListener(this);

		pickerPanel.setOnClickListener(new AddressCollapseClickListener(this));

		// Edit mode enables the inputs and wires the region, editor-action and save listeners.
		// View mode disables them, shows placeholder hints, and wires only the hint panel.
		if (modifying) {
			modifyLabel.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);

			nameEdit.setEnabled(true);
			phoneEdit.setEnabled(true);
			detailEdit.setEnabled(true);
			regionButton
					.setOnClickListener(new AddressExpandClickListener(this));

			detailEdit
					.setOnEditorActionListener(new AddressEditorActionListener(this));
			saveButton.setOnClickListener(new AddressSaveClickListener(this));
		} else {
			modifyLabel.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);

			nameEdit.setEnabled(false);
			nameEdit.setHint("未设置");
			phoneEdit.setEnabled(false);
			phoneEdit.setHint("未设置");
			regionText.setHint("未设置");
			detailEdit.setEnabled(false);
			detailEdit.setHint("未设置");

			hintView.setOnClickListener(new AddressEditListener(this));
		}

		// Binding comes last because it writes into the views found above.
		bindAddress();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (modifying) {
			menu.add(0, 2131296259, 0, "保存");
		} else {
			// In view mode, the edit item is offered only when there is a valid address to edit.
			if (address != null && address.isValid()) {
				menu.add(0, 2131296264, 0, "编辑");
			}
		}
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2131296264:
			// Editing opens a second instance of this activity in modifying mode rather than
			// switching this one.
			Intent intent = new Intent(this, AddressActivity.class);
			intent.putExtra("cn.evlalia.android.intent.extra_modifying", true);
			startActivity(intent);
			break;
		case 2131296259:
			saveAddress();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * The edited address is saved locally and posted as address_changed, so a viewing instance
	 * underneath rebinds before this one finishes.
	 */
	@Subscribe("api_update_address")
	public void onUpdateSuccess(ApiSuccess success) {
		if (modifying) {
			ToastUtils.showToast(this, "修改成功");
			AccountStore.saveAddress(this, address);
			Bus.getDef()
					.post(address, "address_changed");
			finish();
		}
	}
}
