/*
 * Loads an image path into a Fresco SimpleDraweeView. When the final image is set, the view is
 * sized to the given width and to a height that keeps the image's aspect ratio.
 */
package com.sytanex.hmct.util;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageTool {

	public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String imagePath, final int imageWidth) {
		BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				if (imageInfo == null || imageInfo.getWidth() == 0) {
					return;
				}
				// Float math keeps the ratio until the cast truncates: width 1080 with a 360×300
				// image gives 1080×300/360 = 900.
				int height = (int) ((float) imageWidth * imageInfo.getHeight() / imageInfo.getWidth());
				ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
				// A view without layout params gets new ones; existing ones are changed and set
				// again so the view lays itself out anew.
				if (layoutParams == null) {
					layoutParams = new ViewGroup.LayoutParams(imageWidth, height);
				} else {
					layoutParams.width = imageWidth;
					layoutParams.height = height;
				}
				simpleDraweeView.setLayoutParams(layoutParams);
			}
		};
		DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(imagePath))
				.setControllerListener(controllerListener).build();
		simpleDraweeView.setController(controller);
	}
}
