/*
 * Uploads one image from the QR input screen as a background API task. The image comes from either
 * a content Uri or a File. It is compressed into a temporary file, sent with the API client, and
 * its response status is checked by CigaretteJsonParser. The ApiTask hooks forward to typed
 * helpers. Before the request, dialog 1 is shown. After it, the base handler runs and then dialog
 * 1 is removed. On success a toast is shown and dialog 2 is removed. On failure the request error
 * is reported.
 */
package cn.evlalia.android;

import android.net.Uri;

import cn.evlalia.android.data.ApiClient;
import cn.evlalia.android.data.ApiError;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ApiRequest;
import cn.evlalia.android.data.ApiTask;
import cn.evlalia.android.data.CigaretteJsonParser;
import cn.evlalia.android.data.EditTextUtils;
import cn.evlalia.android.data.ToastUtils;

import java.io.File;

import org.json.JSONException;

class QRInputUploadTask extends ApiTask
{
    /**
     * Only one of these two fields is set, by whichever constructor ran. uploadImage checks
     * imageUri first and otherwise uses imageFile.
     */
    private Uri imageUri;
    private File imageFile;
    final QRInputActivity activity;

    QRInputUploadTask(QRInputActivity activity, Uri uri)
    {
        this.activity = activity;
        imageUri = uri;
    }

    QRInputUploadTask(QRInputActivity activity, File file)
    {
        this.activity = activity;
        imageFile = file;
    }

    protected Void uploadImage(Void params[])
        throws JSONException
    {
        // Every run asks for the same fixed temporary name.
        File file = ApiErrors.getPhotoFile("uploadtmp.jpg");
        if (imageUri != null)
        {
            EditTextUtils.compressUriToFile(activity.getBaseContext(), imageUri, file);
        } else
        {
            EditTextUtils.compressFileToFile(imageFile, file);
        }
        ApiClient client = ApiRequest.createApiClient(activity.getBaseContext());
        String response = client.uploadImage(file);
        CigaretteJsonParser.checkStatus(response);
        logger.debug("response:" + response);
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
        // This is the ApiTask hook that performs the request. The parameters are unused, so the
        // cast only matches the helper's signature.
        return uploadImage((Void[])params);
    }

    protected void onUploadFinished(Void result, ApiError error)
    {
        // The base handler runs before the progress dialog is removed.
        super.onPostExecute(result, error);
        activity.removeDialogFragment(1);
    }

    protected void onUploadSuccess(Void result)
    {
        ToastUtils.showToast(activity.getBaseContext(), "\u4E0A\u4F20\u6210\u529F");
        activity.removeDialogFragment(2);
    }
}
