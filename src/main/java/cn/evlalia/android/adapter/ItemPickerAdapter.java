/*
 * Binds header entries as plain text and item entries as Brand titles, marking the one equal to
 * selectedItem. findPosition and indexOfSelected scan the same SectionModel items to find a
 * position, and both fall back to 0.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.model.Brand;

/**
 * Sectioned picker of Brand entries; the entry equal to selectedItem is drawn in the selected
 * state.
 */
public class ItemPickerAdapter extends SectionAdapter {

	private Brand selectedItem;

	public ItemPickerAdapter(Context context, Brand selectedItem) {
		super(context);
		this.selectedItem = selectedItem;
	}

	/**
	 * Returns the first header whose string equals sectionValue. An empty sectionValue also
	 * matches a header with null or empty text.
	 */
	public int findPosition(String sectionValue) {
		boolean isEmpty = TextUtils.isEmpty(sectionValue);
		for (int position = 0; position < items.size(); position++) {
			SectionModel model = (SectionModel) items.get(position);
			if (model.isHeader()) {
				String value = (String) model.getData();
				if ((isEmpty && TextUtils.isEmpty(value)) || sectionValue.equals(value))
					return position;
			}
		}
		return 0;
	}

	protected void bindBrand(int position, View convertView, ViewGroup parent, Brand item, int itemViewType) {
		TextView btn = (TextView) convertView.findViewById(R.id.title);
		btn.setText(item.getTitle());

		// Compared with equals, so the selected entry is found by Brand equality rather than by
		// identity.
		boolean selected = item.equals(selectedItem);
		if(selected)
			logger.error("selected:"+item);
		// Set on every bind, so a recycled cell loses an old selected look.
		btn.setSelected(selected);
	}

	@Override
	protected void bindHeader(int position, View convertView, ViewGroup parent, Object data, int itemViewType) {
		// Header data must be a String.
		bindText(position, convertView, parent, (String) data, itemViewType);
	}

	/**
	 * The header layout's root must be a TextView, since convertView itself is cast.
	 */
	protected void bindText(int position, View convertView, ViewGroup parent, String item, int itemViewType) {
		((TextView) convertView).setText(item);
	}

	@Override
	protected int getHeaderLayout() {
		return R.layout.rbl_cell_section_header;
	}

	@Override
	protected void bindItem(int position, View convertView, ViewGroup parent, Object data, int itemViewType) {
		bindBrand(position, convertView, parent, (Brand) data, itemViewType);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.rbl_cell_button_cell;
	}

	/**
	 * Skips headers and returns the first Brand equal to selectedItem, or 0 when none is.
	 */
	public int indexOfSelected() {
		for (int i = 0; i < items.size(); i++) {
			SectionModel model = (SectionModel) items.get(i);
			if (!model.isHeader() && ((Brand) model.getData()).equals(selectedItem))
				return i;
		}
		return 0;
	}

}
