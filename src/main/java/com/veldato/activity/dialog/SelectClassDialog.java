/*
 * Shows a list of class or course entries in a centered dialog and reports the chosen entry's
 * name, id and status to a TripleItemClickListener. upDateType must be called before the dialog is
 * first shown, since onCreate reads type to set the title and the confirm button's visibility;
 * setData needs the list view built in onCreate, so it comes after. In type 1 a tap on an entry
 * reports it at once and closes; in type 2 a tap only marks it and enables confirm, which reports
 * the marked entry.
 */
package com.veldato.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.veldato.adapter.SelectClassAdapter;
import com.veldato.async.AppContext;
import com.veldato.component.NoScrollListView;
import com.veldato.entity.VSelectClassEntity;
import com.veldato.listener.TripleItemClickListener;
import com.dalbevio.R;

import java.util.ArrayList;

public class SelectClassDialog extends Dialog implements View.OnClickListener{

    private TextView confirmButton;
    private TextView titleText;
    private ImageView backButton;
    private NoScrollListView listView;
    private SelectClassAdapter adapter;
    private TripleItemClickListener itemListener;
    private int type;

    public SelectClassDialog(Context context, int theme) {
        super(context, theme);
        setupWindow();
    }

    private void setupWindow() {
        this.getWindow().setGravity(Gravity.CENTER);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // Confirm closes the dialog only when a listener is set and the adapter has a selected
            // entry; otherwise the tap does nothing.
            VSelectClassEntity courseInfo = adapter.getSelectItem();
            if (itemListener != null && courseInfo != null) {
                this.itemListener.itemClick(courseInfo.name, courseInfo.id, courseInfo.status);
                this.dismiss();
            }
        }else if (view==backButton) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = ( LayoutInflater )getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_select_class, null);


        titleText = (TextView) v.findViewById(R.id.txt_title);

        confirmButton = (TextView) v.findViewById(R.id.txt_btn);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);

        // Types other than 1 and 2 keep the layout's default visibility for confirm and leave the
        // title unset.
        if(type == 1){
            confirmButton.setVisibility(View.GONE);
            titleText.setText(AppContext.context.getString(R.string.dialog_select_title_class));
        } else if(type == 2){
            confirmButton.setVisibility(View.VISIBLE);
            titleText.setText(AppContext.context.getString(R.string.dialog_select_title_course));
        }


        backButton = (ImageView) v.findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        listView = (NoScrollListView) v.findViewById(R.id.mListView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) {
                    return;
                }

                VSelectClassEntity selectInfo = (VSelectClassEntity) adapter.getItem(position);
                if (selectInfo == null) {
                    return;
                }

                // In type 1 the dialog closes only if a listener is set; for any other type than 1
                // or 2 a tap does nothing.
                if (type == 1) {
                    if (itemListener != null) {
                        itemListener.itemClick(selectInfo.name, selectInfo.id, selectInfo.status);

                        SelectClassDialog.this.dismiss();
                    }
                } else if (type == 2) {
                    adapter.selectItem(selectInfo);
                    confirmButton.setEnabled(true);
                }
            }
        });


        // Width drops seven margin widths from the screen width and height is half the screen
        // height: a 1080 by 1920 screen with a 40 px margin gives 800 by 960.
        int width = DeviceUtil.screenWidth - (int)getContext().getResources().getDimension(R.dimen.dialog_exist_margin_lr)*7;
        int height = DeviceUtil.screenHeight/2;

        setContentView(v, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * The first call creates the adapter with type 11 and attaches it to the list; later calls
     * replace the adapter's list.
     */
    public void setData(ArrayList<VSelectClassEntity> info) {
        if (adapter == null) {
            adapter = new SelectClassAdapter(info);
            adapter.setType(11);
            listView.setAdapter(adapter);
        } else {
            adapter.reSetList(info);
        }
    }

    public void setOnItemClickListener(TripleItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Changing type after onCreate changes how taps on entries behave, but not the title or
     * confirm button visibility already set.
     */
    public void upDateType(int type){
        this.type = type;
    }
}
