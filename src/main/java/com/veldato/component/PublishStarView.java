/*
 * A five-star rating bar that the user sets by touching or dragging. Each down or move event
 * recomputes score from the touch x position and redraws the stars, and getScore returns the last
 * value. updateType changes only the title above the stars.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.dalbevio.R;

public class PublishStarView extends LinearLayout {
	
	private final String TAG = "PublishStarView";
	
	private ImageView[] starViews;
	private TextView txtTitle;
	
	private Drawable starFull;
	private Drawable starHalf;
	private Drawable starEmpty;
	
	/**
	 * The number of full stars from the last touch, 0 to 5; it is 0 before any touch.
	 */
	private int score;

	public PublishStarView(Context context) {
		super(context);
		this.initView();
	}
	
	public PublishStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}
	
	/**
	 * A star is full when the touch x is right of its left edge, so stars fill from the left.
	 * Example: lefts of 0, 60, 120, 180 and 240 with x = 130 give three full stars and a score of
	 * 3, while x = 0 gives 0. y does not affect the result.
	 */
	private int updateStars(int x, int y) {
		int score = 0;
		
		for (int i = 0 ; i < starViews.length ; i++) {
			ImageView imgView = starViews[i];
			int imgLeft = imgView.getLeft();
			
			if (x > imgLeft) {
				imgView.setBackgroundDrawable(starFull);
				score++;
			} else {
				imgView.setBackgroundDrawable(starEmpty);
			}
		}
		
		return score;
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.publish_star_view, this, true);
		
		ImageView star1 = (ImageView) findViewById(R.id.img_star_first);
		ImageView star2 = (ImageView) findViewById(R.id.img_star_second);
		ImageView star3 = (ImageView) findViewById(R.id.img_star_third);
		ImageView star4 = (ImageView) findViewById(R.id.img_star_forth);
		ImageView star5 = (ImageView) findViewById(R.id.img_star_fifth);
		
		starViews = new ImageView[] {star1, star2, star3, star4, star5};
		
		txtTitle = (TextView) findViewById(R.id.txt_title);
		
		starFull = getResources().getDrawable(R.drawable.star_big);
		starHalf = getResources().getDrawable(R.drawable.star_half);
		starEmpty = getResources().getDrawable(R.drawable.star_grey_big);
	}

	public int getScore() {
		return score;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			score = updateStars(x, y);
			
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			 int move_x = (int) event.getX();
			 int move_y = (int) event.getY();
			 
			 score = updateStars(move_x, move_y);
			 break;
		}
		
		// Returning true for every event, down included, keeps this view receiving the move events
		// of the gesture.
		return true;
	}
	
	/**
	 * Type 2 sets the score title and type 1 the school title; any other value leaves the title as
	 * it is.
	 */
	public void updateType(int type) {
		if (type == 2) {
			txtTitle.setText(AppContext.context.getResources().getString(R.string.publish_title_score));
		} else if (type == 1) {
			txtTitle.setText(AppContext.context.getResources().getString(R.string.publish_title_school));
		}		
	}

}
