/*
 * Shows a score as a row of five star images plus a text label. The constructors inflate the
 * layout and cache the star views and three star drawables in initView. setData then maps a float
 * score onto full, half and grey stars using fixed bands 0.5 wide, and writes the score with a
 * suffix into the label. setData relies on initView having run, which both constructors ensure.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.async.AppContext;
import com.dalbevio.R;

public class ScoreViewV2 extends LinearLayout {
    /**
     * setData fills these in order, star1 first and star5 last, so a higher band never leaves an
     * earlier star grey while a later one is lit.
     */
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView scoreText;

    /**
     * The three drawables are loaded once in initView. The same instances are assigned to every
     * star that needs them, so setData does no resource lookups.
     */
    private Drawable halfStarDrawable;
    private Drawable starDrawable;
    private Drawable greyStarDrawable;

    public ScoreViewV2(Context context) {
        super(context);
        initView();
    }

    public ScoreViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The inflater comes from the application-wide context returned by AppContext rather than
        // from the view's own context. The layout is attached directly to this view (attachToRoot
        // true), so the findViewById calls below search the inflated children.
        LayoutInflater mInflater = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.score_view, this, true);
        star1 = (ImageView) findViewById(R.id.img_score_star1);
        star2 = (ImageView) findViewById(R.id.img_score_star2);
        star3 = (ImageView) findViewById(R.id.img_score_star3);
        star4 = (ImageView) findViewById(R.id.img_score_star4);
        star5 = (ImageView) findViewById(R.id.img_score_star5);
        // The full and half drawables are resolved through AppContext's resources, while the grey
        // one below uses the view's own getResources().
        halfStarDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.star_half);
        starDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.star);
        greyStarDrawable = getResources().getDrawable(R.drawable.star_grey);
        scoreText = (TextView) findViewById(R.id.text_score);
        // The label is made visible whatever visibility the layout declares for it.
        scoreText.setVisibility(View.VISIBLE);
    }

    /**
     * 5-星级换算
     *
     * @param score
     */
    public void setData(float score) {
        // Bands are checked in order; each includes its lower end and stops just below the next
        // band's lower end. For example, 2.5 falls in the 2.3 band and shows two full stars, one
        // half star and two grey stars. Scores below 0.3 show all grey.
        if (score < 0.3f) {
            star1.setImageDrawable(greyStarDrawable);
            star2.setImageDrawable(greyStarDrawable);
            star3.setImageDrawable(greyStarDrawable);
            star4.setImageDrawable(greyStarDrawable);
            star5.setImageDrawable(greyStarDrawable);
        } else if (score >= 0.3f && score < 0.8f) {
            star1.setImageDrawable(halfStarDrawable);
            star2.setImageDrawable(greyStarDrawable);
            star3.setImageDrawable(greyStarDrawable);
            star4.setImageDrawable(greyStarDrawable);
            star5.setImageDrawable(greyStarDrawable);
        } else if (score >= 0.8f && score < 1.3f) {
            star1.setImageDrawable(starDrawable);
            star2.setImageDrawable(greyStarDrawable);
            star3.setImageDrawable(greyStarDrawable);
            star4.setImageDrawable(greyStarDrawable);
            star5.setImageDrawable(greyStarDrawable);
        } else if (score >= 1.3f && score < 1.8f) {
            star1.setImageDrawable(starDrawable);
            star2.setImageDrawable(halfStarDrawable);
            star3.setImageDrawable(greyStarDrawable);
            star4.setImageDrawable(greyStarDrawable);
            star5.setImageDrawable(greyStarDrawable);
        } else if (score >= 1.8f && score < 2.3f) {
            star1.setImageDrawable(starDrawable);
            star2.setImageDrawable(starDrawable);
            star3.setImageDrawable(greyStarDrawable);
            star4.setImageDrawable(greyStarDrawable);
            star5.setImageDrawable(greyStarDrawable);
        } else if (score >= 2.3f && score < 2.8f) {
            star1.setImageDrawable(starDrawable);
            star2.setImageDrawable(starDrawable);
            star3.setImageDrawable(halfStarDrawable);
            star4.setImageDrawable(greyStarDrawable);
            star5.setImageDrawable(greyStarDrawable);
        } else if (score >= 2.8f && score < 3.3f) {
            star1.setImageDrawable(starDrawable);
            star2.setImageDrawable(starDrawable);
            star3.setImageDrawable(starDrawable);
            star4.setImageDrawable(greyStarDrawable);
            star5.setImageDrawable(greyStarDrawable);
        } else if (score >= 3.3f && score < 3.8f) {
            star1.setImageDrawable(starDrawable);
            star2.setImageDrawable(starDrawable);
            star3.setImageDrawable(starDrawable);
            star4.setImageDrawable(halfStarDrawable);
            star5.setImageDrawable(greyStarDrawable);
        } else if (score >= 3.8f && score < 4.3f) {
            star1.setImageDrawable(starDrawable);
            star2.setImageDrawable(starDrawable);
            star3.setImageDrawable(starDrawable);
            star4.setImageDrawable(starDrawable);
            star5.setImageDrawable(greyStarDrawable);
        } else if (score >= 4.3f && score < 4.8f) {
            star1.setImageDrawable(starDrawable);
            star2.setImageDrawable(starDrawable);
            star3.setImageDrawable(starDrawable);
            star4.setImageDrawable(starDrawable);
            star5.setImageDrawable(halfStarDrawable);
        } else if (score >= 4.8f) {
            star1.setImageDrawable(starDrawable);
            star2.setImageDrawable(starDrawable);
            star3.setImageDrawable(starDrawable);
            star4.setImageDrawable(starDrawable);
            star5.setImageDrawable(starDrawable);
        }
        // The label shows the raw float followed by the 分 suffix, so 2.5 becomes "2.5分" and 4
        // becomes "4.0分" because Java's float-to-string conversion keeps at least one decimal
        // place. A NaN score matches none of the bands above, so the stars keep their previous
        // images while the label still becomes "NaN分".
        scoreText.setText(score + "分");
    }
}
