/*
 * Shows a score as five star images plus a text label. The score is rounded to one decimal and
 * mapped to a count of full, half and grey stars in steps of half a star, and the label repeats
 * the rounded value. Each call to setData replaces all of the star images and the label.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;

public class LoanScoreViewV2 extends LinearLayout {
    /**
     * Star 1 is filled first and star 5 last.
     */
    private ImageView starImage1, starImage2, starImage3, starImage4, starImage5;
    /**
     * Three shared drawables are reused across all five images rather than loaded on each call.
     */
    private Drawable halfStarDrawable;
    private Drawable starDrawable;
    private Drawable greyStarDrawable;
    private TextView scoreText;

    public LoanScoreViewV2(Context context) {
        super(context);
        this.initViews();
    }

    public LoanScoreViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {
        // Inflates through the context from AppGlobals rather than this view's own context; only
        // the grey star drawable is loaded from this view's resources.
        LayoutInflater inflater = (LayoutInflater) AppGlobals.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_score_view, this, true);
        starImage1 = (ImageView) findViewById(R.id.img_score_star1);
        starImage2 = (ImageView) findViewById(R.id.img_score_star2);
        starImage3 = (ImageView) findViewById(R.id.img_score_star3);
        starImage4 = (ImageView) findViewById(R.id.img_score_star4);
        starImage5 = (ImageView) findViewById(R.id.img_score_star5);
        halfStarDrawable = AppGlobals.getContext().getResources().getDrawable(R.drawable.loan_star_half);
        starDrawable = AppGlobals.getContext().getResources().getDrawable(R.drawable.loan_star);
        greyStarDrawable = this.getResources().getDrawable(R.drawable.loan_star_grey);
        scoreText = (TextView) findViewById(R.id.text_score);
        scoreText.setVisibility(View.VISIBLE);
    }

    /**
     * Every rounded value falls into exactly one branch and every branch sets all five images, so
     * nothing from a previous call is left behind.
     */
    public void setData(float srcscore) {
        // Rounds to the nearest tenth: 3.46 becomes 34.6, rounds to 35, and divides back to 3.5,
        // giving three full stars and a half. Values are compared as floats after this, so the
        // gaps between ranges such as 0.7 and 0.8 hold no possible score.
        float score = (float) (Math.round(srcscore * 10) / 10.0);
        // Each star fills in tenths: x.3 to x.7 adds a half star, and x.8 to (x+1).2 adds a full
        // star. Scores below 0.3 show all grey.
        if (score < 0.3f) {
            starImage1.setImageDrawable(greyStarDrawable);
            starImage2.setImageDrawable(greyStarDrawable);
            starImage3.setImageDrawable(greyStarDrawable);
            starImage4.setImageDrawable(greyStarDrawable);
            starImage5.setImageDrawable(greyStarDrawable);
        } else if (score >= 0.3f && score <= 0.7f) {
            starImage1.setImageDrawable(halfStarDrawable);
            starImage2.setImageDrawable(greyStarDrawable);
            starImage3.setImageDrawable(greyStarDrawable);
            starImage4.setImageDrawable(greyStarDrawable);
            starImage5.setImageDrawable(greyStarDrawable);
        } else if (score >= 0.8f && score <= 1.2f) {
            starImage1.setImageDrawable(starDrawable);
            starImage2.setImageDrawable(greyStarDrawable);
            starImage3.setImageDrawable(greyStarDrawable);
            starImage4.setImageDrawable(greyStarDrawable);
            starImage5.setImageDrawable(greyStarDrawable);
        } else if (score >= 1.3f && score <= 1.7f) {
            starImage1.setImageDrawable(starDrawable);
            starImage2.setImageDrawable(halfStarDrawable);
            starImage3.setImageDrawable(greyStarDrawable);
            starImage4.setImageDrawable(greyStarDrawable);
            starImage5.setImageDrawable(greyStarDrawable);
        } else if (score >= 1.8f && score <= 2.2f) {
            starImage1.setImageDrawable(starDrawable);
            starImage2.setImageDrawable(starDrawable);
            starImage3.setImageDrawable(greyStarDrawable);
            starImage4.setImageDrawable(greyStarDrawable);
            starImage5.setImageDrawable(greyStarDrawable);
        } else if (score >= 2.3f && score <= 2.7f) {
            starImage1.setImageDrawable(starDrawable);
            starImage2.setImageDrawable(starDrawable);
            starImage3.setImageDrawable(halfStarDrawable);
            starImage4.setImageDrawable(greyStarDrawable);
            starImage5.setImageDrawable(greyStarDrawable);
        } else if (score >= 2.8f && score <= 3.2f) {
            starImage1.setImageDrawable(starDrawable);
            starImage2.setImageDrawable(starDrawable);
            starImage3.setImageDrawable(starDrawable);
            starImage4.setImageDrawable(greyStarDrawable);
            starImage5.setImageDrawable(greyStarDrawable);
        } else if (score >= 3.3f && score <= 3.7f) {
            starImage1.setImageDrawable(starDrawable);
            starImage2.setImageDrawable(starDrawable);
            starImage3.setImageDrawable(starDrawable);
            starImage4.setImageDrawable(halfStarDrawable);
            starImage5.setImageDrawable(greyStarDrawable);
        } else if (score >= 3.8f && score <= 4.2f) {
            starImage1.setImageDrawable(starDrawable);
            starImage2.setImageDrawable(starDrawable);
            starImage3.setImageDrawable(starDrawable);
            starImage4.setImageDrawable(starDrawable);
            starImage5.setImageDrawable(greyStarDrawable);
        } else if (score >= 4.3f && score <= 4.7f) {
            starImage1.setImageDrawable(starDrawable);
            starImage2.setImageDrawable(starDrawable);
            starImage3.setImageDrawable(starDrawable);
            starImage4.setImageDrawable(starDrawable);
            starImage5.setImageDrawable(halfStarDrawable);
        } else if (score >= 4.8f) {
            starImage1.setImageDrawable(starDrawable);
            starImage2.setImageDrawable(starDrawable);
            starImage3.setImageDrawable(starDrawable);
            starImage4.setImageDrawable(starDrawable);
            starImage5.setImageDrawable(starDrawable);
        }
        // The label uses Java's float-to-string form of the rounded value, for example 3.5分 or
        // 4.0分, not the raw input.
        this.scoreText.setText(score + "分");
    }
}
