/*
 * Collects the current, new and confirmation passwords, validates them locally, and sends a
 * ChangePasswordRequest tagged api_change_password. Three bus handlers with that tag cover
 * progress, success (toast, then finish) and failure (known error codes mapped to messages). A
 * text label toggles all three fields between masked and visible input types.
 */
package cn.evlalia.android;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evlalia.android.net.request.ChangePasswordRequest;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.ApiSuccess;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.ToastUtils;

import com.squareup.otto.Subscribe;

public class ChangePasswordActivity extends BaseActivity {

	private EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
	private View submitButton;
	private TextView visibilityText;

	private boolean passwordVisible = false;

	/**
	 * Each field is trimmed before checking. The first empty field, or a new password that differs
	 * from its confirmation, shows a toast, moves focus and stops before any request is sent.
	 */
	final void submitChange() {
		String oldPassword = EditTextUtils.getTrimmedText(oldPasswordEdit);
		if (TextUtils.isEmpty(oldPassword)) {
			ToastUtils.showToast(this, "请输入当前密码");
			oldPasswordEdit.requestFocus();
			return;
		}
		String newPassword = EditTextUtils.getTrimmedText(newPasswordEdit);
		if (TextUtils.isEmpty(newPassword)) {
			ToastUtils.showToast(this, "请输入新密码");
			newPasswordEdit.requestFocus();
			return;
		}
		String confirmPassword = EditTextUtils.getTrimmedText(confirmPasswordEdit);
		if (TextUtils.isEmpty(confirmPassword)) {
			ToastUtils.showToast(this, "请确认新密码");
			confirmPasswordEdit.requestFocus();
			return;
		}
		// On a mismatch, focus goes to the new-password field rather than the confirmation, so the
		// user starts again from the first of the pair.
		if (!newPassword.equals(confirmPassword)) {
			ToastUtils.showToast(this, "新密码不一致，请确认");
			newPasswordEdit.requestFocus();
			return;
		}
		ApiRequest
				.createApiService(this)
				.tag("api_change_password")
				.add(new ChangePasswordRequest(oldPassword,
						newPassword)).execute();
	}

	/**
	 * Every toggle flips the flag and resets the input type of all three fields together, so they
	 * always share one mode. The label text changes to match.
	 */
	final void togglePasswordVisibility() {
		passwordVisible = !passwordVisible;

		if (passwordVisible) {
			visibilityText.setText("***");
			oldPasswordEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
			newPasswordEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);

			confirmPasswordEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
		} else {
			visibilityText.setText("ABC");
			oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			confirmPasswordEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
		}
	}

	@Subscribe("api_change_password")
	public void onApiEvent(ApiEvent event) {
		onCommonApiEvent(event);
	}

	@Subscribe("api_change_password")
	public void onApiFailed(ApiError error) {
		// Known negative codes get their own messages. Any other code falls back to the generic
		// ApiErrors.showError message for this operation.
		switch (error.getCode()) {
		case -7:
			ToastUtils.showToast(this, "没有做任何修改");
			break;
		case -5:
			ToastUtils.showToast(this, "Email不允许注册");
			break;
		case -4:
			ToastUtils.showToast(this, "Email格式有误");
			break;
		case -6:
			ToastUtils.showToast(this, "Email已经被注册");
			break;
		case -2:
			ToastUtils.showToast(this, "cookie验证错误");
			break;
		case -1:
			ToastUtils.showToast(this, "旧密码不正确");
			break;
		case -8:
			ToastUtils.showToast(this, "该用户受保护无权限更改");
			break;
		default:
			ApiErrors.showError(this, error, "密码修改");
			break;
		}
	}

	@Subscribe("api_change_password")
	public void onApiSuccess(ApiSuccess success) {
		ToastUtils.showToast(this, "密码修改成功");
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("更改密码");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(2130903042);

		oldPasswordEdit = (EditText) findViewById(R.id.old_password);
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password);
		visibilityText = (TextView) findViewById(R.id.visibility_text);
		submitButton = findViewById(R.id.button);

		visibilityText.setOnClickListener(new ChangePasswordVisibilityClickListener(
				this));

		confirmPasswordEdit
				.setOnEditorActionListener(new ChangePasswordEditorListener(
						this));
		submitButton.setOnClickListener(new ChangePasswordSubmitClickListener(
				this));
	}

}
