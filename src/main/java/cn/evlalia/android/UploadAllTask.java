package cn.evlalia.android;

import cn.evlalia.android.data.ApiClient;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.ApiTask;
import cn.evlalia.android.data.CigaretteJsonParser;
import cn.evlalia.android.data.ToastUtils;

import org.json.JSONException;

/**
 * Uploads every selected photo in one request, shows dialog 1 meanwhile and closes the screen on
 * success.
 */
class UploadAllTask extends ApiTask
{
	final UploadPhotoActivity activity;
	UploadAllTask(UploadPhotoActivity uploadphotoactivity){
		activity = uploadphotoactivity;
	}
    protected Void uploadPhotos(Void avoid[])
        throws JSONException
    {
        ApiClient client = ApiRequest.createApiClient(activity.getBaseContext());
        // Sends the list as it stands when the background work runs.
        String response = client.uploadImages(activity.selectedPhotos);
        // Logged before the status check, so the response is logged even if checkStatus throws.
        logger.debug("response:" + response);
        CigaretteJsonParser.checkStatus(response);
        return null;
    }

    protected void onFailed(ApiError apierror)
    {
        ApiErrors.showRequestError(activity.getBaseContext(), apierror, "\u4E0A\u4F20");
    }

    protected void onPostExecute(Object obj, ApiError apierror)
    {
        onUploadFinished((Void)obj, apierror);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        activity.showDialogFragment(1);
    }

    protected void onSuccess(Object obj)
    {
        onUploadSuccess((Void)obj);
    }

    protected Object requestApi(Object aobj[])
        throws JSONException
    {
        return uploadPhotos((Void[])aobj);
    }

    protected void onUploadFinished(Void void1, ApiError apierror)
    {
        super.onPostExecute(void1, apierror);
        activity.removeDialogFragment(1);
    }

    protected void onUploadSuccess(Void void1)
    {
        ToastUtils.showToast(activity.getBaseContext(), "\u4E0A\u4F20\u6210\u529F");
        activity.finish();
    }
}
