/*
 * Wraps a layout holding two radio buttons and remembers which one was last checked, as a boolean
 * that is true for the first button. Both buttons report to this class's onCheckedChanged, which
 * updates that boolean and then tells the optional ItemSelectListener; setFirstItemSelect drives
 * the same path by checking a button in code.
 */
package com.bridenia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dalbevio.R;
import com.bridenia.listener.ItemSelectListener;

public class LoanRadioItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    private RadioButton firstRadioButton;
    private RadioButton secondRadioButton;
    private ItemSelectListener radioSelectListener;
    /**
     * Starts true to match the first button being checked during construction.
     */
    private boolean firstSelected = true;

    public LoanRadioItem(Context context) {
        super(context);
        initView();
    }

    public LoanRadioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoanRadioItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_social_item_layout, this, true);

        firstRadioButton = (RadioButton)findViewById(R.id.loan_rb_item1);
        secondRadioButton = (RadioButton)findViewById(R.id.loan_rb_item2);
        firstRadioButton.setOnCheckedChangeListener(this);
        secondRadioButton.setOnCheckedChangeListener(this);
        // No listener can be set yet during construction, so this initial check updates the stored
        // state without any callback.
        firstRadioButton.setChecked(true);
    }

    public boolean getIsFirstSelect() {
        return this.firstSelected;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored, so only the button that becomes checked changes the stored
        // state and reaches the listener.
        if (isChecked) {
            if (buttonView == firstRadioButton) {
                firstSelected = true;
                if (radioSelectListener == null) {
                    return;
                }
                radioSelectListener.onItemSelect(true);
            } else if (buttonView == secondRadioButton) {
                firstSelected = false;
                if (radioSelectListener == null) {
                    return;
                }
                radioSelectListener.onItemSelect(false);
            }
        }
    }

    /**
     * Goes through setChecked, so the listener fires via onCheckedChanged; checking a button that
     * is already checked changes nothing and sends no callback.
     */
    public void setFirstItemSelect(boolean firstItemSelect) {
        if (firstItemSelect) {
            firstRadioButton.setChecked(true);
        } else {
            secondRadioButton.setChecked(true);
        }
    }

    public void setIRadioListener(ItemSelectListener l) {
        this.radioSelectListener = l;
    }
}
