package cn.evlalia.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OnPagerRemoveClickListener implements View.OnClickListener
{
    final UploadImagePagerActivity activity;

    OnPagerRemoveClickListener(UploadImagePagerActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        // Returns the page currently shown; the caller removes that photo from its selection.
        intent.putExtra("cn.evlalia.android.intent.extra_taged_photos_index", activity.pager.getCurrentItem());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
