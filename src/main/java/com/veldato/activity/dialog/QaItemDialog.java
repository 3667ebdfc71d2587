/*
 * Shows a centered two-item action menu for a list entry and reports the chosen item to a
 * ConfirmDialogAdapter. The views are built in onCreate, setType then relabels the two items, and
 * onClick passes index 0 for the first item and 1 for the second before closing the dialog.
 */
package com.veldato.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.veldato.listener.ConfirmDialogAdapter;
import com.dalbevio.R;

public class QaItemDialog extends Dialog implements View.OnClickListener{
    private final String tag = "DialogQAItem";

    private TextView delButton;
    private TextView reportButton;
    private ConfirmDialogAdapter listener;
    private int type;

    public QaItemDialog(Context context, int theme) {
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
        // The index reflects the item's position, not its label: after setType(2) the first item
        // reads "report" but still sends 0.
        if (listener != null) {
            if (view == delButton) {
                listener.btnOk(null,0);

            } else if (view == reportButton) {
                listener.btnOk(null,1);
            }
        }

        // Any tap on either item closes the dialog, whether or not a listener is set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = ( LayoutInflater )getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_qa_item_layout, null);

        delButton = (TextView)v.findViewById(R.id.txt_del);
        delButton.setOnClickListener(this);

        reportButton = (TextView)v.findViewById(R.id.txt_report);
        reportButton.setOnClickListener(this);

        // Width is the screen width minus seven times the margin dimension, cast to int before
        // multiplying: a 40 px margin on a 1080 px screen gives 800.
        int width = DeviceUtil.screenWidth - (int)getContext().getResources().getDimension(R.dimen.dialog_exist_margin_lr)*7;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        setContentView(v, new ViewGroup.LayoutParams(width, height));
    }

    public void setIBtnListener(ConfirmDialogAdapter listener) {
        this.listener = listener;
    }

    /**
     * delButton and reportButton are assigned in onCreate, so this must run after the dialog is
     * shown or created. Type 1 labels the items "del" and "copy", type 2 "report" and "copy"; any
     * other value keeps the labels already shown.
     */
    public void setType(int type) {
        this.type = type;

        switch (type) {
            case 1: {
                String delStr = getContext().getString(R.string.del);
                delButton.setText(delStr);

                String copyStr = this.getContext().getString(R.string.copy);
                reportButton.setText(copyStr);
            } break;
            case 2: {
                String report = getContext().getString(R.string.report);
                delButton.setText(report);

                String copyStr = this.getContext().getString(R.string.copy);
                reportButton.setText(copyStr);
            } break;
        }
    }
}
