// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows the image at a uri (http(s) or
// res://<package>/<id>) once the image pipeline has fetched it. An OnImageLoadedListener hears of
// each bitmap shown, so a caller can size the view from it.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SimpleDraweeView extends ImageView {

	public interface OnImageLoadedListener {
		void onImageLoaded(Bitmap bitmap);
	}

	private Uri uri;
	private OnImageLoadedListener listener;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnImageLoadedListener(OnImageLoadedListener listener) {
		this.listener = listener;
	}

	public void setImageURI(String uriString) {
		setImageURI(uriString == null ? null : Uri.parse(uriString));
	}

	@Override
	public void setImageURI(final Uri uri) {
		if (uri != null && uri.equals(this.uri) && getDrawable() != null) {
			return;
		}
		this.uri = uri;
		setImageDrawable(null);
		if (uri == null) {
			return;
		}
		Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(uri).build(), this)
				.subscribe(new BaseBitmapDataSubscriber() {

					@Override
					protected void onNewResultImpl(Bitmap bitmap) {
						if (uri.equals(SimpleDraweeView.this.uri)) {
							setImageBitmap(bitmap);
							if (listener != null) {
								listener.onImageLoaded(bitmap);
							}
						}
					}

					@Override
					protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
					}
				}, UiThreadImmediateExecutorService.getInstance());
	}
}
