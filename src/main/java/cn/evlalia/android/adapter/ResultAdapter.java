/*
 * Binds Cigarette results to ranked score rows showing the name, the getCatrame value, the common
 * name, score, rating count and photo. The score caption and unit are chosen in the constructor
 * and written into a row only when it is inflated, since they are the same for every row of one
 * adapter.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.model.Cigarette;

public class ResultAdapter extends BaseListAdapter {

	private String unitLabel;
	private String scoreLabel;

	public ResultAdapter(Context context) {
		super(context);
		this.scoreLabel = "综合评分";
		this.unitLabel = "分";
	}

	/**
	 * The caption is read from the sb_label string array at orderId, so orderId must be a valid
	 * index into it; orderId 0 drops the unit and any other value keeps the points unit.
	 */
	public ResultAdapter(Fragment fragment, int orderId) {
		super(fragment);
		this.scoreLabel = context.getResources().getStringArray(R.array.sb_label)[orderId];

		if (orderId == 0) {
			this.unitLabel = "";
		} else {
			this.unitLabel = "分";
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_score_text, parent, false);
			TextView scoreLabelView = (TextView) view
					.findViewById(R.id.text_score_label);
			TextView unitLabelView = (TextView) view
					.findViewById(R.id.text_unit);
			scoreLabelView.setText(scoreLabel);
			unitLabelView.setText(unitLabel);
		}

		Cigarette cig = (Cigarette) getItem(position);
		ImageView coverView = (ImageView) view.findViewById(R.id.image_cover);
		TextView subtileView = (TextView) view.findViewById(R.id.text_brief);
		TextView labelView = (TextView) view.findViewById(R.id.text_collection);
		TextView timeView = (TextView) view.findViewById(R.id.text_subtitle);
		TextView rankView = (TextView) view.findViewById(R.id.text_count);
		TextView authorView = (TextView) view.findViewById(R.id.text_author);
		TextView salesView = (TextView) view.findViewById(R.id.text_sales);

		subtileView.setText(cig.getName());
		labelView.setText(cig.getCatrame());
		timeView.setText(cig.getCommonName());

		// Positions 0 to 98 show ranks 1 to 99, and from the hundredth row on the rank is hidden;
		// the else branch makes it visible again on a recycled view.
		if (position >= 99) {
			rankView.setVisibility(View.GONE);
		} else {
			rankView.setText(Integer.toString((position + 1)));
			rankView.setVisibility(View.VISIBLE);
		}

		authorView.setText(cig.getScore());
		// Unlike the count in ScanHistoryAdapter, this shows even when the count is zero.
		salesView.setText(cig.getScoreCount() + "人评");

		if (!TextUtils.isEmpty(cig.getPhoto())) {
			// The rounded transform gives the cover the same 6dp corners that are set up in the
			// base class.
			picasso.load(cig.getPhoto()).transform(roundTransform)
					.placeholder(R.drawable.default_product)
					.error(R.drawable.default_product).into(coverView);
		} else {
			// Cancelling stops a pending load for this recycled row from replacing the default
			// image.
			picasso.cancelRequest(coverView);
			coverView.setImageResource(R.drawable.default_product);
		}
		return view;
	}
}
