/*
 * Shows Comment objects in the comment cell layout; addComment puts a comment at the top. Each
 * bind fills the user name, level, time and content. The quoted parent comment and the
 * province-and-price line appear only when their text is present. A reply listener carrying the
 * row position is attached.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.model.Comment;

public class CommentListAdapter extends BaseListAdapter {

	public CommentListAdapter(Context context) {
		super(context);
	}

	/**
	 * Index 0 shifts every existing comment down by one. Nothing here notifies the list.
	 */
	public void addComment(Comment c) {
		items.add(0, c);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.rbl_cell_feed_comment, parent, false);
		// View ids don't match the field names. By the code, the name id gets the user name,
		// feed_comment_name the level, website the time, bio the content, email the parent comment
		// and info the price line.
		TextView mAvatarView = (TextView) convertView.findViewById(R.id.name);
		TextView mNameView = (TextView) convertView.findViewById(R.id.feed_comment_name);
		TextView mWebsiteView = (TextView) convertView.findViewById(R.id.feed_comment_website);
		TextView mEmailView = (TextView) convertView.findViewById(R.id.feed_comment_email);
		TextView mBioView = (TextView) convertView.findViewById(R.id.feed_comment_bio);
		TextView mLoadingView = (TextView) convertView.findViewById(R.id.info);
		View mReplyView = convertView.findViewById(R.id.feed_comment_reply);

		Comment c = (Comment) getItem(position);

		mAvatarView.setText(c.getUserName());
		mNameView.setText(c.getLevel());
		mWebsiteView.setText(c.getTime());
		mBioView.setText(c.getContent());

		// A new listener is made on each bind, so it always carries this row's current position
		// rather than a stale one.
		mReplyView.setOnClickListener(new CommentReplyClickListener(this, position));
		mReplyView.setVisibility(View.VISIBLE);

		// Hidden when empty, so a recycled row drops an old quote.
		if (!TextUtils.isEmpty(c.getParentComment())) {
			mEmailView.setVisibility(View.VISIBLE);
			mEmailView.setText(c.getParentComment());
		} else {
			mEmailView.setVisibility(View.GONE);
		}
		// Both province and local price must be non-empty. They fill the string resource's
		// arguments in that order, province first.
		if (!TextUtils.isEmpty(c.getLocalPrice()) && !TextUtils.isEmpty(c.getProvince())) {
			mLoadingView.setText(context.getString(R.string.comment_delete_hint, c.getProvince(), c.getLocalPrice()));
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			mLoadingView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
