package cn.evlalia.android;

import android.view.View;

class ViewPointDetailBackListener implements View.OnClickListener
{
	final ViewPointDetailActivity	activity;
	ViewPointDetailBackListener(ViewPointDetailActivity viewpointdetailactivity){
		activity = viewpointdetailactivity;
	}
	public void onClick(View view)
	{
		// This click posts the comment through the activity.
		activity.postComment();
	}
}
