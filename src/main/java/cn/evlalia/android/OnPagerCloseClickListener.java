package cn.evlalia.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OnPagerCloseClickListener implements View.OnClickListener
{
    final UploadImagePagerActivity activity;

    OnPagerCloseClickListener(UploadImagePagerActivity uploadimagepageractivity)
    {
        activity = uploadimagepageractivity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        // Returns the page currently shown so the caller learns which photo was last viewed.
        intent.putExtra("cn.evlalia.android.intent.extra_taged_photos_index", activity.pager.getCurrentItem());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
