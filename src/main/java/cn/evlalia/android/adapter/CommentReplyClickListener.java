/*
 * Posts the row position fixed at construction on Bus.getDef() under "comment_reply_clicked".
 * CommentListAdapter makes a fresh one on each bind.
 */
package cn.evlalia.android.adapter;

import android.view.View;

import com.squareup.otto.Bus;

class CommentReplyClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;
	final int position;
	
	CommentReplyClickListener(CommentListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		Bus.getDef().post(position, "comment_reply_clicked");
	}
	
}
