/*
 * On a banner tap, builds a Viewpoint from the banner fragment's id and image url and posts it to
 * the event bus under "viewpoint_clicked" for its subscribers.
 */
package cn.evlalia.android.fragments;

import android.view.View;

import cn.evlalia.android.model.Viewpoint;

import com.squareup.otto.Bus;

class ViewpointClickListener implements View.OnClickListener {

    final BannerImgFragment bannerFragment;

    ViewpointClickListener(BannerImgFragment bannerFragment) {
        this.bannerFragment = bannerFragment;
    }

    @Override
    public void onClick(View v) {
        Viewpoint event = new Viewpoint();
        event.setId(bannerFragment.bannerId);
        event.setPhoto(bannerFragment.imageUrl);
        Bus.getDef().post(event, "viewpoint_clicked");
    }

}
