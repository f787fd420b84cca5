/*
 * Click handler that opens the photo list screen from the photo pager, passing the pager's
 * taggedPhotos as an intent extra.
 */
package cn.evlalia.android;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class PhotoPagerListClickListener implements View.OnClickListener {
    final PhotoPagerActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getBaseContext(), PhotoListActivity.class);
        // The cast requires the collection's runtime type to be Serializable, or a
        // ClassCastException is thrown here.
        intent.putExtra("cn.evlalia.android.intent.extra_taged_photos", (Serializable) activity.taggedPhotos);
        activity.startActivity(intent);
    }

    PhotoPagerListClickListener(PhotoPagerActivity activity) {
        this.activity = activity;
    }
}
