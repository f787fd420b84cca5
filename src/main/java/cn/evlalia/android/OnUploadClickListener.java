/*
 * Delegates a click to UploadPhotoActivity.uploadPhotos; the listener keeps no state beyond the
 * activity reference.
 */
package cn.evlalia.android;

import android.view.View;

class OnUploadClickListener
    implements android.view.View.OnClickListener
{
	final UploadPhotoActivity activity;
	
	OnUploadClickListener(UploadPhotoActivity activity){
		this.activity = activity;
	}
    public void onClick(View view)
    {
        activity.uploadPhotos();
    }
}
