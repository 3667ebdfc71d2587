/*
 * Turns a school's info into a flat list of typed rows and builds a view for each row type.
 * buildList adds rows in a fixed order: time rows (type 1), feature services (2), teachers (3),
 * description web content (6), then one environment image row (5) per school_env entry.
 * createItemView maps each type to its view class and returns null for any other type. Types 1 and
 * 2 use AppContext's context, and types 3, 5 and 6 use the context passed to the constructor.
 */
package com.veldato.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.veldato.async.AppContext;
import com.veldato.entity.PSchoolInfoEntity;
import com.veldato.entity.VSchSituEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseMixedListAdapter;
import com.veldato.msglist.base.ListItem;
import com.veldato.msglist.itemview.SchInfoServiceItemView;
import com.veldato.msglist.itemview.SchInfoSituItemView;
import com.veldato.msglist.itemview.SchInfoTimeItemView;
import com.veldato.msglist.itemview.SchInfoWebView;
import com.veldato.msglist.itemview.SchTeacherRootItemView;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;

public class SchoolInfoAdapter extends BaseMixedListAdapter {


    /**
     * The caller's context, used for the teacher, environment-image and web-content row views.
     */
    private Context context;

    /**
     * viewTypeCount is passed to BaseMixedListAdapter and should cover every type that
     * createItemView can return.
     */
    public SchoolInfoAdapter(ArrayList<ListItem> items, int viewTypeCount, Context context) {
        super(items, viewTypeCount);
        this.context = context;
    }

    /**
     * buildList:(从模型转换到视图模型 . <br/>
     *
     * @param schoolBassInfo
     * @return
     */
    public static final ArrayList<ListItem> buildList(
            PSchoolInfoEntity schoolBassInfo) {
        // A new entity is created for each section, so no two rows share an object. The variable
        // ends up holding the last section row added.
        PSchoolInfoEntity bassInfo = null;
        Context context = AppContext.context;
        ArrayList<ListItem> list = new ArrayList<ListItem>();
        // A null schoolBassInfo throws here. Empty or null dates and hours add no row.
        if (!TextUtils.isEmpty(schoolBassInfo.establish_date)) {
            bassInfo = new PSchoolInfoEntity();
            bassInfo.time = schoolBassInfo.establish_date;
            bassInfo.tips = context.getResources().getString(R.string.school_info_createtime);
            bassInfo.mType = 1;
            list.add(bassInfo);
        }
        if (!TextUtils.isEmpty(schoolBassInfo.business_hours)) {
            bassInfo = new PSchoolInfoEntity();
            bassInfo.time = schoolBassInfo.business_hours;
            bassInfo.tips = context.getResources().getString(R.string.school_info_biztime);
            bassInfo.mType = 1;
            list.add(bassInfo);
        }

        // 教学点特色服务
        if (schoolBassInfo.feature_service != null && schoolBassInfo.feature_service.size() > 0) {
            bassInfo = new PSchoolInfoEntity();
            bassInfo.mType = 2;
            bassInfo.mListService = schoolBassInfo.feature_service;
            list.add(bassInfo);
        }

        if (schoolBassInfo.teachers != null && schoolBassInfo.teachers.size() > 0) {
            bassInfo = new PSchoolInfoEntity();
            bassInfo.mType = 3;
            bassInfo.teachers = schoolBassInfo.teachers;
            list.add(bassInfo);
        }

        if (!TextUtils.isEmpty(schoolBassInfo.desp)) {
            bassInfo = new PSchoolInfoEntity();
            bassInfo.mType = 6;
            bassInfo.urlSchoolInfo = schoolBassInfo.desp;
            // The divider under the description is shown only when environment images follow it.
            if (schoolBassInfo.school_env != null && schoolBassInfo.school_env.size() > 0) {
                bassInfo.isShowBottomDivider = true;
            } else {
                bassInfo.isShowBottomDivider = false;
            }
            list.add(bassInfo);

        }

        // Logs the URL of the last section row built. If no description row was added, this is a
        // time, service or teacher row, or null, so the logged URL is null.
        if (Logger.isDebugable()) {
            Logger.debug("AdapterSchoolInfo", "[buildList] url:" + (bassInfo != null ? bassInfo.urlSchoolInfo : null));
        }


        // A null school_env adds nothing here, and neither does an empty one.
        if (schoolBassInfo.school_env != null) {
            for (int i = 0; i < schoolBassInfo.school_env.size(); i++) {
                PSchoolInfoEntity schoolInfoEntity = new PSchoolInfoEntity();
                schoolInfoEntity.mType = 5;
                VSchSituEntity schoolSituEntity = new VSchSituEntity();
                schoolInfoEntity.mSchSituEntity = schoolSituEntity;
                // Only the first image row is flagged isFirst. For example, with three URLs the
                // flags are true, false, false.
                if (i == 0) {
                    schoolSituEntity.isFirst = true;
                } else {
                    schoolSituEntity.isFirst = false;
                }
                schoolSituEntity.url = schoolBassInfo.school_env.get(i);

                list.add(schoolInfoEntity);
            }
        }
        return list;
    }

    /**
     * Example: a school with an establish date, two teachers, a description and two environment
     * URLs gives rows of types 1, 3, 6 (with divider), 5 (first) and 5.
     */
    protected BaseItemView<ListItem> createItemView(ListItem t) {
        BaseItemView itemView = null;
        switch (t.getType()) {
            case 1:
                itemView = new SchInfoTimeItemView(AppContext.getContext());
                break;
            case 2:
                itemView = new SchInfoServiceItemView(AppContext.getContext());
                break;
            case 3:
                itemView = new SchTeacherRootItemView(context);
                break;
            case 5:
                itemView = new SchInfoSituItemView(context);
                break;
            case 6:
                itemView = new SchInfoWebView(context);
                break;
            default:
                break;
        }
        return itemView;
    }


    @Override
    protected BaseItemView getItemView(Object type) {
        return createItemView((ListItem) type);
    }

}
