/*
 * Binds scan results to score rows, with the newest first when added through addItemFirst. The
 * score caption and unit are written, and the count field hidden, only when a row is inflated;
 * everything else is rebound each time because rows are recycled.
 */
package cn.evlalia.android.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.model.QrResult;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ScanHistoryAdapter extends BaseListAdapter {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-M-d", Locale.CHINA);

	public ScanHistoryAdapter(Fragment fragment) {
		super(fragment);
	}

	public void addItemFirst(QrResult result) {
		// Inserting at index 0 puts the latest scan at the top; callers still have to notify the
		// list.
		items.add(0, result);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_score_text3, parent, false);
			TextView scoreLabelView = (TextView) view
					.findViewById(R.id.text_score_label);
			TextView unitLabelView = (TextView) view
					.findViewById(R.id.text_unit);
			
			TextView countView = (TextView) view
					.findViewById(R.id.text_count);
			// Nothing in this adapter shows the layout's count field, so hiding it once at
			// inflation is enough.
			countView.setVisibility(View.GONE);
			
			scoreLabelView.setText("综合得分：");
			unitLabelView.setText("分");
		}

		QrResult qr = (QrResult) getItem(position);
		TextView sourceView = (TextView) view.findViewById(R.id.text_source);
		ImageView coverView = (ImageView) view.findViewById(R.id.image_cover);
		TextView subtileView = (TextView) view.findViewById(R.id.text_brief);
		TextView labelView = (TextView) view.findViewById(R.id.text_collection);
		TextView timeView = (TextView) view.findViewById(R.id.text_subtitle);
		TextView authorView = (TextView) view.findViewById(R.id.text_author);
		TextView salesView = (TextView) view.findViewById(R.id.text_sales);

		if (TextUtils.isEmpty(qr.getDate())) {
			// Clearing an empty date stops a recycled row from keeping the previous scan's date.
			sourceView.setText("");
		} else {
			sourceView.setText(qr.getDate());
		}
		subtileView.setText(qr.getName());
		labelView.setText(qr.getCatrame());
		timeView.setText(qr.getPrice());
		authorView.setText(qr.getScore());
		// The rating count appears with its suffix only from 1 upward; zero or less hides it, and
		// the else branch shows it again on recycled rows.
		if (qr.getCommentCount() <1) {
			salesView.setVisibility(View.GONE);
		} else {
			salesView.setText(qr.getCommentCount() + "人评");
			salesView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(qr.getPhoto())) {
			picasso.load(qr.getPhoto()).transform(roundTransform)
					.placeholder(R.drawable.default_product)
					.error(R.drawable.default_product).into(coverView);
		} else {
			// Cancelling stops an earlier load on this recycled view from overwriting the default
			// image.
			picasso.cancelRequest(coverView);
			coverView.setImageResource(R.drawable.default_product);
		}
		return view;
	}
}
