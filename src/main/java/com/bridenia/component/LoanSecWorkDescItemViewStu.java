/*
 * Builds the student version of a work-description form section. It inflates a layout of labelled
 * rows for school name, address, phone, major, enrollment year, length of schooling, monthly
 * income and a student-ID-card picture. Taps and text changes go to a
 * LoanSecWorkDescItemView.Listener set through setIListener. A school selection arrives through
 * setSchInfo, which stores four LoanPSchProItemEntity objects and builds the name and address
 * texts from them; setInfoV, setInfo and setUserInfo refill the rows from three different entity
 * shapes. getVResult reads the rows back in a fixed order and stops at the first missing value,
 * and every row field is assigned in initView, which the constructors call first.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbevio.R;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanPSchProItemEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVResultEntity;
import com.bridenia.entity.LoanVResultStuEntity;
import com.bridenia.filter.InputFilterUtils;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.IdCardViewCallback;
import com.bridenia.listener.TextStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical form section that also acts as its own click handler, income text watcher and ID-card
 * picture receiver.
 */
public class LoanSecWorkDescItemViewStu extends LinearLayout  implements View.OnClickListener, TextStateListener, IdCardViewCallback {

    private LoanItemView schoolNameView;
    private LoanItemView schoolAddrView;
    private LoanItemView schoolTelView;
    private LoanItemView majorView;
    private LoanItemView enrollYearView;
    private LoanItemView schoolLengthView;
    private LoanItemView incomeView;
    private LoanApplyImgItemView idCardImgView;
    /**
     * Receives every event this view raises; each callback checks it for null, so events that
     * happen before setIListener is called are dropped.
     */
    private LoanSecWorkDescItemView.Listener listener;
    /**
     * The bitmap is only displayed, while idCardPicEntity is what getVResult checks: its mNetPath
     * becomes the submitted ID-card value.
     */
    private Bitmap idCardBitmap;
    private LoanPicEntity idCardPicEntity;
    /**
     * Written by setUserInfo and setInitFlag and returned by getInitFlag; nothing else in this
     * class reads it.
     */
    private boolean initFlag;

    /**
     * Selections stored by setSchInfo. getVResult requires province and city to be non-null, while
     * school and campus are passed on even when null.
     */
    private LoanPSchProItemEntity proEntity;
    private LoanPSchProItemEntity cityEntity;
    private LoanPSchProItemEntity schEntity;
    private LoanPSchProItemEntity areaEntity;
    /**
     * Rows whose required-mark is toggled as a group by showStar; the income and picture rows are
     * handled separately there because they use different star methods.
     */
    private List<LoanItemView> itemViews = new ArrayList<>();

    public LoanSecWorkDescItemViewStu(Context context) {
        super(context);
        initView();
    }

    public LoanSecWorkDescItemViewStu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout with attachToRoot true, so the rows become children of this
     * LinearLayout, then looks each row up by id; the casts assume those ids hold LoanItemView and
     * LoanApplyImgItemView.
     */
    private void initView(){
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_sec_workdesc_stu_itemview_layout, this, true);

        schoolNameView = (LoanItemView) findViewById(R.id.second_stu_school_name);
        schoolAddrView = (LoanItemView) findViewById(R.id.second_stu_school_addr);
        schoolTelView = (LoanItemView) findViewById(R.id.second_stu_school_tel);
        majorView = (LoanItemView) findViewById(R.id.second_stu_school_major);
        enrollYearView = (LoanItemView) findViewById(R.id.second_stu_school_enroll_year);
        schoolLengthView = (LoanItemView) findViewById(R.id.second_stu_school_length);
        incomeView = (LoanItemView) findViewById(R.id.second_stu_school_income);
        // Income changes reach this class's onTxtState, which forwards non-empty text as
        // onIncomeTxtChanged.
        incomeView.setITxtChangeListener(this);
        idCardImgView = (LoanApplyImgItemView) findViewById(R.id.second_stu_stuidcard);
        idCardImgView.updateType(8);

        itemViews.add(schoolNameView);
        itemViews.add(schoolAddrView);
        itemViews.add(schoolTelView);
        itemViews.add(majorView);
        itemViews.add(enrollYearView);
        itemViews.add(schoolLengthView);

        String schName = getResources().getString(R.string.loan_degree_title_schname);
        schoolNameView.setTitle(schName);
        String schNameHint = getResources().getString(R.string.loan_second_stu_name_hint);
        schoolNameView.setHint(schNameHint);
        // The school name cannot be typed: the row is read-only with an arrow, and a tap reaches
        // onClick, which calls onStuSchNameListener; the text is filled later through setSchInfo.
        schoolNameView.setEditAble(false);
        schoolNameView.showArrow();
        schoolNameView.setEditTxtBtnListener(this);
        schoolNameView.setLeftTxtWidthType(3);

        String schAddr = getResources().getString(R.string.loan_degree_title_schaddr);
        schoolAddrView.setTitle(schAddr);
        String schAddrHint  = getResources().getString(R.string.loan_second_stu_sch_addr_hint);
        schoolAddrView.setHint(schAddrHint);
        schoolAddrView.setLeftTxtWidthType(3);

        String schTel = getResources().getString(R.string.loan_degree_title_schtel);
        schoolTelView.setTitle(schTel);
        String schTelHint  = getResources().getString(R.string.loan_second_stu_tel_hint);
        schoolTelView.setHint(schTelHint);
        // The phone row uses the shared telephone-number input filter.
        schoolTelView.setEditFilter(InputFilterUtils.telNumber());
        schoolTelView.setLeftTxtWidthType(3);

        String major = getResources().getString(R.string.loan_second_work_desc_major_title);
        majorView.setTitle(major);
        String majorHint  = getResources().getString(R.string.loan_second_work_desc_major_hint);
        majorView.setHint(majorHint);
        majorView.setLeftTxtWidthType(3);

        String enrollYear = getResources().getString(R.string.loan_degree_title_enroll);
        enrollYearView.setTitle(enrollYear);
        String enrollYearHint  = getResources().getString(R.string.loan_second_stu_scholl_enroll_hint);
        enrollYearView.setHint(enrollYearHint);
        // Enrollment year is also read-only; a tap triggers onStuEnrollListener, and the value
        // comes back through setTimeYearInRoll.
        enrollYearView.setEditAble(false);
        enrollYearView.showArrow();
        enrollYearView.setEditTxtBtnListener(this);
        enrollYearView.setLeftTxtWidthType(3);

        String schoolLengthTitle = getResources().getString(R.string.loan_second_work_desc_school_length_title);
        schoolLengthView.setTitle(schoolLengthTitle);
        // Length of schooling is numeric, limited to one character and prefilled with 3. Its
        // changes go to txtStateListener rather than to onTxtState, so they raise
        // onStuSchLengthTxtChanged instead of onIncomeTxtChanged.
        schoolLengthView.setType(5);
        schoolLengthView.setInputTypeNumber(1);
        String schoolLengthHint  = getResources().getString(R.string.loan_second_work_desc_school_length_hint);
        schoolLengthView.setHint(schoolLengthHint);
        schoolLengthView.setEditAble(true);
        schoolLengthView.setEditTxtBtnListener(this);
        schoolLengthView.setTxtTail("年");
        // txtStateListener is a field initializer, so it is already set when the constructor body
        // calls initView and is never null here.
        schoolLengthView.setITxtChangeListener(txtStateListener);
        schoolLengthView.setMaxCntInput(1);
        schoolLengthView.setEditTxt("3");

        String income = getResources().getString(R.string.loan_degree_title_income);
        incomeView.setTitle(income);
        String incomeHint  = getResources().getString(R.string.loan_degree_hint_income);
        incomeView.setHint(incomeHint);
        incomeView.setType(5);
        String incomeTail = getResources().getString(R.string.loan_yuan);
        incomeView.setTxtTail(incomeTail);
        incomeView.setInputTypeNumber(1);
        // Income accepts at most 7 characters and starts at 2000, the same default that setInfoV
        // and setUserInfo fall back to.
        incomeView.setMaxCntInput(7);
        incomeView.setLeftTxtWidthType(3);
        incomeView.setEditTxt("2000");
        // A tap on the picture row sends 2 to onStuIDCardPicClick, while the unemployed form sends
        // 3 for the same tap; the chosen picture comes back through setStuIDCardInfo.
        idCardImgView.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object obj, int state) {
                if(listener != null)
                    listener.onStuIDCardPicClick(2);
            }
        });
    }

    @Override
    public void setIListener(LoanSecWorkDescItemView.Listener l) {
        listener = l;
    }

    /**
     * Empties only the income row; getVResult then stops with the income hint until a value is
     * entered.
     */
    public void clearIncomeTxt(){
        incomeView.setEditTxt("");
    }

    /**
     * Checks the rows in this order: school selection, address, phone, major, enrollment year,
     * length, income, picture. The first one that fails sets entity.tips to that row's hint and
     * returns without setting isSucc or mEntityStu; only a full pass sets both. Example: with
     * province and city chosen and the phone row empty, tips becomes loan_second_stu_tel_hint, and
     * the address already read is dropped together with vResultEntity.
     */
    public LoanVResultEntity getVResult(){
        LoanVResultEntity entity = new LoanVResultEntity();
        LoanVResultStuEntity vResultEntity = new LoanVResultStuEntity();
        String schoolName = schoolNameView.getInputTxt();
        vResultEntity.mStrSchName = schoolName;

        // Without a province or city the school counts as not chosen, so the school-name hint
        // becomes the tip; this branch falls through to the final return instead of returning
        // early.
        if(proEntity == null || cityEntity == null){
            entity.tips = getResources().getString(R.string.loan_second_stu_name_hint);
        } else {
            vResultEntity.mEntityPro = proEntity;
            vResultEntity.mEntityCity = cityEntity;

            vResultEntity.mEntitySch = schEntity;
            vResultEntity.mEntityArea = areaEntity;

            String strSchAddr = schoolAddrView.getInputTxt();
            if(TextUtils.isEmpty(strSchAddr)){
                entity.tips = getResources().getString(R.string.loan_second_stu_sch_addr_hint);
                return entity;
            }
            vResultEntity.mStrSchAddr = strSchAddr;

            String strSchTel = schoolTelView.getInputTxt();
            if(TextUtils.isEmpty(strSchTel)){
                entity.tips = getResources().getString(R.string.loan_second_stu_tel_hint);
                return entity;
            }
            vResultEntity.mStrSchTel = strSchTel;

            String strMajor = majorView.getInputTxt();
            if(TextUtils.isEmpty(strMajor)){
                entity.tips = getResources().getString(R.string.loan_second_work_desc_major_hint);
                return entity;
            }
            vResultEntity.mStrMajor = strMajor;

            String strRollinYear = enrollYearView.getInputTxt();
            if(TextUtils.isEmpty(strRollinYear)){
                entity.tips = getResources().getString(R.string.loan_second_stu_scholl_enroll_hint);
                return entity;
            }
            vResultEntity.mStrInRollYear = strRollinYear;

            String strSchLength = schoolLengthView.getInputTxt();
            if(TextUtils.isEmpty(strSchLength)){
                entity.tips = getResources().getString(R.string.loan_second_work_desc_school_length_hint);
                return entity;
            }
            vResultEntity.mStrSchLength = strSchLength;

            String income = incomeView.getInputTxt();
            if(TextUtils.isEmpty(income)){
                entity.tips = getResources().getString(R.string.loan_degree_hint_income);
                return entity;
            }
            vResultEntity.mStrSchIncome = income;

            // The picture is required here. It is set by setStuIDCardInfo, or by setUserInfo when
            // the user record holds a picture path.
            if(idCardPicEntity == null){
                entity.tips = getResources().getString(R.string.loan_apply_tips_pic_stuidcard);
                return entity;
            }
            vResultEntity.mStrStuIDCard = idCardPicEntity.mNetPath;

            entity.isSucc = true;
            entity.mEntityStu = vResultEntity;
        }

        return entity;
    }

    /**
     * Restores the rows from an earlier result and does nothing when mEntityStu is null. The
     * school name is written first and then passed to setSchInfo, which writes it again and
     * rebuilds the address text; the saved address then overwrites that rebuilt text. An empty
     * saved value clears its row, except income, which falls back to 2000. The stored picture
     * entity is not touched.
     */
    public void setInfoV(LoanVResultEntity entity){
        LoanVResultStuEntity vResultEntity = entity.mEntityStu;
        if(vResultEntity != null){
            String strSchName = vResultEntity.mStrSchName;
            if(!TextUtils.isEmpty(strSchName)){
                schoolNameView.setEditTxt(strSchName);
            } else {
                schoolNameView.setEditTxt("");
            }

            if(vResultEntity.mEntityPro != null && vResultEntity.mEntityCity != null){
                setSchInfo(vResultEntity.mEntityPro,vResultEntity.mEntityCity,
                        vResultEntity.mEntitySch, vResultEntity.mEntityArea,strSchName);
            }

            String strSchAddr = vResultEntity.mStrSchAddr;
            if(!TextUtils.isEmpty(strSchAddr)){
                schoolAddrView.setEditTxt(strSchAddr);
            } else {
                schoolAddrView.setEditTxt("");
            }

            String strSchTel = vResultEntity.mStrSchTel;
            if(TextUtils.isEmpty(strSchTel)){
            }
            schoolTelView.setEditTxt(strSchTel);

            String strRollYear = vResultEntity.mStrInRollYear;
            if(!TextUtils.isEmpty(strRollYear)){
                enrollYearView.setEditTxt(strRollYear);
            } else {
                enrollYearView.setEditTxt("");
            }

            String strMajor = vResultEntity.mStrMajor;
            if(!TextUtils.isEmpty(strMajor)){
                majorView.setEditTxt(strMajor);
            } else {
                majorView.setEditTxt("");
            }

            String strIncome = vResultEntity.mStrSchIncome;
            if(!TextUtils.isEmpty(strIncome)){
                incomeView.setEditTxt(strIncome);
            } else {
                incomeView.setEditTxt("2000");
            }

            String strSchLength = vResultEntity.mStrSchLength;
            if(!TextUtils.isEmpty(strSchLength)){
                schoolLengthView.setEditTxt(strSchLength);
            } else {
                schoolLengthView.setEditTxt("");
            }
        }
    }

    /**
     * Fills the rows from LoanCLoanSecondEntity in the same order as setInfoV: setSchInfo applies
     * the selection, and then the entity's own address replaces the address built from province
     * and city. Income and picture are left as they are.
     */
    public void setInfo(LoanCLoanSecondEntity entity){
        String strSchName = entity.university;
        if (!TextUtils.isEmpty(strSchName)) {
            schoolNameView.setEditTxt(strSchName);
        } else {
            schoolNameView.setEditTxt("");
        }

        if(entity.mEntitySchPro != null && entity.mEntitySchCity != null){
            setSchInfo(entity.mEntitySchPro, entity.mEntitySchCity, entity.mEntitySchSch, entity.mEntitySchArea, strSchName);
        }

        String strSchAddr = entity.university_address;
        if (!TextUtils.isEmpty(strSchAddr)) {
            schoolAddrView.setEditTxt(strSchAddr);
        }else{
            schoolAddrView.setEditTxt("");
        }

        String strSchTel = entity.university_contact;
        if (!TextUtils.isEmpty(strSchTel)) {
            schoolTelView.setEditTxt(strSchTel);
        } else {
            schoolTelView.setEditTxt("");
        }

        String strEnrollTime = entity.entrance_time;
        if (!TextUtils.isEmpty(strEnrollTime)) {
            enrollYearView.setEditTxt(strEnrollTime);
        } else {
            enrollYearView.setEditTxt("");
        }

        String strMajor = entity.stuMajor;
        if (!TextUtils.isEmpty(strMajor)) {
            majorView.setEditTxt(strMajor);
        }else{
            majorView.setEditTxt("");
        }

        String strSchLength = entity.stuSchLength;
        if (!TextUtils.isEmpty(strSchLength)) {
            schoolLengthView.setEditTxt(strSchLength);
        } else {
            schoolLengthView.setEditTxt("");
        }
    }

    /**
     * These accessors return the current row text or the stored selection entities; the selection
     * getters return null until setSchInfo has run.
     */
    public String getSchLength(){
        return schoolLengthView.getInputTxt();
    }

    public LoanPSchProItemEntity getSchPro(){
        return proEntity;
    }

    public LoanPSchProItemEntity getSchCity(){
        return cityEntity;
    }

    public LoanPSchProItemEntity getSchArea(){
        return areaEntity;
    }

    public LoanPSchProItemEntity getSchSch(){
        return schEntity;
    }

    public String getSchMajor(){
        return majorView.getInputTxt();
    }

    public String getTimeInRoll(){
        return enrollYearView.getInputTxt();
    }

    /**
     * Registered on the school-name, enrollment-year and length rows. The source view is matched
     * by identity against each row's edit widget; any other view is ignored, and so are all clicks
     * while no listener is set.
     */
    @Override
    public void onClick(View view) {
        if(listener != null){
            if(view == enrollYearView.getEditTxt()){
                listener.onStuEnrollListener();
            } else if(view == schoolNameView.getEditTxt()){
                listener.onStuSchNameListener();
            } else if(view == schoolLengthView.getEditTxt()){
                listener.onStuSchLengthTxtChanged();
            }
        }
    }

    /**
     * Serves only the length row and reports every change, whether the text became empty or not,
     * unlike onTxtState, which skips empty income.
     */
    private TextStateListener txtStateListener = new TextStateListener() {
        @Override
        public void onTxtState(boolean isEmpty) {
            if(listener != null){
                listener.onStuSchLengthTxtChanged();
            }
        }
    };

    public void setSchLength(String schLength) {
        schoolLengthView.setEditTxt(schLength);
    }

    public void setTimeYearInRoll(String timeYearInRoll) {
        enrollYearView.setEditTxt(timeYearInRoll);
    }

    public void setSchMajor(String schMajor) {
        majorView.setEditTxt(schMajor);
    }

    /**
     * Stores all four selections, replacing earlier ones even with null, then builds two texts.
     * Name: schoolName if it is non-empty, otherwise the campus universityName followed by the
     * campus name; if both are empty the name row keeps its current text. Example: universityName
     * "A Univ" and campus name "East" give "A UnivEast". Address: the province areaName followed
     * by the city name with no separator, so "P" and "C" give "PC"; with neither set, the address
     * row becomes empty.
     */
    public void setSchInfo(LoanPSchProItemEntity schProItemEntity, LoanPSchProItemEntity schCityEntity,
                    LoanPSchProItemEntity schoolSchEntity, LoanPSchProItemEntity schoolAreaEntity,String schoolName){
        proEntity = schProItemEntity;
        cityEntity = schCityEntity;
        schEntity = schoolSchEntity;
        areaEntity = schoolAreaEntity;

        if(!TextUtils.isEmpty(schoolName)){
            schoolNameView.setEditTxt(schoolName);
        } else {
            String schStr = null;
            if(areaEntity != null){
                schStr = areaEntity.universityName;
                if(!TextUtils.isEmpty(areaEntity.name)){
                    schStr += areaEntity.name;
                }
            }
            if(!TextUtils.isEmpty(schStr)){
                schoolNameView.setEditTxt(schStr);
            }
        }

        String addr = "";
        if(proEntity != null && !TextUtils.isEmpty(proEntity.areaName)){
            addr += proEntity.areaName;
        }
        if(cityEntity != null && !TextUtils.isEmpty(cityEntity.name)){
            addr += cityEntity.name;
        }
        schoolAddrView.setEditTxt(addr);
    }

    /**
     * Only the income row uses this callback. Empty text is not reported, so clearing the row
     * sends nothing to onIncomeTxtChanged.
     */
    @Override
    public void onTxtState(boolean isEmpty) {
        if(!isEmpty){
            if(listener != null){
                String income = incomeView.getInputTxt();
                listener.onIncomeTxtChanged(income);
            }
        }
    }

    /**
     * Replaces both stored picture values and shows the bitmap. Passing a null picture entity
     * makes getVResult ask for the picture again.
     */
    @Override
    public void setStuIDCardInfo(Bitmap idCardBitmap, LoanPicEntity idCardPicEntity) {
        this.idCardPicEntity = idCardPicEntity;
        this.idCardBitmap = idCardBitmap;
        idCardImgView.updateBitmap(this.idCardBitmap);
    }

    /**
     * Fills the rows from the user record. The school selection is rebuilt only when the
     * university name is present: the province id goes into both id and areaId, and the school and
     * campus entities get an id and a name, so setSchInfo receives a non-empty name and writes it
     * directly. No areaName is assigned to the province and no name to the city, so the address
     * setSchInfo writes depends on those fields' initial values; a non-empty university_address
     * then replaces it.
     */
    public void setUserInfo(LoanPUserInfoEntity userEntity, boolean initFlag){
        this.initFlag = initFlag;
        if(userEntity != null){
            String schoolName = userEntity.university;
            if (!TextUtils.isEmpty(schoolName)) {
                LoanPSchProItemEntity proItemEntity = new LoanPSchProItemEntity();
                proItemEntity.id = userEntity.university_province;
                proItemEntity.areaId= userEntity.university_province;

                LoanPSchProItemEntity cityItemEntity = new LoanPSchProItemEntity();
                cityItemEntity.id = userEntity.university_city;

                LoanPSchProItemEntity schoolItemEntity = new LoanPSchProItemEntity();
                schoolItemEntity.id = userEntity.university_id;
                schoolItemEntity.name = userEntity.university;

                LoanPSchProItemEntity areaItemEntity = new LoanPSchProItemEntity();
                areaItemEntity.id = userEntity.university_campus_id;
                areaItemEntity.name = userEntity.university_campus;

                setSchInfo(proItemEntity, cityItemEntity, schoolItemEntity, areaItemEntity, schoolName);
            }

            // Address, phone and enrollment year are written only when present, so existing text
            // stays otherwise, whereas major and length are cleared and income falls back to 2000.
            String schoolAddr = userEntity.university_address;
            if (!TextUtils.isEmpty(schoolAddr)) {
                schoolAddrView.setEditTxt(schoolAddr);
            }

            String telNumber = userEntity.university_contact;
            if(!TextUtils.isEmpty(telNumber)){
                schoolTelView.setEditTxt(telNumber);
            }

            String enrollYear = userEntity.entrance_time;
            if(!TextUtils.isEmpty(enrollYear)){
                enrollYearView.setEditTxt(enrollYear);
            }

            String major = userEntity.major;
            if(!TextUtils.isEmpty(major)){
                majorView.setEditTxt(major);
            } else {
                majorView.setEditTxt("");
            }

            String schoolYear = userEntity.education_system;
            if(!TextUtils.isEmpty(schoolYear)){
                schoolLengthView.setEditTxt(schoolYear);
            } else {
                schoolLengthView.setEditTxt("");
            }

            String income = userEntity.monthly_income;
            if(!TextUtils.isEmpty(income)){
                incomeView.setEditTxt(income);
            } else {
                incomeView.setEditTxt("2000");
            }

            // A stored picture path is wrapped in a LoanPicEntity, so getVResult passes its
            // picture check without setStuIDCardInfo being called; the picture row loads the image
            // from that path.
            String stuidcard = userEntity.pic_education;
            if(!TextUtils.isEmpty(stuidcard)) {
                LoanPicEntity picEntity = new LoanPicEntity();
                picEntity.mNetPath = stuidcard;
                idCardPicEntity = picEntity;
                idCardImgView.setUrl(stuidcard);
            }
        }
    }

    /**
     * initFlag is only stored and handed back; this class makes no decision based on it.
     */
    public boolean getInitFlag(){
        return this.initFlag;
    }

    public void setInitFlag(boolean initFlag){
        this.initFlag = initFlag;
    }

    /**
     * Toggles the required mark on the six rows in itemViews, then on the picture row through
     * showStar(boolean) and on the income row through showStartV2 and hideStarV2.
     */
    @Override
    public void showStar(boolean show) {
        int cnt = itemViews.size();
        for(int i =0 ;i < cnt;i++){
            LoanItemView itemView = itemViews.get(i);
            if(show){
                itemView.showStar();
            } else {
                itemView.hideStar();
            }
        }

        if(show){
            idCardImgView.showStar(true);
            incomeView.showStartV2();
        } else {
            idCardImgView.showStar(false);
            incomeView.hideStarV2();
        }
    }
}
