/*
 * Sends a typed or scanned anti-counterfeit code as a QrCodeRequest tagged "api_qrcode" and reacts
 * to the bus answers under that tag. onCreate wires the input to listeners and submits at once
 * when a code arrived in the intent. onQrResult publishes every result as "qrcode_scanned". It
 * then either starts CigaretteDetailActivity and finishes, or stores the result in qrResult and
 * shows dialog 2, which onCreateDialogFragment builds from that field.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.EditText;

import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiEvent;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.fragments.QrResultDialog;
import cn.evlalia.android.model.QrResult;
import cn.evlalia.android.net.request.QrCodeRequest;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Checks an anti-counterfeit code typed in by hand, or handed over by the scan screen in
 * extra_qr_code. A genuine code opens the cigarette with the scan result; any other answer shows
 * dialog 2, which offers the photo upload.
 */
public class QRInputActivity extends BaseActivity {

	/**
	 * Package-private rather than private; submitCode reads it, so it must be assigned before any
	 * submit.
	 */
	EditText codeInput;

	/** The answer that dialog 2 shows. */
	private QrResult qrResult;

	final void submitCode() {
		// Only the trimmed text is sent; blank input stops with a toast and no request.
		final String code = EditTextUtils.getTrimmedText(codeInput);
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast(this, "请输入防伪码");
			return;
		}
		ApiRequest.createApiService(this).tag("api_qrcode").add(new QrCodeRequest(code, 1)).execute();
	}

	@Subscribe("api_qrcode")
	public void onApiEvent(ApiEvent event) {
		onCommonApiEvent(event);
	}

	@Subscribe("api_qrcode")
	public void onApiFailed(ApiError error) {
		ApiErrors.showRequestError(this, error, "查询防伪码");
	}

	/** Every answer goes into the scan history; only a genuine one (1) leads to the cigarette. */
	@Subscribe("api_qrcode")
	public void onQrResult(QrResult result) {
		Bus.getDef().post(result, "qrcode_scanned");
		if (result.getInfo() == 1) {
			// The detail screen gets the id, the name, the extra_cigarette_detail_show_success
			// flag set to true and the whole result.
			Intent intent = new Intent(this, CigaretteDetailActivity.class);
			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_id", result.getId());
			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_name", result.getName());
			intent.putExtra("cn.evlalia.android.intent.extra_cigarette_detail_show_success", true);
			intent.putExtra("cn.evlalia.android.intent.qr_result", result);
			startActivity(intent);
			// Finishing removes this screen, so going back from the detail skips the input.
			finish();
		} else {
			// Must be stored before showDialogFragment(2), since the dialog is built from this
			// field.
			qrResult = result;
			showDialogFragment(2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("输入防伪码");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_qr_input);

		codeInput = (EditText) findViewById(R.id.qr_input);
		codeInput.setOnEditorActionListener(new QRInputEditorActionListener(this));
		findViewById(R.id.qr_clear).setOnClickListener(new QRInputClearListener(this));
		findViewById(R.id.qr_submit).setOnClickListener(new QRInputClickListener(this));

		// Read after the views and listeners are set, because submitCode reads codeInput; a null
		// or empty extra leaves the field blank and sends nothing.
		final String scanned = getIntent().getStringExtra("cn.evlalia.android.intent.extra_qr_code");
		if (!TextUtils.isEmpty(scanned)) {
			codeInput.setText(scanned);
			submitCode();
		}
	}

	@Override
	protected DialogFragment onCreateDialogFragment(int dialogId) {
		if (dialogId == 2) {
			// Dialog 2 is the only id handled here; other ids go to the base class.
			return QrResultDialog.newInstance(qrResult);
		}
		return super.onCreateDialogFragment(dialogId);
	}
}
