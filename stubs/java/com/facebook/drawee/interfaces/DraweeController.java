// Stand-in for Fresco's DraweeController: what a SimpleDraweeView shows. Fresco's controllers fill
// the view's hierarchy; the stand-in's fill the view itself when it takes them.
package com.facebook.drawee.interfaces;

import com.facebook.drawee.view.SimpleDraweeView;

public interface DraweeController {

	void onAttach(SimpleDraweeView view);
}
