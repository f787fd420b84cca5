/*
 * Binds purchase records to rows showing order state, goods name, time, cost and shipping details
 * when they are known. The delivery block and the quantity are shown or hidden on every bind,
 * because rows are recycled and may still show another record's values.
 */
package cn.evlalia.android.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.model.ShopRecord;

public class LogisticsAdapter extends BaseListAdapter {

	public LogisticsAdapter(Fragment fragment) {
		super(fragment);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater
					.inflate(R.layout.listitem_logistics, parent, false);
		}

		TextView stateView = (TextView) view.findViewById(R.id.text_state);
		TextView timeView = (TextView) view.findViewById(R.id.text_source);
		TextView locationView = (TextView) view.findViewById(R.id.text_brief);
		TextView processView = (TextView) view
				.findViewById(R.id.text_author);
		TextView countView = (TextView) view.findViewById(R.id.text_amount);
		View expressInfo = view.findViewById(R.id.view_delivery);

		ShopRecord dlg = (ShopRecord) getItem(position);
		// Statuses 1 and 4 share the grey badge, 2 gets the white badge with muted text, and 3
		// gets the blue badge; any other status keeps whatever styling the recycled row already
		// had.
		switch (dlg.getStatus()) {
		case 1:
		case 4:
			stateView.setBackgroundResource(R.drawable.bg_circle_gray);
			stateView.setTextColor(Color.WHITE);
			break;
		case 2:
			stateView.setBackgroundResource(R.drawable.bg_circle_white);
			stateView.setTextColor(0xff99948e);
			break;
		case 3:
			stateView.setBackgroundResource(R.drawable.bg_circle_blue);
			stateView.setTextColor(Color.WHITE);
			break;
		}

		stateView.setText(dlg.getStatusDesc());

		// The delivery block needs both a carrier and an order number; if either is empty, the
		// whole block is hidden.
		if (!TextUtils.isEmpty(dlg.getShipping()) && !TextUtils.isEmpty(dlg.getOrderNumber())) {
			TextView noView = (TextView) expressInfo
					.findViewById(R.id.text_issue_no);
			TextView companyView = (TextView) expressInfo
					.findViewById(R.id.text_company);
			noView.setText("单号：" + dlg.getOrderNumber());
			companyView.setText("快递公司：" + dlg.getShipping());
			expressInfo.setVisibility(View.VISIBLE);
		} else {
			expressInfo.setVisibility(View.GONE);
		}
		// A count of zero or less hides the quantity; a count of 3 shows as "X3".
		if (dlg.getGoodsCount() > 0) {
			countView.setText("X" + dlg.getGoodsCount());
			countView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.GONE);
		}

		locationView.setText(dlg.getGoodsName());
		timeView.setText(dlg.getTime());
		String text = "消耗" + dlg.getSpendScore();

		// Type 0 spends vouchers and any other type spends draw cards, so a spend of 50 with type
		// 0 reads as the spend prefix, then 50, then the voucher unit.
		if (dlg.getType() == 0) {
			text += "礼券";
		} else {
			text += "抽奖卡";
		}
		processView.setText(text);

		return view;
	}
}
