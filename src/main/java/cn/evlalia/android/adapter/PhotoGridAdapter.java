/*
 * Photo picker grid holding up to six bitmaps. While fewer than six are held, the grid has one
 * extra cell at position 0 with a plus button, and each bitmap appears one position later.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evlalia.android.R;

public class PhotoGridAdapter extends BaseListAdapter {

	public PhotoGridAdapter(Context context) {
		super(context);
	}

	public boolean addBitmap(Bitmap bmp) {
		return super.addItem(bmp);
	}

	public boolean insertBitmap(Bitmap bmp, int index) {
		items.add(index, bmp);
		return true;
	}

	/**
	 * Casts to Bitmap and goes through addBitmap, which calls the base addItem directly so that
	 * this override does not call itself.
	 */
	@Override
	public boolean addItem(Object obj) {
		return addBitmap((Bitmap) obj);
	}

	public boolean canAddImage() {
		return items.size() < 6;
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		if (canAddImage()) {
			count++;
		}
		return count;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView imageView;
		if (view == null) {
			imageView = (ImageView) inflater.inflate(R.layout.listitem_grid,
					parent, false);
		} else {
			imageView = (ImageView) view;
		}

		boolean canAddNew = canAddImage();
		if (position == 0 && canAddNew) {
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setImageResource(R.drawable.button_plus_blue);
			imageView.setBackgroundResource(R.drawable.bg_image_grid);
		} else {
			// With 3 bitmaps the count is 4 and position 2 shows bitmap 1; with 6 bitmaps the plus
			// cell is gone and position 2 shows bitmap 2.
			int index = (canAddNew) ? position - 1 : position;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Bitmap bitmap = (Bitmap) getItem(index);
			imageView.setBackground(null);
			imageView.setImageBitmap(bitmap);
		}
		return imageView;
	}
}
