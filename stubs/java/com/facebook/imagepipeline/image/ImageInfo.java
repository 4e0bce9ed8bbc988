// Stand-in for Fresco's ImageInfo: the size of an image that a controller has set.
package com.facebook.imagepipeline.image;

public interface ImageInfo {

	int getWidth();

	int getHeight();
}
