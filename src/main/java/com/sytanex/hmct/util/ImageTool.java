package com.sytanex.hmct.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

public class ImageTool {

	public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String imagePath, final int imageWidth) {
		simpleDraweeView.setOnImageLoadedListener(new SimpleDraweeView.OnImageLoadedListener() {
			@Override
			public void onImageLoaded(Bitmap bitmap) {
				if (bitmap == null || bitmap.getWidth() == 0) {
					return;
				}
				int height = (int) ((float) imageWidth * bitmap.getHeight() / bitmap.getWidth());
				ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new ViewGroup.LayoutParams(imageWidth, height);
				} else {
					layoutParams.width = imageWidth;
					layoutParams.height = height;
				}
				simpleDraweeView.setLayoutParams(layoutParams);
			}
		});
		simpleDraweeView.setImageURI(Uri.parse(imagePath));
	}
}
