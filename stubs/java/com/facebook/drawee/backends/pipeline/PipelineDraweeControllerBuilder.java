// Stand-in for Fresco's PipelineDraweeControllerBuilder: builds a controller that fetches the image at
// a uri through the image pipeline, shows it in the view it is set on, unless the view has taken
// another controller since, and then tells its listener the image's size.
package com.facebook.drawee.backends.pipeline;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PipelineDraweeControllerBuilder {

	private Uri uri;
	private ControllerListener<? super ImageInfo> controllerListener;

	public PipelineDraweeControllerBuilder setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> controllerListener) {
		this.controllerListener = controllerListener;
		return this;
	}

	public DraweeController build() {
		final Uri uri = this.uri;
		final ControllerListener<? super ImageInfo> listener = controllerListener;
		return new DraweeController() {

			@Override
			public void onAttach(final SimpleDraweeView view) {
				final DraweeController controller = this;
				Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(uri).build(), view)
						.subscribe(new BaseBitmapDataSubscriber() {

							@Override
							protected void onNewResultImpl(Bitmap bitmap) {
								if (view.getController() == controller) {
									view.setImageBitmap(bitmap);
									if (listener != null) {
										listener.onFinalImageSet(uri.toString(), new CloseableImage(bitmap), null);
									}
								}
							}

							@Override
							protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
							}
						}, UiThreadImmediateExecutorService.getInstance());
			}
		};
	}
}
