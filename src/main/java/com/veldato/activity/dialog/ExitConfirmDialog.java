/*
 * A bottom-anchored, full-width sheet with a confirm button and a cancel button, whose confirm
 * label is chosen by a type code. A click calls the matching ExitListener method if a listener is
 * set, and every click closes the dialog. updateType writes to buttons found in onCreate, so it
 * must run after the dialog has been shown.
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
import android.widget.Button;

import com.common.util.DeviceUtil;
import com.dalbevio.R;

public class ExitConfirmDialog extends Dialog implements View.OnClickListener {
    private Button confirmButton;
    private Button cancelButton;

    private ExitListener listener;

    private int type;

    public ExitConfirmDialog(Context context) {
        super(context);
        this.initWindow();
    }

    public ExitConfirmDialog(Context context, int defaultstyle) {
        super(context, defaultstyle);
        this.initWindow();
    }

    private void initWindow(){
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

        // The popwin_animation style animates the window as it appears and disappears.
        window.setWindowAnimations(R.style.popwin_animation);

        //对话框可以用back键取消，默认为true
        this.setCancelable(true);
        //点击对话框以外的区域取消，默认为true
        this.setCanceledOnTouchOutside(Boolean.TRUE);
    }

    @Override
    public void onClick(View view) {
        if(null!=this.listener){
            if (view == confirmButton) {
                this.listener.btnExisit();
            } else if (view == cancelButton) {
                this.listener.btnCancle();
            }
        }
        // dismiss runs after every click, whether or not a listener is set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.confirm_dialog_layout, null);
        confirmButton = (Button)view.findViewById(R.id.btn_exist);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button)view.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);

        int width = DeviceUtil.screenWidth;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view, params);
    }

    public void setExistBtnListener(ExitListener listener){
        this.listener = listener;
    }

    /**
     * Codes 10–13 select the delete, save, ok or report confirm label and reset the cancel label;
     * any other code returns early and leaves both labels untouched, though type is still stored.
     */
    public void updateType(int type){
        this.type = type;
        String txtBtnOK;
        switch (type){
            case 10:
                txtBtnOK =this.getContext().getString(R.string.del);
                break;
            case 11:
                txtBtnOK =this.getContext().getString(R.string.save);
                break;
            case 12:
                txtBtnOK =this.getContext().getString(R.string.ok);
                break;
            case 13:
                txtBtnOK =this.getContext().getString(R.string.reprot);
                break;
            default:
                return;
        }
        confirmButton.setText(txtBtnOK);
        String cancel = this.getContext().getString(R.string.cancle);
        cancelButton.setText(cancel);
    }

    /**
     * Both callbacks have empty bodies, so a subclass overrides only the ones it needs.
     */
    public abstract static class ExitListener {
        public  void btnExisit(){};
        public  void btnCancle(){};

    }
}
