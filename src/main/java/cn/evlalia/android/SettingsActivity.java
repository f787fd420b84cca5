/*
 * Settings screen with a push switch that stores the preference and starts or stops Baidu push
 * work. A cache row shows the combined image and data cache size and clears both caches after a
 * confirm dialog. Further rows open about, send a feedback email or run a manual update check. The
 * version label shows the version name, with a note when the stored update status is 1, and is
 * rewritten whenever an update_result event arrives.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.CacheUtils;
import cn.evlalia.android.fragments.ChoiceDialogFragment;
import cn.evlalia.android.cache.AppSetup;
import cn.evlalia.android.cache.ImageCache;

import com.baidu.android.pushservice.PushManager;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

/**
 * 设置Activity
 *
 */
public class SettingsActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private View pushItem;
	private CheckBox pushSwitch;
	private View clearCacheItem;
	private TextView cacheSizeText;
	private TextView versionText;
	private View aboutItem;
	private View feedbackItem;
	private View updateItem;
	private Picasso picasso;

	/**
	 * Adds the two cache sizes in bytes and shows them in MB with two decimals, so 3145728 bytes
	 * gives 3.00MB; zero or less shows 空.
	 */
	private void refreshCacheSize() {
		final long size = ImageCache.getCacheSize() + CacheUtils.getCacheSize();
		if (size <= 0) {
			cacheSizeText.setText("空");
		} else {
			cacheSizeText.setText(String.format("%.2fMB", size / 1024f / 1024f));
		}
	}

	/**
	 * Both caches are cleared before the size is read again, so the label shows the state after
	 * clearing.
	 */
	private void clearCache() {
		CacheUtils.clearCache(this);
		ImageCache.clearCache(this);
		refreshCacheSize();
	}

	private void openAbout() {
		startActivity(new Intent(this, AboutActivity.class));
	}

	@Override
	public void onCheckedChanged(final CompoundButton compoundButton,
			final boolean b) {
		// Runs for taps on the CheckBox and for setChecked calls made from onClick; it only stores
		// the flag and does not start or stop push work.
		AccountStore.setPushEnabled(this, b);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ll_push_switch:
			// The row flips the current state, stores it, starts or stops push to match, and only
			// then updates the CheckBox, whose listener stores the same value again.
			final boolean checked = !pushSwitch.isChecked();
			AccountStore.setPushEnabled(this, checked);
			if (checked) {
				PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
			} else {
				PushManager.stopWork(this);
			}
			pushSwitch.setChecked(checked);
			break;
		case R.id.ll_clear_cache:
			// Clearing waits for dialog 7, whose yes branch in onDialogBtnYesClicked calls
			// clearCache.
			showDialogFragment(7);
			break;
		case R.id.ll_about:
			openAbout();
			break;
		case R.id.ll_feedback:
			ApiErrors.sendFeedbackEmail(this);
			break;
		case R.id.ll_check_for_update:
			AppSetup.checkUpdateManually(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picasso = ImageCache.getPicasso(this);

		getSupportActionBar().setTitle("设置");
		getSupportActionBar().setHomeAsUpEnabled(true);

		setContentView(2130903060);

		pushItem = this.findViewById(R.id.ll_push_switch);
		pushSwitch = (CheckBox) this.findViewById(R.id.cb_push_switch);
		clearCacheItem = this.findViewById(R.id.ll_clear_cache);
		cacheSizeText = (TextView) this.findViewById(R.id.tv_cache_size);
		aboutItem = this.findViewById(R.id.ll_about);
		feedbackItem = this.findViewById(R.id.ll_feedback);
		updateItem = this.findViewById(R.id.ll_check_for_update);
		versionText = (TextView) this
				.findViewById(R.id.tv_application_update_info);

		// The stored value is applied before the listener is attached, so restoring it does not
		// write it back.
		pushSwitch.setChecked(AccountStore.isPushEnabled(this));
		pushSwitch.setOnCheckedChangeListener(this);

		pushItem.setOnClickListener(this);
		clearCacheItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		updateItem.setOnClickListener(this);

		// 应用版本
		final int statusCode = AccountStore.getUpdateStatus(this);
		String versionValue = ApiErrors.getVersionName(this);
		// Status 1 appends the new-version note; onUpdateInfoReceived later overwrites the whole
		// text when an update_result event arrives.
		if (statusCode == 1) {
			versionValue += "(发现新版本)";
		}
		versionText.setText(versionValue);
		refreshCacheSize();
	}

	@Override
	protected DialogFragment onCreateDialogFragment(final int type) {
		final DialogFragment df;
		switch (type) {
		case 7:
			// Type 7 is the clear-cache confirmation; other types fall back to BaseActivity.
			df = ChoiceDialogFragment.newInstance(type, "是否清除缓存", "是", "否");
			break;
		default:
			df = super.onCreateDialogFragment(type);
			break;
		}
		return df;
	}

	@Override
	public boolean onDialogBtnYesClicked(final int type, final Object... values) {
		final boolean result;
		switch (type) {
		case 7:
			clearCache();
			result = true;
			break;
		default:
			result = super.onDialogBtnYesClicked(type, values);
			break;
		}
		return result;
	}

	@Subscribe("update_result")
	public void onUpdateInfoReceived(final Boolean needUpdate) {
		// Both outcomes rebuild the label from the version name, so the note never appears twice.
		if (needUpdate) {
			versionText.setText(ApiErrors.getVersionName(this) + "(发现新版本)");
		} else {
			versionText.setText(ApiErrors.getVersionName(this)+ "(已是最新版本)");
		}
	}
}
