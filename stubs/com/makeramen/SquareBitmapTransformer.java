// Stand-in for a square-crop image transformation: not the real library; written from the app's calls.
package com.makeramen;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/** Crops a bitmap to the centred square whose side is its shorter edge. */
public class SquareBitmapTransformer implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
		// createBitmap hands back the source itself when it is already square.
		if (result != source) {
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		return "square()";
	}
}
