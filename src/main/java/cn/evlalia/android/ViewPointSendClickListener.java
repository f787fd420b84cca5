/*
 * Sends the comment by calling ViewPointDetailActivity.postComment on click; the listener adds no
 * logic of its own.
 */
package cn.evlalia.android;

import android.view.View;

class ViewPointSendClickListener implements View.OnClickListener
{
	final ViewPointDetailActivity	activity;
	ViewPointSendClickListener(ViewPointDetailActivity activity){
		this.activity = activity;
	}
	public void onClick(View view)
	{
		activity.postComment();
	}
}
