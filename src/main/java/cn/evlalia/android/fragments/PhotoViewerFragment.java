/*
 * Zoomable viewer for a single image URL. newInstance stores the URL in the arguments, and
 * onCreate reads it back and gets a Picasso instance. onCreateContentView binds the views and
 * starts a PhotoLoadTask, which reads photoView, progressBar and imageLoader directly, hence their
 * package visibility. A "photo_view_small" event zooms the image back out.
 */
package cn.evlalia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.evlalia.android.R;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.AsyncJobTask;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerFragment extends BaseFragment {

    private static final String PARAM_URL = "cn.evlalia.android.fragments.PhotoViewerLibFragment.url";

    PhotoView photoView;
    ProgressBar progressBar;
    Picasso imageLoader;

    private String imageUrl;
    private AsyncJobTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = Picasso.with(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrl = bundle.getString(PARAM_URL);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_photo_viewer, parent, false);
        photoView = (PhotoView) contentView.findViewById(R.id.photo_view);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
        loadImage();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the load with interruption allowed, because its result is written into this
        // view's photo view and progress bar.
        loadTask.cancel(true);
    }

    private void loadImage() {
        this.getActivity();

        // A new task is created only when ApiErrors.isTaskRunning(loadTask) returns false. While
        // it returns true, the existing task is kept.
        if (!ApiErrors.isTaskRunning(loadTask)) {
            // the task casts its parameters to String[]
            loadTask = new PhotoLoadTask(this).execute(new String[]{imageUrl});
        }
    }

    @Subscribe(value = "photo_view_small")
    public void onPhotoViewSmall(Integer count) {
        // The Integer payload is ignored, and the scale is animated back to the minimum.
        photoView.setScale(photoView.getMinimumScale(), true);
    }

    public static PhotoViewerFragment newInstance(String imageUrl, boolean isLocalFile) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        // A local path gets a "file:" prefix, so "/sdcard/a.jpg" becomes "file:/sdcard/a.jpg".
        // Remote URLs pass through unchanged.
        String url = isLocalFile ? "file:" + imageUrl : imageUrl;

        Bundle bundle = new Bundle();
        bundle.putString(PARAM_URL, url);

        fragment.setArguments(bundle);
        return fragment;
    }

}
