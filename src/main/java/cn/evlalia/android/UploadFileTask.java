/*
 * Prepares one photo for the upload screen off the main thread. It compresses a Uri or File source
 * into a numbered temporary file and decodes a thumbnail from that file. Back on the main thread,
 * it inserts the file into selectedPhotos and the thumbnail into the adapter, both at index 0, so
 * the two stay in the same order. It then refreshes the upload button. The activity's busy flag is
 * set before the work and cleared afterwards, whatever the outcome.
 */
package cn.evlalia.android;

import android.graphics.Bitmap;
import android.net.Uri;

import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.AsyncJobTask;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.ToastUtils;

import java.io.File;

class UploadFileTask extends AsyncJobTask
{
	private Uri imageUri;
	private File imageFile;
	final UploadPhotoActivity activity;
	/**
	 * Taken from activity.photoSerial in onPreExecute, which increments it, so successive tasks
	 * get different file names.
	 */
	private int uploadIndex;
	private Bitmap thumbnail;

	UploadFileTask(UploadPhotoActivity uploadphotoactivity, Uri uri)
	{
		activity = uploadphotoactivity;
		imageUri = uri;
	}

	UploadFileTask(UploadPhotoActivity uploadphotoactivity, File file)
	{
		activity = uploadphotoactivity;
		imageFile = file;
	}

	protected File compressPhoto(Void params[])
	{
		boolean compressed;
		// Named after the serial taken in onPreExecute, e.g. uploadtmp2.jpg for the third photo
		// added.
		File file = ApiErrors.getPhotoFile(String.format("uploadtmp%d.jpg",new Object[] {
						Integer.valueOf(uploadIndex)
						}));
		if (imageUri != null)
		{
			compressed = EditTextUtils.compressUriToFile(activity.getBaseContext(), imageUri, file);
		}
		else
		{
			compressed = EditTextUtils.compressFileToFile(imageFile, file);
		} 
		// The thumbnail is set only when compression succeeds; otherwise null is returned and
		// onPhotoCompressed shows a toast instead.
		if (compressed){
			thumbnail = EditTextUtils.decodeSampledFile(800, file.getAbsolutePath());
		}else {
			file = null;
		}
		return file;

	}

	protected void onPhotoCompressed(File file)
	{
		if (file == null)
		{
			ToastUtils.showToast(activity.getBaseContext(), "\u4E0A\u4F20\u5931\u8D25");
		} else
		{
			activity.selectedPhotos.add(0, file);
			activity.photoAdapter.insertBitmap(thumbnail, 0);
			activity.photoAdapter.notifyDataSetChanged();
			activity.updateUploadButton();
		}
		// Cleared on both the success and the failure path.
		activity.busy = false;
	}

	protected Object doInBackground(Object params[])
	{
		return compressPhoto((Void[])params);
	}

	protected void onPostExecute(Object obj)
	{
		onPhotoCompressed((File)obj);
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		uploadIndex = activity.photoSerial++;
		activity.busy = true;
	}
}
