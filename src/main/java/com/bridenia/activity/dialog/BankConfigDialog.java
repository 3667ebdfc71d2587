/*
 * Shows a centred, cancelable confirmation dialog with four text fields for name, id, bank name
 * and bank number, plus back and OK buttons. Its views exist only after onCreate has run, which
 * happens on the first show(), so updateInfo must come after that. Either button reports to the
 * DialogButtonListener set through setIBtnListener and then always closes the dialog.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.DeviceInfo;

public class BankConfigDialog extends Dialog implements View.OnClickListener{
    private TextView nameView;
    private TextView idView;
    private TextView bankView;
    private TextView idNumberView;
    private Button backButton;
    private Button okButton;

    private DialogButtonListener callback;

    public BankConfigDialog(Context context, int theme){
        super(context, theme);

        initWindow();
    }

    private void initWindow(){
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if(callback != null){
            if(view == backButton){
                // With no callback set, neither branch runs and the click only dismisses the
                // dialog.
                callback.btnCancle();
            }else if(view == okButton){
                // No dialog object is passed to the listener, only the positive-button constant.
                callback.btnOk(null, DialogInterface.BUTTON_POSITIVE);
            }
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.loan_dialog_bankcfg_layout, null);

        nameView = (TextView)rootView.findViewById(R.id.txt_name);
        idView = (TextView)rootView.findViewById(R.id.txt_id);
        bankView = (TextView)rootView.findViewById(R.id.txt_bank);
        idNumberView = (TextView)rootView.findViewById(R.id.txt_idnumber);
        backButton = (Button)rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        okButton = (Button)rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        int padding = (int)(getContext().getResources().getDimension(R.dimen.loan_dialog_exist_margin_lr));
        // Leaves the margin dimension on both sides of the screen; for example, a 1080 px screen
        // with a 40 px margin gives a 1000 px wide dialog.
        int width = DeviceInfo.screenWidth - padding * 2;
        setContentView(rootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIBtnListener(DialogButtonListener callback){
        this.callback = callback;
    }

    /**
     * An empty or null argument leaves that field's current text unchanged rather than clearing
     * it. Calling this before onCreate fails on the still-null views.
     */
    public void updateInfo(String name, String id, String bankName, String bankNumber){
        if(!TextUtils.isEmpty(name)){
            nameView.setText(name);
        }

        if(!TextUtils.isEmpty(id)){
            idView.setText(id);
        }

        if(!TextUtils.isEmpty(bankName)){
            bankView.setText(bankName);
        }

        if(!TextUtils.isEmpty(bankNumber)){
            idNumberView.setText(bankNumber);
        }
    }
}
