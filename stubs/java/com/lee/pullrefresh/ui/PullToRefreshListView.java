// Stand-in for the pull-to-refresh list view: a ListView, plus a picture and text shown in the middle
// while the list has no rows of data. The app sets no refresh listener, so the pull and refresh
// settings are accepted and have nothing to do.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends FrameLayout {

	private final ListView listView;
	private final LinearLayout emptyLayout;
	private final ImageView emptyImage;
	private final TextView emptyText;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		emptyLayout = new LinearLayout(context);
		emptyLayout.setOrientation(LinearLayout.VERTICAL);
		emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyLayout.setVisibility(GONE);
		emptyImage = new ImageView(context);
		emptyLayout.addView(emptyImage);
		emptyText = new TextView(context);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setTextColor(Color.GRAY);
		emptyLayout.addView(emptyText);
		addView(emptyLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public ListView getListView() {
		return listView;
	}

	public void setPullLoadEnabled(boolean enabled) {
	}

	public void setPullRefreshEnabled(boolean enabled) {
	}

	public void setScrollLoadEnabled(boolean enabled) {
	}

	/**
	 * This is empty in this stub, which has no header to reset. In the library it ends a pull-down
	 * refresh and returns the header to its resting state; `onPullUpRefreshComplete` does the same
	 * for the footer there.
	 */
	public void onPullDownRefreshComplete() {
	}

	public void onPullUpRefreshComplete() {
	}

	public void showEmpty(int resId, String text) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() <= 0) {
			emptyImage.setImageResource(resId);
			emptyText.setText(text);
			emptyLayout.setVisibility(VISIBLE);
		} else {
			emptyLayout.setVisibility(GONE);
		}
	}

	public void dismissEmpty() {
		emptyLayout.setVisibility(GONE);
	}

	public void showEmpty2(int resId, String text) {
		showEmpty(resId, text);
	}

	public void dismissEmpty2() {
		dismissEmpty();
	}
}
