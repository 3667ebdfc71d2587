/*
 * Builds a fixed-height title bar in code from three text views: back and share buttons at the two
 * sides and an ellipsized title centred between them. Taps on both buttons come to one onClick,
 * which forwards them to the listener if one is set. The bar keeps a bar colour, a title colour
 * and an alpha. setAlpha recomputes both colours with that alpha, and setIBackGroundBlue and
 * setTitleColor change a colour and then reapply the stored alpha, so the opacity set by scrolling
 * survives colour changes.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.R;

/**
 * The title bar of the detail screens (course, school, school info, web page). It lies over the
 * top of the page: back on the left, share on the right, the title in the middle. Its background
 * and title fade in with {@link #setAlpha(int)} (0 = see-through, only the buttons show; 255 = the
 * solid blue bar), which the screens drive from the page's scroll position.
 */
public class KeZhanDetailHeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * Taps on back and share. Both do nothing by default, so a screen overrides only what it
     * needs.
     */
    public static abstract class KeZhanDetailHeaderListener {
        public void btnLeftClick() {
        }

        public void btnRightClick() {
        }
    }

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private KeZhanDetailHeaderListener listener;

    /**
     * Only the red, green and blue of these colours are used; setAlpha supplies the alpha.
     */
    private int barColor;
    private int titleColor;
    /**
     * Last clamped opacity; it is reused whenever a colour changes so the bar keeps its current
     * opacity.
     */
    private int alpha = 255;

    public KeZhanDetailHeaderView(Context context) {
        super(context);
        init(context);
    }

    public KeZhanDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeZhanDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        barColor = getResources().getColor(R.color.header_bg_color);
        titleColor = getResources().getColor(R.color.common_white);
        int pad = (int) getResources().getDimension(R.dimen.common_margin_left);
        float textSize = getResources().getDimension(R.dimen.item_font_large);

        leftView = addButton(context, R.string.header_back, ALIGN_PARENT_LEFT, pad, textSize);
        rightView = addButton(context, R.string.views_header_share, ALIGN_PARENT_RIGHT, pad, textSize);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Caps the title's width so a long title ends in an ellipsis instead of widening across
        // the bar.
        titleView.setMaxWidth((int) getResources().getDimension(R.dimen.item_title_max_width));
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        // The minimum height matches the exact height that onMeasure forces.
        setMinimumHeight(getHeaderHeight());
        // Starts as the solid bar; screens then lower the opacity from their scroll position.
        setAlpha(255);
    }

    /** A white text button at one side (rule) of the bar, answering taps through onClick. */
    private TextView addButton(Context context, int text, int rule, int pad, float textSize) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(pad, 0, pad, 0);
        button.setOnClickListener(this);
        // MATCH_PARENT height makes each button tappable over the full bar height, with its label
        // centred vertically.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(button, lp);
        return button;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to the bar height whatever the parent offers, so wrap_content and
        // match_parent in a layout give the same bar.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getHeaderHeight(), MeasureSpec.EXACTLY));
    }

    /** Height of the bar in px. */
    public int getHeaderHeight() {
        return (int) getResources().getDimension(R.dimen.item_row_height);
    }

    public void setBtnClickListener(KeZhanDetailHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener taps are ignored; the title has no click listener, so only the two
        // buttons arrive here.
        if (listener == null) {
            return;
        }
        if (v == leftView) {
            listener.btnLeftClick();
        } else if (v == rightView) {
            listener.btnRightClick();
        }
    }

    public void setTile(String title) {
        titleView.setText(title);
    }

    /**
     * Opacity of the bar and its title, 0..255 (values outside are clamped). The buttons stay
     * visible at every value.
     */
    public void setAlpha(int alpha) {
        // E.g. setAlpha(300) stores 255 and setAlpha(-20) stores 0, so Color.argb always gets a
        // valid alpha.
        this.alpha = Math.max(0, Math.min(255, alpha));
        // Any alpha in the bar colour resource itself is discarded and replaced by the stored
        // opacity.
        setBackgroundColor(Color.argb(this.alpha, Color.red(barColor), Color.green(barColor), Color.blue(barColor)));
        titleView.setTextColor(Color.argb(this.alpha, Color.red(titleColor), Color.green(titleColor), Color.blue(titleColor)));
    }

    /** Makes the bar the app's blue at the current opacity. */
    public void setIBackGroundBlue() {
        // Same resource as in init, so this restores the default bar colour.
        barColor = getResources().getColor(R.color.header_bg_color);
        setAlpha(alpha);
    }

    public void setTitleColor(int color) {
        titleColor = color;
        setAlpha(alpha);
    }

    public void showShareIcon() {
        rightView.setVisibility(View.VISIBLE);
    }

    public void hideShareIcon() {
        // GONE removes the button from layout, but the title stays where it was because it is
        // centred in the parent, not between the buttons.
        rightView.setVisibility(View.GONE);
    }
}
