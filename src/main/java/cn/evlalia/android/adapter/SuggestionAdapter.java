/*
 * Shows suggestion rows with one text label each. Every item must be a CharSequence, because
 * getView casts it before setting the text; the row layout is inflated only when no view is
 * offered for reuse.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.R;

public class SuggestionAdapter extends BaseListAdapter {

	public SuggestionAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_suggestion, parent, false);
		}

		TextView textView = (TextView) view.findViewById(R.id.text_label);
		textView.setText((CharSequence) getItem(position));
		return view;
	}
}
