/*
 * Shows a guide layout as a centered dialog sized to the screen values held in DeviceUtil, and
 * closes it when the view with id win_bg is tapped. Both constructors share setupWindow, which
 * also lets back presses and outside touches cancel it; the views are built only in onCreate,
 * which Dialog runs when the dialog is first shown or created.
 */
package com.veldato.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.util.DeviceUtil;
import com.dalbevio.R;

public class GuideMyInfoDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout winBg;

    public GuideMyInfoDialog(Context context) {
        super(context);

        setupWindow();
    }

    public GuideMyInfoDialog(Context context, int theme) {
        super(context, theme);

        setupWindow();
    }

    private void setupWindow() {
        getWindow().setGravity(Gravity.CENTER);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // winBg is assigned only in onCreate, so before the dialog is created no view can match
        // here.
        if (view == winBg) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = ( LayoutInflater )getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_guide_myinfo_layout, null);

        winBg = (RelativeLayout)v.findViewById(R.id.win_bg);
        winBg.setOnClickListener(this);

        int width = DeviceUtil.screenWidth;
        int height = DeviceUtil.screenHeight;

        setContentView(v, new ViewGroup.LayoutParams(width, height));
    }
}
