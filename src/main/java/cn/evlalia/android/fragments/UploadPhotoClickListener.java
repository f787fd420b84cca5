/*
 * Click listener for the result dialog's upload button. When the dialog still has an active
 * activity, it starts UploadPhotoActivity from the dialog and then dismisses it; otherwise the
 * click does nothing.
 */
package cn.evlalia.android.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.evlalia.android.UploadPhotoActivity;

class UploadPhotoClickListener implements View.OnClickListener {
	final QrResultDialog owner;
	UploadPhotoClickListener(QrResultDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		FragmentActivity hostActivity = owner.getActiveActivity();
        if (hostActivity != null) {
        	Intent intent = new Intent(hostActivity,UploadPhotoActivity.class);
        	owner.startActivity(intent);
        	owner.dismiss();
        }
	}
}
