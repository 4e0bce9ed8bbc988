// Stand-in for Fresco's entry point: initialize(Context) sets up the image pipeline that
// getImagePipeline() hands out; newDraweeControllerBuilder() builds controllers that fetch through it.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {

	private static ImagePipeline imagePipeline;

	public static void initialize(Context context) {
		imagePipeline = new ImagePipeline(context);
	}

	public static ImagePipeline getImagePipeline() {
		return imagePipeline;
	}

	public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
		return new PipelineDraweeControllerBuilder();
	}
}
