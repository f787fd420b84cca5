/*
 * Binds store items to exchange rows in a mode fixed per adapter: mode 0 uses the voucher exchange
 * wording and any other mode uses the lottery draw wording. Each bind gives the row's button a new
 * ExchangeClickListener holding that row's item, and updateItem copies a fresh exchanged value
 * onto a listed item.
 */
package cn.evlalia.android.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.model.StoreItem;

public class ExchangeAdapter extends BaseListAdapter {

	private final int mode;

	public ExchangeAdapter(Fragment fragment, int mode) {
		super(fragment);
		this.mode = mode;
	}

	/**
	 * Runs only in mode 0; it copies the exchanged value onto the first listed item with the same
	 * name and skips unnamed items; nothing is redrawn until the caller notifies.
	 */
	public void updateItem(StoreItem obj) {
		if (mode == 0) {
			for (Object element : items) {
				StoreItem item = (StoreItem) element;
				if (item.getName() == null) {
					continue;
				}
				if (item.getName().equals(obj.getName())) {
					item.setExchanged(obj.getExchanged());
					break;
				}
			}
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Button exchangeButton;
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_exchange, parent, false);
			exchangeButton = (Button) view.findViewById(R.id.button_exchange);
			TextView labelView = (TextView) view.findViewById(R.id.text_unit);

			// Labels are set only when a row is inflated, which is enough because the mode never
			// changes, so recycled rows already carry the right text.
			if (mode == 0) {
				exchangeButton.setText("兑换");
				labelView.setText("礼券");
			} else {
				exchangeButton.setText("抽奖");
				labelView.setText("抽奖卡");
			}
		} else {
			exchangeButton = (Button) view.findViewById(R.id.button_exchange);
		}

		StoreItem product = (StoreItem) getItem(position);
		ImageView coverView = (ImageView) view.findViewById(R.id.image_cover);
		TextView idView = (TextView) view.findViewById(R.id.text_brief);
		TextView countryTextView = (TextView) view
				.findViewById(R.id.text_subtitle);
		TextView amountView = (TextView) view
				.findViewById(R.id.text_purchased_count);
		TextView rmbView = (TextView) view.findViewById(R.id.text_author);

		// The listener is replaced on every bind so that a recycled row posts the item it shows
		// now, not the one it showed before.
		exchangeButton.setOnClickListener(new ExchangeClickListener(this,
				product));

		if (!TextUtils.isEmpty(product.getPhoto())) {
			picasso.load(product.getPhoto()).placeholder(R.drawable.default_product)
					.error(R.drawable.default_product).into(coverView);
		} else {
			// Cancelling stops an earlier load for this recycled row from later replacing the
			// default image.
			picasso.cancelRequest(coverView);
			coverView.setImageResource(R.drawable.default_product);
		}
		idView.setText(product.getName());
		countryTextView.setText(TimeUtils.formatPrice(product.getPrice()));
		amountView.setText(Integer.toString(product.getNumber()));
		rmbView.setText(Integer.toString(product.getCredit()));
		return view;
	}
}
