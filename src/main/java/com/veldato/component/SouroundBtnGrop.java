/*
 * Two buttons, left and right, whose clicks are forwarded to a DualButtonListener as leftBtnClick
 * or rightBtnClick. Nothing is forwarded until a listener has been set.
 */
package com.veldato.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldato.listener.DualButtonListener;
import com.dalbevio.R;

public class SouroundBtnGrop extends LinearLayout implements View.OnClickListener {
    private final String logTag = "SouroundBtnGrop";
    private Button leftButton;
    private Button rightButton;
    private DualButtonListener listener;

    public SouroundBtnGrop(Context context) {
        super(context);
        initView();
    }

    public SouroundBtnGrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so btn_left and btn_right are found among its own
        // children. Both buttons share this instance as their click listener.
        mInflater.inflate(R.layout.sourround_btn_group_layout, this, true);
        leftButton = (Button) this.findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) this.findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks made before setBtnGroupListener, or on any other view, are dropped.
        if (listener != null) {
            if (v == leftButton) {
                listener.leftBtnClick();
            } else if (v == rightButton) {
                listener.rightBtnClick();
            }
        }
    }

    public void setBtnGroupListener(DualButtonListener listener) {
        this.listener = listener;
    }

}
