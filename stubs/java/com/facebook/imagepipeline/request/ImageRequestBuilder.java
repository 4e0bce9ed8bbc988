// Stand-in for Fresco's ImageRequestBuilder: builds a request for a source uri. The stand-in pipeline
// always fetches in full and decodes the whole image at once as stored (no EXIF rotation), so the
// other settings are accepted and change nothing.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

public class ImageRequestBuilder {

	private final Uri sourceUri;

	private ImageRequestBuilder(Uri sourceUri) {
		this.sourceUri = sourceUri;
	}

	public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
		return new ImageRequestBuilder(uri);
	}

	public ImageRequestBuilder setImageDecodeOptions(ImageDecodeOptions options) {
		return this;
	}

	public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
		return this;
	}

	public ImageRequestBuilder setLowestPermittedRequestLevel(ImageRequest.RequestLevel level) {
		return this;
	}

	public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) {
		return this;
	}

	public ImageRequest build() {
		return new ImageRequest(sourceUri);
	}
}
