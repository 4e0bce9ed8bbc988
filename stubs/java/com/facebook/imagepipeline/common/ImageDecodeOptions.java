// Stand-in for Fresco's ImageDecodeOptions: only the defaults, which the stand-in pipeline's
// BitmapFactory decoding uses anyway.
package com.facebook.imagepipeline.common;

public class ImageDecodeOptions {

	private ImageDecodeOptions() {
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {

		public ImageDecodeOptions build() {
			return new ImageDecodeOptions();
		}
	}
}
