/*
 * Shows the services of a school info item as one text under a fixed heading. onInflate sets the
 * heading and hides the block's inner content layout. setMsg casts the list item to
 * PSchoolInfoEntity and puts the joined services into the content text, so another ListItem type
 * would fail the cast.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldato.entity.PSchoolInfoEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.ListItem;
import com.dalbevio.R;

import java.util.List;

/**
 * The school's special services (type 2): the heading "特色服务" over the services, one per line
 * with a bullet.
 */
public class SchInfoServiceItemView extends BaseItemView<ListItem> {

    private PSchoolInfoEntity info;
    private TextView contentText;

    public SchInfoServiceItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.views_item_sch_info_block, this, true);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.views_sch_info_service);
        contentText = (TextView) findViewById(R.id.txt_content);
        findViewById(R.id.linear_content).setVisibility(View.GONE);
    }

    @Override
    public void setMsg(ListItem msg) {
        info = (PSchoolInfoEntity) msg;
        contentText.setText(joinServices(info.mListService));
    }

    /** "· a\n· b" for the non-empty services. */
    static String joinServices(List<String> services) {
        StringBuilder sb = new StringBuilder();
        if (services != null) {
            for (String s : services) {
                if (TextUtils.isEmpty(s) || s.trim().length() == 0) {
                    continue;
                }
                // The newline goes before every entry after the first, so the text never ends with
                // a line break.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append("· ").append(s.trim());
            }
        }
        return sb.toString();
    }

    @Override
    public ListItem getMsg() {
        return info;
    }
}
