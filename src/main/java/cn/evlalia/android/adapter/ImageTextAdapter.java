/*
 * Binds Viewpoint items to rows that show a title, content text and a cover picture.
 */
package cn.evlalia.android.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.model.Viewpoint;

public class ImageTextAdapter extends BaseListAdapter {

	public ImageTextAdapter(Fragment fragment) {
		super(fragment);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_glory_news, parent, false);
		}

		Viewpoint moment = (Viewpoint) getItem(position);

		TextView titleView = (TextView) view.findViewById(R.id.text_label);
		TextView dirView = (TextView) view.findViewById(R.id.text_description);
		ImageView photoView = (ImageView) view.findViewById(R.id.image_cover);

		titleView.setText(moment.getTitle());
		dirView.setText(moment.getContent());

		if (!TextUtils.isEmpty(moment.getPhoto())) {
			// Squaring comes before rounding so the corners are cut from the cropped square; the
			// placeholder and the error image are both the default product image.
			picasso.load(moment.getPhoto())
					.placeholder(R.drawable.default_product)
					.error(R.drawable.default_product)
					.transform(squareTransform).transform(roundTransform)
					.into(photoView);
		} else {
			// Unlike most adapters here, a missing photo clears the image entirely, and the cancel
			// stops an earlier load on this recycled view from filling it later.
			picasso.cancelRequest(photoView);
			photoView.setImageBitmap(null);
		}
		return view;
	}
}
