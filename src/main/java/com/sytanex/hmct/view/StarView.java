/*
 * Horizontal row of five tappable star images used as a rating input. Tapping star n sets the
 * score to n, marks stars 1 to n selected and leaves the rest unselected.
 */
package com.sytanex.hmct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytanex.hmct.R;

public class StarView extends LinearLayout {
	private ImageView[] stars = new ImageView[5];
	/**
	 * Starts at 5, so every star is selected until one is tapped; a tap can only yield 1 to 5.
	 */
	private int score = 5;

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// 4 dp converted to pixels: density 2 gives 8 px.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < stars.length; i++) {
			final int n = i + 1;
			stars[i] = new ImageView(context);
			stars[i].setImageResource(R.drawable.star);
			stars[i].setPadding(padding, padding, padding, padding);
			stars[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					score = n;
					updateStars();
				}
			});
			addView(stars[i]);
		}
		updateStars();
	}

	private void updateStars() {
		for (int i = 0; i < stars.length; i++) {
			stars[i].setSelected(i < score);
		}
	}

	public int getScore() {
		return score;
	}
}
