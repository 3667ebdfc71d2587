/*
 * Shows a rating as five star images, each full, half or empty. setData picks the images from
 * fixed thresholds, and the three drawables loaded once in initViews are shared by all five stars.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldato.async.AppContext;
import com.dalbevio.R;

/**
 * 评分控件
 */
public class ScoreView extends LinearLayout {

    /**
     * Shared by all five ImageViews; setData only changes which of them each star shows.
     */
    private Drawable emptyStarDrawable;
    private Drawable halfStarDrawable;
    private Drawable fullStarDrawable;

    /**
     * Stars in fill order: starOne turns full or half first, starFive last.
     */
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;
    private ImageView starFive;

    public ScoreView(Context context) {
        super(context);
        initViews();
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates through the application context from AppContext rather than the context passed
        // to the constructor.
        LayoutInflater inflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.score_view, this, true);

        // 星星
        starOne = (ImageView) findViewById(R.id.img_score_star1);
        starTwo = (ImageView) findViewById(R.id.img_score_star2);
        starThree = (ImageView) findViewById(R.id.img_score_star3);
        starFour = (ImageView) findViewById(R.id.img_score_star4);
        starFive = (ImageView) findViewById(R.id.img_score_star5);

        // 半个星星的图片
        halfStarDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.star_half);
        // 满的星星的图片
        fullStarDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.star);

        // 空的图片
        emptyStarDrawable = getResources().getDrawable(R.drawable.star_grey);
    }

    /**
     * 设置数据，评分
     * @param score 评分
     */
    public void setData(float score) {
        /**
         * 通过逻辑得到应该显示的图片，主要有0，半星，满星
         */

        if (score < 0.3f) {
            // Anything below 0.3, negatives included, shows five empty stars; NaN fails every
            // comparison in this chain, so no branch runs and the stars keep their previous
            // images.
            starOne.setImageDrawable(emptyStarDrawable);
            starTwo.setImageDrawable(emptyStarDrawable);
            starThree.setImageDrawable(emptyStarDrawable);
            starFour.setImageDrawable(emptyStarDrawable);
            starFive.setImageDrawable(emptyStarDrawable);
        } else if (score>=0.3f && score<0.8f) {
            // Each band is half a point wide and starts 0.2 below a half step: n+0.3 up to n+0.8
            // shows n full stars and a half, and n+0.8 up to n+1.3 shows n+1 full stars. Example:
            // 2.6 falls in the 2.3 to 2.8 band and gives two full stars and a half.
            starOne.setImageDrawable(halfStarDrawable);
            starTwo.setImageDrawable(emptyStarDrawable);
            starThree.setImageDrawable(emptyStarDrawable);
            starFour.setImageDrawable(emptyStarDrawable);
            starFive.setImageDrawable(emptyStarDrawable);
        } else if (score >= 0.8f && score < 1.3f) {
            // 0.8 up to 1.3 shows one full star, so 1.2 shows one star, not one and a half.
            starOne.setImageDrawable(fullStarDrawable);
            starTwo.setImageDrawable(emptyStarDrawable);
            starThree.setImageDrawable(emptyStarDrawable);
            starFour.setImageDrawable(emptyStarDrawable);
            starFive.setImageDrawable(emptyStarDrawable);
        } else if (score >= 1.3f && score < 1.8f) {
            // Lower bounds are inclusive: exactly 1.3 gives a full and a half star, while 1.29
            // still shows one full star.
            starOne.setImageDrawable(fullStarDrawable);
            starTwo.setImageDrawable(halfStarDrawable);
            starThree.setImageDrawable(emptyStarDrawable);
            starFour.setImageDrawable(emptyStarDrawable);
            starFive.setImageDrawable(emptyStarDrawable);
        } else if (score >= 1.8f && score < 2.3f) {
            // 1.8 up to 2.3 shows two full stars, so both 1.9 and 2.2 land here.
            starOne.setImageDrawable(fullStarDrawable);
            starTwo.setImageDrawable(fullStarDrawable);
            starThree.setImageDrawable(emptyStarDrawable);
            starFour.setImageDrawable(emptyStarDrawable);
            starFive.setImageDrawable(emptyStarDrawable);
        } else if (score >= 2.3f && score < 2.8f) {
            starOne.setImageDrawable(fullStarDrawable);
            starTwo.setImageDrawable(fullStarDrawable);
            starThree.setImageDrawable(halfStarDrawable);
            starFour.setImageDrawable(emptyStarDrawable);
            starFive.setImageDrawable(emptyStarDrawable);
        } else if (score >= 2.8f && score < 3.3f) {
            // 2.8 up to 3.3 shows three full stars; 3.0 lands here.
            starOne.setImageDrawable(fullStarDrawable);
            starTwo.setImageDrawable(fullStarDrawable);
            starThree.setImageDrawable(fullStarDrawable);
            starFour.setImageDrawable(emptyStarDrawable);
            starFive.setImageDrawable(emptyStarDrawable);
        } else if (score >= 3.3f && score < 3.8f) {
            // Exactly 3.3 gives three full stars and a half, while 3.29 gives three full stars.
            starOne.setImageDrawable(fullStarDrawable);
            starTwo.setImageDrawable(fullStarDrawable);
            starThree.setImageDrawable(fullStarDrawable);
            starFour.setImageDrawable(halfStarDrawable);
            starFive.setImageDrawable(emptyStarDrawable);
        } else if (score >= 3.8f && score < 4.3f) {
            // 3.8 up to 4.3 shows four full stars, so 4.0 and 4.2 look the same.
            starOne.setImageDrawable(fullStarDrawable);
            starTwo.setImageDrawable(fullStarDrawable);
            starThree.setImageDrawable(fullStarDrawable);
            starFour.setImageDrawable(fullStarDrawable);
            starFive.setImageDrawable(emptyStarDrawable);
        } else if (score >= 4.3f && score < 4.8f) {
            // 4.3 up to 4.8 shows four full stars and a half; 4.5 lands here.
            starOne.setImageDrawable(fullStarDrawable);
            starTwo.setImageDrawable(fullStarDrawable);
            starThree.setImageDrawable(fullStarDrawable);
            starFour.setImageDrawable(fullStarDrawable);
            starFive.setImageDrawable(halfStarDrawable);
        } else if (score >= 4.8f) {
            // 4.8 and above, including values over 5, fill all five stars.
            starOne.setImageDrawable(fullStarDrawable);
            starTwo.setImageDrawable(fullStarDrawable);
            starThree.setImageDrawable(fullStarDrawable);
            starFour.setImageDrawable(fullStarDrawable);
            starFive.setImageDrawable(fullStarDrawable);
        }
    }
}
