/*
 * Click handler on the main screen that launches the ZXing barcode capture screen with
 * startActivity, so no result is returned here.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

class ScanClickListener implements View.OnClickListener {
    final MainActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), CaptureActivity.class);
        activity.startActivity(intent);
    }

    ScanClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
