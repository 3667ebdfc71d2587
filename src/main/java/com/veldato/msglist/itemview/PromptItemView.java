/*
 * Shows a prompt entry as a row with a name and a distance, and reports taps on the row. onInflate
 * binds the views and the root click listener. setMsg writes the entity's fields, clearing each
 * one that is empty. A tap passes the stored entity to the DialogButtonAdapter.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.entity.PPromptEntity;
import com.veldato.listener.DialogButtonAdapter;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * 提醒 item view
 */
public class PromptItemView extends BaseItemView<PPromptEntity>  implements View.OnClickListener {

    /**
     * Null until setMsg is called, and a tap before then would pass null to btnOk.
     */
    private PPromptEntity msg;

    private RelativeLayout rootLayout;

    private TextView tailText;
    private TextView contentText;

    private DialogButtonAdapter listener;

    public void setListener(DialogButtonAdapter listener) {
        this.listener = listener;
    }

    public PromptItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.itemview_prompt_layout, this, true);

        // setMsg and onClick depend on the fields bound here, so onInflate must run before them.
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.rela_main);
        this.rootLayout.setOnClickListener(this);
        this.tailText = (TextView)this.findViewById(R.id.txt_tail);
        this.contentText = (TextView)this.findViewById(R.id.txt_content);

    }

    @Override
    public void setMsg(PPromptEntity _msg) {
        // _msg is dereferenced at once, so a null entity throws.
        this.msg = _msg;

        String content = this.msg.name;
        if(!TextUtils.isEmpty(content)){
            this.contentText.setText(content);
        }else{
            // Clearing matters because a view given a new entity would otherwise keep the previous
            // entity's text.
            this.contentText.setText("");
        }

        String distance = this.msg.distance;
        if(!TextUtils.isEmpty(distance)){
            this.tailText.setText(distance);
        }else{
            this.tailText.setText("");
        }
    }

    @Override
    public PPromptEntity getMsg() {
        return this.msg;
    }

    @Override
    public void onClick(View v) {
        if(v == this.rootLayout && this.listener != null){
            // Sends the current entity with a fixed -1 as the second argument.
            this.listener.btnOk(this.msg, -1);
        }
    }
}
