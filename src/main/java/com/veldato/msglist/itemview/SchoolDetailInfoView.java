/*
 * Shows a school's description, rendered from HTML, in one text view. Tapping the surrounding
 * layout opens the school info screen for the school id stored on the bound entity.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldato.entity.VSchoolDetailItemEntity;
import com.veldato.util.IntentUtils;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

public class SchoolDetailInfoView extends BaseItemView<VSchoolDetailItemEntity> implements View.OnClickListener {

    private Context context;

    private RelativeLayout schoolInfoLayout;
    private TextView infoText;

    /**
     * Set by `setMsg` and read by `onClick` to get the school id.
     */
    private VSchoolDetailItemEntity itemEntity;

    public SchoolDetailInfoView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public VSchoolDetailItemEntity getMsg() {
        return itemEntity;
    }

    @Override
    public void onClick(View v) {
          if(v == schoolInfoLayout){
            // Uses `getContext()` rather than the stored `context` field to start the screen.
            IntentUtils.startSchoolInfoActivity(getContext(), itemEntity.schoolInfoEntity.sid);
        }
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.school_detail_info,this,true);

        infoText = (TextView) findViewById(R.id.text_info);

        schoolInfoLayout = (RelativeLayout) findViewById(R.id.line_school_info);
        // Only the outer layout is clickable, not the text itself.
        schoolInfoLayout.setOnClickListener(this);
    }

    @Override
    public void setMsg(VSchoolDetailItemEntity item) {
        itemEntity = item;

        // `schoolInfoEntity` is dereferenced without a null check, so items bound here must carry
        // one.
        String info = itemEntity.schoolInfoEntity.info;

        // `Html.fromHtml` turns the markup into styled text, so the tags appear as formatting
        // rather than as literal characters.
        infoText.setText(Html.fromHtml(info));
    }
}
