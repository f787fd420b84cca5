// Stand-in for the app's camera scan screen (the centre button): not a camera scanner. The camera is
// a device this stand-in doesn't drive; a code is read with zxing core from a picture chosen in the
// album, or typed in QRInputActivity. Either way the code is checked there.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.evlalia.android.BaseActivity;
import cn.evlalia.android.QRInputActivity;
import cn.evlalia.android.R;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.ToastUtils;

import com.google.zxing.Result;

public class CaptureActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("扫一扫");
		getSupportActionBar().setHomeAsUpEnabled(true);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.capture_album).setOnClickListener(this);
		findViewById(R.id.capture_input).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.capture_album) {
			ApiErrors.pickImage(this);
		} else {
			checkCode(null);
		}
	}

	/** Request 32 is the album (ApiErrors.pickImage). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 32 && resultCode == Activity.RESULT_OK && data != null) {
			Result result = EditTextUtils.decodeQrCode(this, data.getData());
			if (result == null) {
				ToastUtils.showToast(this, "图片中未识别到二维码");
			} else {
				checkCode(result.getText());
			}
		}
	}

	private void checkCode(String code) {
		startActivity(new Intent(this, QRInputActivity.class).putExtra("cn.evlalia.android.intent.extra_qr_code", code));
		finish();
	}
}
