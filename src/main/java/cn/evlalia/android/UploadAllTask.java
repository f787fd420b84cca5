/*
 * Sends every photo in UploadPhotoActivity.selectedPhotos in one API call on a background task and
 * checks the response status. The ApiTask hooks forward to typed helpers. Before the request,
 * dialog 1 is shown. After it, the base handler runs before dialog 1 is removed. On failure the
 * request error is reported, and on success a toast is shown and the activity closes.
 */
package cn.evlalia.android;

import cn.evlalia.android.data.ApiClient;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.ApiTask;
import cn.evlalia.android.data.CigaretteJsonParser;
import cn.evlalia.android.data.ToastUtils;

import org.json.JSONException;

class UploadAllTask extends ApiTask
{
	final UploadPhotoActivity activity;
	UploadAllTask(UploadPhotoActivity activity){
		this.activity = activity;
	}
    protected Void uploadPhotos(Void params[])
        throws JSONException
    {
        ApiClient client = ApiRequest.createApiClient(activity.getBaseContext());
        // The whole list goes in a single request rather than one call per photo.
        String response = client.uploadImages(activity.selectedPhotos);
        // Logged before the status check, so the raw response is recorded even if the check
        // throws.
        logger.debug("response:" + response);
        CigaretteJsonParser.checkStatus(response);
        return null;
    }

    protected void onFailed(ApiError error)
    {
        ApiErrors.showRequestError(activity.getBaseContext(), error, "\u4E0A\u4F20");
    }

    protected void onPostExecute(Object obj, ApiError error)
    {
        onUploadFinished((Void)obj, error);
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

    protected Object requestApi(Object params[])
        throws JSONException
    {
        return uploadPhotos((Void[])params);
    }

    protected void onUploadFinished(Void result, ApiError error)
    {
        super.onPostExecute(result, error);
        activity.removeDialogFragment(1);
    }

    protected void onUploadSuccess(Void result)
    {
        ToastUtils.showToast(activity.getBaseContext(), "\u4E0A\u4F20\u6210\u529F");
        activity.finish();
    }
}
