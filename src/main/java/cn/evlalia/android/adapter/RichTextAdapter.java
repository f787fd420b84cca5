/*
 * List that mixes text and images. Spanned items become text rows with tappable links. Any other
 * item is treated as an image source string and loaded by Picasso.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlalia.android.R;

public class RichTextAdapter extends BaseListAdapter {

	public RichTextAdapter(Context context) {
		super(context);
	}

	public void addRichText(SpannableStringBuilder text) {
		logger.debug("text:" + text.toString());
		// Plain strings do not become text rows here, because getItemViewType treats them as image
		// sources.
		addItem(text);
	}

	public void addText(String text) {
		addItem(text);
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);

		// Spanned maps to type 0 and anything else to type 1; with two view types the list reuses
		// a row only for a row of the same type, so the casts in getView hold.
		if (item instanceof Spanned) {
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			TextView textView;
			if (view == null) {
				textView = (TextView) inflater.inflate(R.layout.listitem_txt,
						parent, false);
			} else {
				textView = (TextView) view;
			}
			textView.setText((Spannable) getItem(position));
			// Without this movement method, clickable spans in the text would not respond to taps.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			return textView;

		} else {
			ImageView imageView;
			if (view == null) {
				imageView = (ImageView) inflater.inflate(
						R.layout.listitem_image, parent, false);
			} else {
				imageView = (ImageView) view;
			}
			String source = (String) getItem(position);
			picasso.load(source).into(imageView);
			return imageView;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
