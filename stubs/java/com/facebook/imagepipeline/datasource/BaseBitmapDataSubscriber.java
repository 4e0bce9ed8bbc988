// Stand-in for Fresco's BaseBitmapDataSubscriber: hands a fetch's decoded bitmap, or its failure, to
// the two methods a caller overrides.
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

public abstract class BaseBitmapDataSubscriber implements DataSubscriber<CloseableReference<CloseableImage>> {

	@Override
	public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
		onNewResultImpl(dataSource.getResult().get().getUnderlyingBitmap());
	}

	@Override
	public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
		onFailureImpl(dataSource);
	}

	protected abstract void onNewResultImpl(Bitmap bitmap);

	protected abstract void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource);
}
