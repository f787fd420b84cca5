package cn.evlalia.android;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Stands for one img tag of an HTML body: it draws nothing and keeps the tag's source, so the
 * image can be shown in its own row.
 */
class HtmlImageDrawable extends ColorDrawable {

	private final String source;

	HtmlImageDrawable(String source) {
		super(Color.TRANSPARENT);
		this.source = source;
	}

	String getSource() {
		return source;
	}
}
