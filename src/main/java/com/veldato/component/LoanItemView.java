/*
 * Lays out a horizontal form row in code: a fixed-width title, an EditText that takes the
 * remaining width, and a captcha ImageView shown only for TYPE_IMG_CODE. setType switches the
 * picture on or off and records the type that onClick passes to the listener, which tells the
 * screen which row asked for a refresh. The screen then loads the picture and calls one of the
 * updateBitmap overloads, both of which also clear the typed answer. getInputTxt reads what the
 * user entered.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.listener.ConfirmDialogAdapter;
import com.dalbevio.R;

/**
 * A form row of the account screens (enrol, bind or change phone, find password): a title, an
 * input and, by type, a button on the right. Type {@link #TYPE_IMG_CODE} is the picture-captcha
 * row: the captcha image is the button, and tapping it asks the listener for a new one
 * (btnOk(this, type)); {@link #updateBitmap(Bitmap)} shows the picture that came back.
 */
public class LoanItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Only TYPE_IMG_CODE is tested; any other value hides the picture just as TYPE_NORMAL does.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_IMG_CODE = 2;

    private TextView titleView;
    private EditText editText;
    private ImageView imgView;

    /**
     * Passed back to the listener as the second argument of btnOk.
     */
    private int type = TYPE_NORMAL;
    private ConfirmDialogAdapter btnListener;

    public LoanItemView(Context context) {
        super(context);
        init(context);
    }

    public LoanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp on each side; dp() converts with the screen density, e.g. 15 dp is 45 px at
        // density 3.
        int pad = dp(15);
        setPadding(pad, 0, pad, 0);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.item_font_large));
        titleView.setTextColor(getResources().getColor(R.color.common_font_black));
        titleView.setText(R.string.views_img_code_title);
        addView(titleView, new LayoutParams((int) getResources().getDimension(R.dimen.item_label_width), LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        // A null background leaves the input without the frame drawn by the default EditText
        // style.
        editText.setBackgroundDrawable(null);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.item_font_large));
        editText.setTextColor(getResources().getColor(R.color.common_font_black));
        editText.setHintTextColor(getResources().getColor(R.color.common_hint_color));
        editText.setHint(R.string.views_img_code_hint);
        // Width 0 with weight 1 gives the input all the width left after the title and the
        // picture, so the input narrows when the picture is shown.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        imgView = new ImageView(context);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setBackgroundColor(getResources().getColor(R.color.common_bg_pic_color));
        imgView.setContentDescription(getResources().getString(R.string.views_img_code_refresh));
        imgView.setOnClickListener(this);
        // A fixed 90 by 36 dp box; FIT_CENTER scales a captcha of any size into it without
        // cropping.
        addView(imgView, new LayoutParams(dp(90), dp(36)));
        // Hides the picture until a screen asks for the captcha type.
        setType(TYPE_NORMAL);
    }

    private int dp(int v) {
        // The int cast rounds down, e.g. 15 dp at density 1.5 is 22.5 and becomes 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** {@link #TYPE_IMG_CODE} shows the captcha picture; other types a plain input. */
    public void setType(int type) {
        this.type = type;
        imgView.setVisibility(type == TYPE_IMG_CODE ? View.VISIBLE : View.GONE);
    }

    public void setBtnListener(ConfirmDialogAdapter listener) {
        this.btnListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the picture reacts here, and with no listener a tap asks for no new captcha.
        if (v == imgView && btnListener != null) {
            btnListener.btnOk(this, type);
        }
    }

    /** Shows a new captcha picture and clears the old answer. */
    public void updateBitmap(Bitmap bitmap) {
        imgView.setImageBitmap(bitmap);
        // The old answer belongs to the previous picture, so it is cleared along with it.
        editText.setText("");
    }

    /** Shows a stand-in picture (the "could not load" image) and clears the old answer. */
    public void updateBitmap(Drawable drawable) {
        imgView.setImageDrawable(drawable);
        editText.setText("");
    }

    /** The input, trimmed ("" when empty). */
    public String getInputTxt() {
        // Spaces around the answer are removed, so "  ab " returns "ab" and a field of only spaces
        // returns "".
        return editText.getText().toString().trim();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }
}
