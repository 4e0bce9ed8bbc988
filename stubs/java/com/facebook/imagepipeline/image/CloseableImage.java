// Stand-in for Fresco's CloseableImage: a decoded image, always a plain bitmap here.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableImage implements ImageInfo {

	private final Bitmap bitmap;

	public CloseableImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getUnderlyingBitmap() {
		return bitmap;
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}
}
