/*
 * A centered dialog that shows a school name as a list header above a list of its courses, and
 * reports user actions to one ObjectItemClickListener by integer code. The close image reports 3,
 * the header's action reports 2, and tapping a course row reports 1 together with that course
 * entity. These clicks do not close the dialog; closing is left to the listener or to back and
 * outside taps. setInfo fills the list and needs onCreate to have run first.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.veldato.adapter.CourseRecAdapter;
import com.veldato.component.DialogCourseRecHeaderView;
import com.veldato.entity.PDialogCourseRecEntity;
import com.veldato.entity.PSchCourSimpleEntity;
import com.veldato.listener.ObjectItemClickListener;
import com.dalbevio.R;

public class CourseRecDialog extends Dialog implements View.OnClickListener {

    private ListView listView;
    private ImageView closeButton ;
    private TextView actionText;

    private CourseRecAdapter adapter;
    private ObjectItemClickListener listener;

    public CourseRecDialog(Context context) {
        super(context);
        this.initWindow();
    }

    public CourseRecDialog(Context context, int defaultstyle) {
        super(context, defaultstyle);
        this.initWindow();
    }

    private void initWindow(){
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        //对话框可以用back键取消，默认为true
        this.setCancelable(true);
        //点击对话框以外的区域取消，默认为true
        this.setCanceledOnTouchOutside(Boolean.TRUE);
    }

    @Override
    public void onClick(View view) {
        if(null==this.listener){
            return;
        }
        if (view == closeButton) {
            this.listener.onItemClick(null,3);
        }else if (view == actionText) {
            this.listener.onItemClick(null,2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.course_rec_dialog_layout, null);
        listView = (ListView) view.findViewById(R.id.listview);
        closeButton = (ImageView)view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        // The margin is doubled as a float before the subtraction and the result is truncated
        // once, e.g. 1080 − 2×28.5 = 1023 px.
        int width = (int) (DeviceUtil.screenWidth -this.getContext().getResources().getDimension(R.dimen.common_margin_28)*2);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view, params);
    }

    /**
     * Each call adds another header view, so calling it twice lists the school name twice;
     * entity.school must be non-null.
     */
    public void setInfo(PDialogCourseRecEntity entity){
        String name = entity.school.name;

        DialogCourseRecHeaderView headerView = new DialogCourseRecHeaderView(this.getContext());
        headerView.setInfo(name);
        headerView.setListener(new ObjectItemClickListener() {
            @Override
            public void onItemClick(Object entity, int type) {
                // Only header event type 1 is forwarded, and it is reported as code 2.
                if(type==1&&null!=listener){
                    listener.onItemClick(null,2);
                }
            }
        });
        listView.addHeaderView(headerView);

        adapter = new CourseRecAdapter(entity.course_list);
        adapter.setType(11);
        adapter.setListener(itemListener);
        listView.setAdapter(adapter);
    }

    public void setListener(ObjectItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives row clicks from the adapter and forwards them as code 1 only when the item is a
     * PSchCourSimpleEntity; other objects are dropped.
     */
    private ObjectItemClickListener itemListener  = new ObjectItemClickListener(){
        @Override
        public void onItemClick(Object entity, int type) {
            if(entity instanceof PSchCourSimpleEntity){
                PSchCourSimpleEntity simpleEntity = (PSchCourSimpleEntity)entity;
                if(null!=listener){
                    listener.onItemClick(simpleEntity,1);
                }
            }
        }
    };
}
