// Stand-in for Fresco's ImagePipeline: fetches a request's image (http(s) with OkHttp, or
// res://<package>/<id> from the app's resources) on one background thread and decodes it with
// BitmapFactory. It keeps no cache.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike Fresco, `fetchDecodedImage` ignores `callerContext`, which Fresco hands to request
 * listeners. Any scheme other than res goes to OkHttp, so file, content and asset uris that Fresco
 * reads end here in `setFailure`.
 */
public class ImagePipeline {

	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "image-pipeline");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;

	public ImagePipeline(Context context) {
		this.context = context;
	}

	public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest imageRequest,
			Object callerContext) {
		final DataSource<CloseableReference<CloseableImage>> dataSource = new DataSource<>();
		EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Bitmap bitmap = decode(imageRequest.getSourceUri());
					if (bitmap == null) {
						throw new IOException("cannot decode " + imageRequest.getSourceUri());
					}
					dataSource.setResult(new CloseableReference<>(new CloseableImage(bitmap)));
				} catch (Exception e) {
					dataSource.setFailure(e);
				}
			}
		});
		return dataSource;
	}

	private Bitmap decode(Uri uri) throws IOException {
		if ("res".equals(uri.getScheme())) {
			return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(uri.getLastPathSegment()));
		}
		Response response = CLIENT.newCall(new Request.Builder().url(uri.toString()).build()).execute();
		try {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code() + " for " + uri);
			}
			byte[] bytes = response.body().bytes();
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} finally {
			response.close();
		}
	}
}
