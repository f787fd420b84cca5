/*
 * Background job that prepares the share thumbnail for the invite screen and then performs the
 * share the user picked. On the worker thread it loads shareImageUrl through the Picasso instance
 * from ImageCache, cropped square, and falls back to the bundled share_default image when the URL
 * is empty or no bitmap results. The bitmap is stored in the activity's thumbnail field as well as
 * returned. On the UI thread it removes dialog 1 and dispatches on pendingShareType.
 */
package cn.evlalia.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.makeramen.SquareBitmapTransformer;

import java.io.IOException;

import cn.evlalia.android.cache.ImageCache;
import cn.evlalia.android.data.AsyncJobTask;

class LoadThumbnailTask extends AsyncJobTask {
    final InviteActivity activity;

    LoadThumbnailTask(InviteActivity activity) {
        this.activity = activity;
    }

    protected Bitmap loadBitmap(Void... params) {
        if (TextUtils.isEmpty(activity.shareImageUrl)) {
            activity.thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_default);
        } else {
            try {
                activity.thumbnail = ImageCache.getPicasso(activity).load(activity.shareImageUrl).transform(new SquareBitmapTransformer()).get();
            } catch (IOException e) {
                logger.warnThrowable(e);
            }
            // Covers the IOException path as well, so a failed download still leaves a bitmap to
            // share.
            if (activity.thumbnail == null) {
                activity.thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_default);
            }
        }
        return activity.thumbnail;
    }

    protected void onBitmapLoaded(Bitmap thumbnail) {
        super.onPostExecute(thumbnail);
        activity.removeDialogFragment(1);
        // Codes 0, 1 and 2 select Weibo, WeChat chat and WeChat timeline; any other value only
        // dismisses the dialog.
        switch (activity.pendingShareType) {
            case 0: {
                activity.shareToWeibo();
                break;
            }
            case 1: {
                activity.shareToWeChatSession();
                break;
            }
            case 2: {
                activity.shareToWeChatTimeline();
                break;
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onBitmapLoaded((Bitmap) result);
    }
}
