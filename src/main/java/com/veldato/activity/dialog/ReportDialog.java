/*
 * A bottom-anchored dialog built from the dialog_report layout, with four selectable rows and a
 * cancel row whose texts all come from the layout. Every click on any of these rows dismisses the
 * dialog. Before that, the top, middle and bottom rows call the matching ReportListener method if
 * a listener was set.
 */
package com.veldato.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.dalbevio.R;

public class ReportDialog extends Dialog implements View.OnClickListener{

    private TextView firstItem,topItem, middleItem, bottomItem, cancelItem;
    private ReportListener listener;
    private Activity activity;

    public ReportDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setupWindow();
    }

    public ReportDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        setupWindow();
    }
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_animation);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // firstItem and cancelItem match no branch, so they fire no callback. dismiss runs for
        // every registered view whether or not a listener is set.
        if(listener != null){
            if(v == topItem) {
                listener.ItemTopClick();
            }
            else if(v == middleItem) {
                listener.ItemMiddleClick();
            }
            else if(v == bottomItem) {
                listener.ItemBottomClick();
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_report, null);

        // firstItem is the extra row above the three that onClick maps to listener methods.
        firstItem = (TextView) dialogLayout.findViewById(R.id.textView_dialog_modify_item);
        firstItem.setOnClickListener(this);

        topItem = (TextView) dialogLayout.findViewById(R.id.textView_dialog_modify_item1);
        topItem.setOnClickListener(this);

        middleItem = (TextView) dialogLayout.findViewById(R.id.textView_dialog_modify_item2);
        middleItem.setOnClickListener(this);

        bottomItem = (TextView) dialogLayout.findViewById(R.id.textView_dialog_modify_item3);
        bottomItem.setOnClickListener(this);

        cancelItem = (TextView) dialogLayout.findViewById(R.id.textView_dialog_modify_cancel);
        cancelItem.setOnClickListener(this);

        // The width is the DeviceUtil screen width minus 50 pixels, with the window kept at the
        // bottom.
        int winWidth = DeviceUtil.screenWidth - 50;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                winWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(dialogLayout, params);

        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Can be set before or after show, since onClick reads the field at click time.
     */
    public void setClickLisetener(ReportListener listener) {
        this.listener = listener;
    }

    /**
     * The methods have empty bodies, so a subclass overrides only the rows it needs; rows left
     * alone just dismiss.
     */
    public static abstract class ReportListener{
        public void ItemTopClick(){}

        public void ItemMiddleClick(){}

        public void ItemBottomClick(){}
    }
}
