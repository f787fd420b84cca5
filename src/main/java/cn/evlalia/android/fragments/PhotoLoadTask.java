/*
 * Loads one image off the main thread for PhotoViewerFragment and shows it. onPreExecute shows the
 * owner's progress bar, and doInBackground fetches the URL synchronously through the owner's
 * Picasso instance. onPostExecute puts the bitmap into the photo view, then hides the progress bar
 * whether or not a bitmap arrived.
 */
package cn.evlalia.android.fragments;

import android.graphics.Bitmap;
import android.view.View;

import cn.evlalia.android.data.AsyncJobTask;

import java.io.IOException;

class PhotoLoadTask extends AsyncJobTask {

    final PhotoViewerFragment owner;

    PhotoLoadTask(PhotoViewerFragment owner) {
        super();
        this.owner = owner;
    }

    protected Bitmap loadBitmap(String... params) {
        Bitmap bitmap = null;
        try {
            // Only params[0] is used. An IOException is logged and leaves the result null.
            bitmap = owner.imageLoader.load(params[0]).get();
        } catch (IOException e) {
            logger.warnThrowable(e);
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            logger.debug("bitmap is null");
        } else {
            owner.photoView.setImageBitmap(bitmap);
        }
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadBitmap((String[]) params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    @Override
    protected void onPreExecute() {
        owner.progressBar.setVisibility(View.VISIBLE);
    }

}
