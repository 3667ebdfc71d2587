/*
 * Builds the album's bottom bar in code: two equal-width white text buttons, preview on the left
 * and done on the right, whose taps go to a ScanActionAdapter. Both start disabled at half opacity
 * with the plain done label, and the owning screen changes them through setButtonTxt and
 * setBtnEnable. With no listener set, taps do nothing.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.listener.ScanActionAdapter;
import com.dalbevio.R;

/**
 * 相册底栏: "预览" (picScane) and "完成(n)" (btnOk) under the album grid. Both are off until a
 * picture is picked.
 */
public class AblumButtonArea extends LinearLayout implements View.OnClickListener {

    private TextView previewButton;
    private TextView okButton;
    private ScanActionAdapter listener;

    public AblumButtonArea(Context context) {
        super(context);
        init(context);
    }

    public AblumButtonArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // 14dp converted to pixels for the current screen density and used as padding on all four
        // sides of both buttons; e.g. at density 2 it is 28 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setBackgroundColor(getResources().getColor(R.color.header_rela_bg_ablum));
        int white = getResources().getColor(R.color.common_white);

        previewButton = new TextView(context);
        previewButton.setText(R.string.views_ablum_preview);
        previewButton.setPadding(pad, pad, pad, pad);
        previewButton.setTextColor(white);
        // Width 0 with weight 1 on both children splits the bar evenly between them, whatever the
        // length of their text.
        addView(previewButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        okButton = new TextView(context);
        okButton.setGravity(Gravity.RIGHT);
        okButton.setPadding(pad, pad, pad, pad);
        okButton.setTextColor(white);
        addView(okButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        previewButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        setButtonTxt(0);
        setBtnEnable(false);
    }

    public void setIAblumBtnListener(ScanActionAdapter listener) {
        this.listener = listener;
    }

    /**
     * Enabled state and opacity always change together, so a disabled button shows at 50% alpha; a
     * disabled button does not deliver clicks to onClick.
     */
    public void setBtnEnable(boolean enable) {
        okButton.setEnabled(enable);
        previewButton.setEnabled(enable);
        okButton.setAlpha(enable ? 1f : 0.5f);
        previewButton.setAlpha(enable ? 1f : 0.5f);
    }

    /** "完成", with the number of pictures picked when there are any. */
    public void setButtonTxt(int count) {
        // A count of 0 or below gives the plain label; e.g. 3 formats views_ablum_done_count with
        // 3.
        okButton.setText(count > 0 ? getResources().getString(R.string.views_ablum_done_count, count)
                : getResources().getString(R.string.views_ablum_done));
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Compares by identity against the two button fields to pick the callback.
        if (v == okButton) {
            listener.btnOk();
        } else if (v == previewButton) {
            listener.picScane();
        }
    }
}
