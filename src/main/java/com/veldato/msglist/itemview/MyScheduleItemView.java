/*
 * Draws one day of a schedule as a row: a date block and three class slots, each showing one class
 * picked from its own list. init inflates my_schedule_item and wires the three slot layouts as
 * click targets; setData fills the date, marks today in bold blue, and for each of the lists k1,
 * k2 and k3 chooses the class to show with getProrityDisplayItem and colours the slot by that
 * class's sign_code. A slot's triangle icon appears only when its list holds more than one class.
 * A click on a slot hands that slot's whole list to the listener, so setData must run before
 * clicks are handled.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.entity.PMyScheduleItemEntity;
import com.veldato.entity.PScheduleClassEntity;
import com.veldato.listener.ScheduleItemClickListener;
import com.common.util.TimeUtils;
import com.dalbevio.R;

import java.util.List;

/**
 * A plain LinearLayout that inflates its layout in its constructors; callers bind it by calling
 * setData directly.
 */
public class MyScheduleItemView extends LinearLayout implements View.OnClickListener{

    private TextView monthView;
    private TextView dayView;

    private TextView class1NameView;
    private TextView class1StateView;

    private TextView class2NameView;
    private TextView class2StateView;

    private TextView class3NameView;
    private TextView class3StateView;

    private ImageView triangle1View;
    private ImageView triangle2View;
    private ImageView triangle3View;

    private LinearLayout class1Layout;
    private LinearLayout class2Layout;
    private LinearLayout class3Layout;
    /**
     * Kept so onClick can hand the listener the lists bound last.
     */
    private PMyScheduleItemEntity data;
    /**
     * Set through setItemClickListener and read at click time.
     */
    private ScheduleItemClickListener listener;

    public MyScheduleItemView(Context context) {
        super(context);
        this.init();
    }

    public MyScheduleItemView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        this.init();
    }

    /**
     * Chooses the class to display from a list. The first entry with sign_code 5 wins over any
     * other code, even a higher one, and ends the scan; otherwise the entry with the highest
     * sign_code wins, the earliest on ties. Example: codes [1, 4, 3] give the 4; [6, 5] give the
     * 5; [3, 3] give the first 3. Returns null for a null or empty list.
     */
    public static PScheduleClassEntity getProrityDisplayItem(List<PScheduleClassEntity> lists){
        PScheduleClassEntity prorityItemEntity = null;
        if (null != lists && lists.size() > 0){
            for (PScheduleClassEntity classEntity : lists) {
                // Seeds the pick with the first entry so the comparison below always has an entry
                // to compare against.
                if (null == prorityItemEntity)
                    prorityItemEntity = classEntity;
                if (classEntity.sign_code == 5){
                    prorityItemEntity = classEntity;
                    break;
                }
                // Strictly greater, so an equal code never replaces the earlier entry.
                if (classEntity.sign_code > prorityItemEntity.sign_code)
                    prorityItemEntity = classEntity;
            }
        }
        return prorityItemEntity;
    }


    /**
     * Called from both constructors, so the views are found and the slot listeners set before any
     * setData.
     */
    public void init(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.my_schedule_item, this, true);
        monthView = (TextView) findViewById(R.id.txt_date_month);
        dayView = (TextView) findViewById(R.id.txt_date_day);

        class1NameView = (TextView) findViewById(R.id.txt_className01);
        class1StateView = (TextView) findViewById(R.id.txt_classState01);

        class2NameView = (TextView) findViewById(R.id.txt_className02);
        class2StateView = (TextView) findViewById(R.id.txt_classState02);

        class3NameView = (TextView) findViewById(R.id.txt_className03);
        class3StateView = (TextView) findViewById(R.id.txt_classState03);

        triangle1View = (ImageView) findViewById(R.id.img_triangle01);
        triangle2View = (ImageView) findViewById(R.id.img_triangle02);
        triangle3View = (ImageView) findViewById(R.id.img_triangle03);

        class1Layout = (LinearLayout) findViewById(R.id.layout_class01);
        class1Layout.setOnClickListener(this);
        class2Layout = (LinearLayout) findViewById(R.id.layout_class02);
        class2Layout.setOnClickListener(this);
        class3Layout = (LinearLayout) findViewById(R.id.layout_class03);
        class3Layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener slot clicks are ignored. Each slot passes its whole list rather than
        // only the displayed class, so the listener may receive several classes or a null list.
        if(listener != null){
            if(v == class1Layout){
                listener.leftItemClick(data.k1);
            }else if(v == class2Layout){
                listener.midItemClick(data.k2);
            }else if(v == class3Layout){
                listener.rightItemClick(data.k3);
            }
        }
    }

    public void setData(PMyScheduleItemEntity data){
        this.data = data;
        //区分时间样式
        monthView.setText("周" + this.data.week);
        // Today's date as produced by TimeUtils.getDotTimeStr; a row counts as today only when
        // data.day equals that text exactly.
        String nowDay = TimeUtils.getDotTimeStr(System.currentTimeMillis());
        if(nowDay.equals(this.data.day)) {
            monthView.setText(R.string.today);
            monthView.setTypeface(Typeface.DEFAULT_BOLD);
            monthView.setTextColor(getResources().getColor(R.color.common_font_blue));
            dayView.setTextColor(getResources().getColor(R.color.common_font_blue));
        }
        // The split takes a regex, so the dot is escaped to match a literal dot. With three parts
        // the last two are shown, e.g. a day of the form year.month.day shows as month.day; any
        // other part count leaves the day view unchanged.
        String[] day = this.data.day.split("\\.");
        if(day.length == 3){
            String dayStr = day[1] + "." + day[2];
            dayView.setText(dayStr);
        }

        // Slot 1: the class is picked from k1 first, while the triangle depends on the raw list
        // size, e.g. two classes show the triangle and one or none hides it.
        PScheduleClassEntity k1ProItem = MyScheduleItemView.getProrityDisplayItem(this.data.k1);
        if (null == this.data.k1 || this.data.k1.size() <= 1) {
            this.triangle1View.setVisibility(View.GONE);
        } else {
            this.triangle1View.setVisibility(View.VISIBLE);
        }

        // A slot shows only when a class was picked and it has a course name; otherwise it becomes
        // INVISIBLE, keeping its space so the other slots stay in place.
        if (k1ProItem != null && !TextUtils.isEmpty(k1ProItem.course_name)) {
            class1NameView.setText(k1ProItem.course_name);
            class1Layout.setVisibility(View.VISIBLE);
            // Colours by sign_code: 0 and 1 grey with grey state text, 5 blue, 4 grey with red
            // state text, 3 green; any other code keeps whatever colours the views already had.
            if (k1ProItem.sign_code == 0 || k1ProItem.sign_code == 1) {
                class1NameView.setBackgroundColor(getResources().getColor(R.color.my_schedule_grey));
                class1NameView.setTextColor(getResources().getColor(R.color.common_white));
                class1StateView.setTextColor(getResources().getColor(R.color.common_font_grey));
                class1StateView.setText(k1ProItem.sign_name);
                class1Layout.setBackgroundResource(R.drawable.bg_myschedule_gray);

            }else if (k1ProItem.sign_code == 5) {
                class1NameView.setBackgroundColor(getResources().getColor(R.color.common_blue));
                class1NameView.setTextColor(getResources().getColor(R.color.common_white));
                class1StateView.setTextColor(getResources().getColor(R.color.common_font_blue));
                class1Layout.setBackgroundResource(R.drawable.bg_myschedule_blue);

            } else if (k1ProItem.sign_code == 4) {
                class1NameView.setBackgroundColor(getResources().getColor(R.color.my_schedule_grey));
                class1NameView.setTextColor(getResources().getColor(R.color.common_white));
                class1StateView.setTextColor(getResources().getColor(R.color.common_red));
                class1Layout.setBackgroundResource(R.drawable.bg_myschedule_gray);

            } else if (k1ProItem.sign_code == 3) {
                class1NameView.setBackgroundColor(getResources().getColor(R.color.schedule_back_green));
                class1NameView.setTextColor(getResources().getColor(R.color.common_white));
                class1StateView.setTextColor(getResources().getColor(R.color.schedule_back_green));
                class1Layout.setBackgroundResource(R.drawable.bg_myschedule_green);

            }
            // The state text is set for every picked class, including codes not matched above.
            class1StateView.setText(k1ProItem.sign_name);
        }else
            class1Layout.setVisibility(View.INVISIBLE);

        // Slot 2 repeats the slot 1 steps on k2 with the same code-to-colour mapping, so a styling
        // change in one slot needs the same change in the other two.
        PScheduleClassEntity k2ProItem = MyScheduleItemView.getProrityDisplayItem(this.data.k2);
        if (null == this.data.k2 || this.data.k2.size() <= 1) {
            this.triangle2View.setVisibility(View.GONE);
        } else {
            this.triangle2View.setVisibility(View.VISIBLE);
        }

        // As in slot 1, a missing class or empty course name hides the slot but keeps its space.
        if (k2ProItem != null && !TextUtils.isEmpty(k2ProItem.course_name)) {

            class2NameView.setText(k2ProItem.course_name);
            class2Layout.setVisibility(View.VISIBLE);
            if (k2ProItem.sign_code == 0 || k2ProItem.sign_code == 1) {
                class2NameView.setBackgroundColor(getResources().getColor(R.color.my_schedule_grey));
                class2NameView.setTextColor(getResources().getColor(R.color.common_white));
                class2StateView.setTextColor(getResources().getColor(R.color.common_font_grey));
                class2StateView.setText(k2ProItem.sign_name);
                class2Layout.setBackgroundResource(R.drawable.bg_myschedule_gray);

            } else if (k2ProItem.sign_code == 5) {
                class2NameView.setBackgroundColor(getResources().getColor(R.color.common_blue));
                class2NameView.setTextColor(getResources().getColor(R.color.common_white));
                class2StateView.setTextColor(getResources().getColor(R.color.common_font_blue));
                class2Layout.setBackgroundResource(R.drawable.bg_myschedule_blue);
            } else if (k2ProItem.sign_code == 4) {
                class2NameView.setBackgroundColor(getResources().getColor(R.color.my_schedule_grey));
                class2NameView.setTextColor(getResources().getColor(R.color.common_white));
                class2StateView.setTextColor(getResources().getColor(R.color.common_red));
                class2Layout.setBackgroundResource(R.drawable.bg_myschedule_gray);
            } else if (k2ProItem.sign_code == 3) {
                class2NameView.setBackgroundColor(getResources().getColor(R.color.schedule_back_green));
                class2NameView.setTextColor(getResources().getColor(R.color.common_white));
                class2StateView.setTextColor(getResources().getColor(R.color.schedule_back_green));
                class2Layout.setBackgroundResource(R.drawable.bg_myschedule_green);
            }
            class2StateView.setText(k2ProItem.sign_name);
        }else
            class2Layout.setVisibility(View.INVISIBLE);

        // Slot 3 repeats the same steps on k3.
        PScheduleClassEntity k3ProItem = MyScheduleItemView.getProrityDisplayItem(this.data.k3);
        if (null == this.data.k3 || this.data.k3.size() <= 1) {
            this.triangle3View.setVisibility(View.GONE);
        } else {
            this.triangle3View.setVisibility(View.VISIBLE);
        }

        // Same show-or-hide rule as the first two slots.
        if (k3ProItem != null && !TextUtils.isEmpty(k3ProItem.course_name)) {
            class3NameView.setText(k3ProItem.course_name);
            class3Layout.setVisibility(View.VISIBLE);

            if (k3ProItem.sign_code == 0 || k3ProItem.sign_code == 1) {
                class3NameView.setBackgroundColor(getResources().getColor(R.color.my_schedule_grey));
                class3NameView.setTextColor(getResources().getColor(R.color.common_white));
                class3StateView.setTextColor(getResources().getColor(R.color.common_font_grey));
                class3StateView.setText(k3ProItem.sign_name);
                class3Layout.setBackgroundResource(R.drawable.bg_myschedule_gray);
            } else if (k3ProItem.sign_code == 5) {
                class3NameView.setBackgroundColor(getResources().getColor(R.color.common_blue));
                class3NameView.setTextColor(getResources().getColor(R.color.common_white));
                class3StateView.setTextColor(getResources().getColor(R.color.common_font_blue));
                class3Layout.setBackgroundResource(R.drawable.bg_myschedule_blue);
            } else if (k3ProItem.sign_code == 4) {
                class3NameView.setBackgroundColor(getResources().getColor(R.color.my_schedule_grey));
                class3NameView.setTextColor(getResources().getColor(R.color.common_white));
                class3StateView.setTextColor(getResources().getColor(R.color.common_red));
                class3Layout.setBackgroundResource(R.drawable.bg_myschedule_gray);
            } else if (k3ProItem.sign_code == 3) {
                class3NameView.setBackgroundColor(getResources().getColor(R.color.schedule_back_green));
                class3NameView.setTextColor(getResources().getColor(R.color.common_white));
                class3StateView.setTextColor(getResources().getColor(R.color.schedule_back_green));
                class3Layout.setBackgroundResource(R.drawable.bg_myschedule_green);
            }
            class3StateView.setText(k3ProItem.sign_name);
        }else
            class3Layout.setVisibility(View.INVISIBLE);

    }

    /**
     * May be set before or after setData, since onClick reads it only when a slot is tapped.
     */
    public void setItemClickListener(ScheduleItemClickListener listener){
        this.listener = listener;
    }

}
