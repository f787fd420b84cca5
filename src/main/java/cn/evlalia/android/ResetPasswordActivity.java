/*
 * Checks an email and a username, then sends them as a reset request tagged api_reset_password and
 * reacts to bus events for that tag. Start and end events go to the shared onCommonApiEvent, and
 * errors go to ApiErrors with the label 密码重置. Success opens message dialog 11, and confirming that
 * dialog closes the activity.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.evlalia.android.net.request.ResetPasswordRequest;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.ApiSuccess;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.fragments.MessageDialog;

import com.squareup.otto.Subscribe;

public class ResetPasswordActivity extends BaseActivity {

	private EditText emailInput;
	private EditText usernameInput;
	private View submitButton;

	/**
	 * Email is checked before username; the first empty field gets a toast and focus, and the
	 * method returns without sending anything.
	 */
	final void submitReset() {
		final String email = EditTextUtils.getTrimmedText(emailInput);
		if (TextUtils.isEmpty(email)) {
			ToastUtils.showToast(this, "请输入邮箱");
			emailInput.requestFocus();
			return;
		}

		final String username = EditTextUtils.getTrimmedText(usernameInput);
		if (TextUtils.isEmpty(username)) {
			ToastUtils.showToast(this, "请输入用户名");
			usernameInput.requestFocus();
			return;
		}

		ApiRequest.createApiService(this)
				.tag("api_reset_password")
				.add(new ResetPasswordRequest(email, username)).execute();
	}

	@Subscribe("api_reset_password")
	public void onApiEvent(final ApiEvent event) {
		onCommonApiEvent(event);
	}

	@Subscribe("api_reset_password")
	public void onApiFailed(final ApiError apiError) {
		ApiErrors.handle(this, apiError, "密码重置");
	}

	@Subscribe("api_reset_password")
	public void onApiSuccess(final ApiSuccess success) {
		// The screen stays open here; it only finishes once the user confirms the dialog built for
		// type 11.
		showDialogFragment(11);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("重置密码");
		getSupportActionBar()
				.setHomeAsUpEnabled(true);

		setContentView(2130903057);

		emailInput = (EditText) findViewById(R.id.et_input);
		usernameInput = (EditText) findViewById(R.id.et_username);
		submitButton = findViewById(R.id.btn_submit);

		usernameInput
				.setOnEditorActionListener(new ResetEditorListener(this));

		submitButton.setOnClickListener(new ResetClickListener(this));
	}

	/**
	 * Only type 11 is built here, as a MessageDialog given that same type, which
	 * onDialogBtnYesClicked switches on; other types fall back to BaseActivity.
	 */
	@Override
	protected DialogFragment onCreateDialogFragment(final int type) {
		final DialogFragment df;
		switch (type) {
		case 11:
			df = MessageDialog.newInstance("密码重置成功",
					11);
			break;
		default:
			df = super.onCreateDialogFragment(type);
		}
		return df;
	}

	@Override
	public boolean onDialogBtnYesClicked(final int type, final Object... values) {
		final boolean consumed;
		switch (type) {
		case 11:
			finish();
			consumed = true;
			break;
		default:
			consumed = super.onDialogBtnYesClicked(type, values);
			break;
		}
		return consumed;
	}
}
