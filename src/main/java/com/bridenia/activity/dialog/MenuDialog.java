/*
 * Shows a bottom-anchored menu dialog with a picture, two or three text items and a cancel entry,
 * and reports taps to a MenuItemListener. The caller picks a menu type with updateType before the
 * first show(), because onCreate reads the chosen picture and type only once, when the view is
 * built. Type 13 also turns on the third item and changes the layout around it. An item tap calls
 * the listener and then dismisses the dialog, while cancel only dismisses it.
 */
package com.bridenia.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.app.AppGlobals;
import com.bridenia.util.DeviceInfo;

public class MenuDialog extends Dialog implements View.OnClickListener{
    private ImageView imageView;
    private TextView itemTopView;
    private TextView itemMiddleView;
    private TextView itemBottomView;
    private TextView cancelView;
    private Drawable backgroundDrawable;
    private View blankView;

    private MenuItemListener listener;
    /**
     * Read only in onCreate, where 13 enables the bottom item; later updateType calls change just
     * the stored value and picture.
     */
    private int type;

    public MenuDialog(Activity context){
        super(context);

        initWindow();
    }

    public MenuDialog(Activity context, int theme){
        super(context, theme);

        initWindow();
    }

    private void initWindow(){
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.loan_popwin_animation);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // With no listener, no tap closes the dialog through this method, not even cancel.
        if(listener == null){
            return;
        }

        if(view == itemTopView){
            listener.ItemTopClick();
        }else if(view == itemMiddleView){
            listener.ItemMiddleClick();
        }else if(view == itemBottomView){
            listener.ItemBottomClick();
        }else if(view == cancelView){
            // cancel only closes the dialog
        }else {
            // Clicks from any other view fall through to here and keep the dialog open.
            return;
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.loan_dialog, null);

        imageView = (ImageView)view.findViewById(R.id.img_loanDialog);

        itemTopView = (TextView)view.findViewById(R.id.textView_loanDialog_item1);
        itemTopView.setOnClickListener(this);

        itemMiddleView = (TextView)view.findViewById(R.id.textView_loanDialog_item2);
        itemMiddleView.setOnClickListener(this);

        itemBottomView = (TextView)view.findViewById(R.id.textView_loanDialog_item_bottom);
        itemBottomView.setOnClickListener(this);
        itemBottomView.setVisibility(View.GONE);

        cancelView = (TextView)view.findViewById(R.id.textView_loanDialog_cancel);
        cancelView.setOnClickListener(this);

        // When updateType was never called, or was given a type with no picture, the image keeps
        // whatever the layout supplies.
        if(backgroundDrawable != null){
            imageView.setBackgroundDrawable(backgroundDrawable);
        }

        blankView = view.findViewById(R.id.view_blank);
        // Only type 13 gets the three-item layout: the bottom item appears, the middle item takes
        // the middle-row background, and the blank spacer is removed. Type 14 uses the same
        // picture but keeps the two-item layout.
        if(type == 13){
            itemBottomView.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.loan_menu_btn_item_middle_selector);
            itemMiddleView.setBackgroundDrawable(drawable);
            blankView.setVisibility(View.GONE);
        }

        int padding = (int)getContext().getResources().getDimension(R.dimen.loan_common_margin_left);
        int width = DeviceInfo.screenWidth - (padding * 2);
        // The width leaves the common left margin on each side of the screen, and the height fills
        // the window.
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        // Bottom gravity is set again once the content view is in place; initWindow set it first,
        // together with the slide animation.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setListener(MenuItemListener listener){
        this.listener = listener;
    }

    /**
     * Stores the type and loads the matching picture through the application context. Types 5 and
     * 9 share a picture, as do 13 and 14. Any type outside 1 to 15 leaves the previous drawable in
     * place.
     */
    public void updateType(int type){
        this.type = type;
        switch (type){
            case 1:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic01);
                break;
            case 2:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic02);
                break;
            case 3:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic03);
                break;
            case 4:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic04);
                break;
            case 5:
            case 9:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic_k12_2);
                break;
            case 6:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic_k12_1);
                break;
            case 7:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic_k12_3);
                break;
            case 8:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic_k12_4);
                break;
            case 10:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic_degree);
                break;
            case 11:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic01_back);
                break;
            case 13:
            case 14:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pro_first);
                break;
            case 15:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_dk_tc_pic_stui_idcard);
                break;
            case 12:
                backgroundDrawable = AppGlobals.context.getResources().getDrawable(R.drawable.loan_img_statement);
                break;
        }
    }

    /**
     * Every callback has an empty default body, so a listener overrides only the items it uses,
     * and taps on the other items just close the dialog.
     */
    public static abstract class MenuItemListener{
        public void ItemTopClick(){}
        public void ItemMiddleClick(){}
        public void ItemBottomClick(){}
    }
}
