/*
 * Click handler that posts the selector's flatIndex for its row and column, boxed as an Integer,
 * to the Bus.getDef() bus under the "photo_view_set_selection" tag.
 */
package cn.evlalia.android.adapter;

import android.view.View;

import com.squareup.otto.Bus;

class SelectionClickListener implements View.OnClickListener {

	final ProductSectionAdapter selector;
	final int row;
	final int column;

	SelectionClickListener(ProductSectionAdapter selector, int row, int column) {
		this.selector = selector;
		this.row = row;
		this.column = column;
	}

	@Override
	public void onClick(View v) {
		Bus.getDef().post(Integer.valueOf(selector.flatIndex(row, column)),
				"photo_view_set_selection");
	}
}
