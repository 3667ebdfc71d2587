/*
 * A reusable "more" header row. setMsg takes an Integer code from 1 to 3, shows the matching title
 * string and remembers the code. A tap on the row then opens the screen for that code, logging a
 * report event first for codes 1 and 2. A message that is not an Integer is stored for getMsg but
 * changes nothing else. onInflate must run before setMsg, since setMsg writes into the title view.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.controller.ReportController;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

public class FirstItemView extends BaseItemView<Object> implements View.OnClickListener {

    private Object message;

    private ImageView flagImg;
    private TextView flagText;
    private RelativeLayout itemLayout;

    private int itemType;

    public FirstItemView(Context context) {
        super(context);
    }

    public FirstItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FirstItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Object getMsg() {
        return message;
    }

    @Override
    public void onClick(View view) {
        if (itemLayout == view) {
            // itemType stays 0 until setMsg receives an Integer, and codes outside 1 to 3 match no
            // case, so such taps do nothing.
            switch (itemType) {
                case 1:
                    ReportController.getInstance().onEvent("pnear");
                    IntentUtils.startSourroundActivity(getContext());
                    break;
                case 2:
                    ReportController.getInstance().onEvent("efindQa");
                    IntentUtils.startQuestionListActivity(getContext());
                    break;
                case 3:
                    // Code 3 opens its screen without sending a report event.
                    IntentUtils.startNewsActivity(getContext());
                    break;
            }
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.firstitem_more_layout, this, true);

        flagImg = (ImageView) findViewById(R.id.img_flag);
        flagText = (TextView) findViewById(R.id.txt_flag);
        itemLayout = (RelativeLayout) findViewById(R.id.item_rela);
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void setMsg(Object msg) {
        message = msg;
        // Any other message type leaves the title and itemType as they were.
        if (msg instanceof  Integer) {
            String info = null;
            // Unboxing is safe here because the instanceof check has already excluded null.
            itemType = (Integer)msg;
            switch (itemType) {
                case 1:
                    info = getResources().getString(R.string.nearly_title);
                    break;
                case 2:
                    info = getResources().getString(R.string.find_question_a_title);
                    break;
                case 3:
                    info = getResources().getString(R.string.tab_btn_str_newsinfo);
                    break;
            }
            // A code outside 1 to 3 leaves info null, so the title already on screen stays.
            if (!TextUtils.isEmpty(info)) {
                flagText.setText(info);
            }
        }
    }

}
