// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows what its controller fetches, the
// image at a uri (http(s) or res://<package>/<id>). setImageURI builds that controller itself.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {

	private Uri uri;
	private DraweeController controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageURI(String uriString) {
		setImageURI(uriString == null ? null : Uri.parse(uriString));
	}

	@Override
	public void setImageURI(Uri uri) {
		if (uri != null && uri.equals(this.uri) && getDrawable() != null) {
			return;
		}
		setController(uri == null ? null : Fresco.newDraweeControllerBuilder().setUri(uri).build());
		this.uri = uri;
	}

	public void setController(DraweeController controller) {
		this.controller = controller;
		uri = null;
		setImageDrawable(null);
		if (controller != null) {
			controller.onAttach(this);
		}
	}

	public DraweeController getController() {
		return controller;
	}
}
