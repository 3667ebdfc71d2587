/*
 * A full-screen guide overlay that inflates its layout at the screen's full width and height. It
 * closes when its root background is tapped, and also on back or an outside touch.
 */
package com.veldato.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.common.util.DeviceUtil;
import com.dalbevio.R;

public class GuideListenDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout rootLayout;

    public GuideListenDialog(Context context) {
        super(context);
        this.initWindow();
    }

    public GuideListenDialog(Context context, int defaultstyle) {
        super(context, defaultstyle);
        this.initWindow();
    }

    private void initWindow(){
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        //对话框可以用back键取消，默认为true
        this.setCancelable(true);
        //点击对话框以外的区域取消，默认为true
        this.setCanceledOnTouchOutside(Boolean.TRUE);
    }

    @Override
    public void onClick(View view) {
        // Only the root layout is registered with this listener, so a tap on it is the one click
        // that closes the overlay.
        if(view==rootLayout){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_guide_listen_layout, null);
        rootLayout =(RelativeLayout)view.findViewById(R.id.win_bg);
        rootLayout.setOnClickListener(this);

        // Width and height come straight from DeviceUtil's screen size, so the overlay covers the
        // whole screen, e.g. 1080 × 1920 px.
        int width = DeviceUtil.screenWidth;
        int height = DeviceUtil.screenHeight;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        this.setContentView(view, params);
    }

}
