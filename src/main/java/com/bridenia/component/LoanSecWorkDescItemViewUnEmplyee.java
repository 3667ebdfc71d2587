/*
 * Builds the unemployed version of the work-description form section: a monthly income row, a
 * contact phone row and a student-ID-card picture row. Income changes and picture taps are
 * reported to a LoanSecWorkDescItemView.Listener. setInfoV, setInfo and setUserInfo fill the rows
 * from three entity shapes, and getVResult reads them back, requiring income and phone but
 * treating the picture as optional. The picture entity is shared by setStuIDCardInfo, setUserInfo
 * and getVResult.
 */
package com.bridenia.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dalbevio.R;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVResultEntity;
import com.bridenia.entity.LoanVResultUnEmployeeEntity;
import com.bridenia.filter.InputFilterUtils;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.IdCardViewCallback;
import com.bridenia.listener.TextStateListener;

public class LoanSecWorkDescItemViewUnEmplyee extends RelativeLayout implements TextStateListener, IdCardViewCallback {


    private LoanItemView incomeView;
    private LoanItemView schoolTelView;
    private LoanApplyImgItemView idCardImgView;
    /**
     * Checked for null in each callback, so events raised before setIListener is called are
     * dropped.
     */
    private LoanSecWorkDescItemView.Listener listener;
    private Bitmap idCardBitmap;
    /**
     * getVResult copies only this entity's mNetPath; the bitmap is used only for display.
     */
    private LoanPicEntity idCardPicEntity;

    /**
     * Only stored and returned through setLatestVersion and getLatestVersion; nothing in this
     * class reads it otherwise.
     */
    private boolean latestVersion;

    public LoanSecWorkDescItemViewUnEmplyee(Context context) {
        super(context);
        initView();
    }

    public LoanSecWorkDescItemViewUnEmplyee(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this RelativeLayout and configures the rows. The casts assume the
     * layout ids hold LoanItemView and LoanApplyImgItemView.
     */
    private void initView(){
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loan_sec_workdesc_unemployee_itemview_layout, this, true);

        incomeView = (LoanItemView) findViewById(R.id.second_unemployee_income);
        schoolTelView = (LoanItemView) findViewById(R.id.second_unemployee_school_tel);
        idCardImgView = (LoanApplyImgItemView) findViewById(R.id.second_unemployee_stuidcard);
        idCardImgView.updateType(8);

        String income = getResources().getString(R.string.loan_degree_title_income);
        incomeView.setTitle(income);
        String incomeHint  = getResources().getString(R.string.loan_degree_hint_income);
        incomeView.setHint(incomeHint);
        incomeView.setType(5);
        String incomeTail = getResources().getString(R.string.loan_yuan);
        incomeView.setTxtTail(incomeTail);
        incomeView.setInputTypeNumber(1);
        incomeView.setMaxCntInput(7);
        incomeView.setLeftTxtWidthType(3);
        // The 2000 default is written before the change listener is attached on the next line, so
        // setting it does not go through onTxtState.
        incomeView.setEditTxt("2000");
        incomeView.setITxtChangeListener(this);

        String schoolTel = getResources().getString(R.string.loan_second_umployee_schtel);
        schoolTelView.setTitle(schoolTel);
        String schoolTelHint  = getResources().getString(R.string.loan_second_umployee_schtel_hint);
        schoolTelView.setHint(schoolTelHint);
        // The contact phone row uses the shared telephone-number input filter, as the student form
        // does.
        schoolTelView.setEditFilter(InputFilterUtils.telNumber());
        schoolTelView.setLeftTxtWidthType(3);

        // A picture tap sends 3 to onStuIDCardPicClick, whereas the student form sends 2; the
        // chosen picture comes back through setStuIDCardInfo.
        idCardImgView.setIItemListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object obj, int state) {
                if(listener != null)
                    listener.onStuIDCardPicClick(3);
            }
        });
    }

    /**
     * Reports non-empty income text to onIncomeTxtChanged; clearing the row sends nothing.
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

    @Override
    public void setIListener(LoanSecWorkDescItemView.Listener l) {
        listener = l;
    }

    /**
     * After this, getVResult stops with the income hint until a value is entered.
     */
    public void clearIncomeTxt(){
        incomeView.setEditTxt("");
    }

    /**
     * Checks income, then phone; the first empty one sets tips to its hint and returns with
     * neither isSucc nor mEntityUnEmployee set. The picture path is copied only when a picture
     * entity with a non-empty mNetPath exists, and a missing picture does not block success.
     * Example: income 2000, a phone filled in and no picture give isSucc true with mStrStuIDCard
     * left unset.
     */
    public LoanVResultEntity getVResult() {
        LoanVResultEntity entity = new LoanVResultEntity();
        LoanVResultUnEmployeeEntity loanEntity = new LoanVResultUnEmployeeEntity();
        String income = incomeView.getInputTxt();
        if(TextUtils.isEmpty(income)){
            entity.tips = getResources().getString(R.string.loan_degree_hint_income);
            return entity;
        }
        loanEntity.mStrIncome = income;

        String schoolTel = schoolTelView.getInputTxt();
        if(TextUtils.isEmpty(schoolTel)){
            entity.tips = getResources().getString(R.string.loan_second_umployee_schtel_hint);
            return entity;
        }
        loanEntity.train_contact = schoolTel;

        if(idCardPicEntity != null && !TextUtils.isEmpty(idCardPicEntity.mNetPath)){
            loanEntity.mStrStuIDCard = idCardPicEntity.mNetPath;
        }

        entity.isSucc = true;
        entity.mEntityUnEmployee = loanEntity;

        return entity;
    }

    /**
     * Restores income and phone from an earlier result, clearing a row whose saved value is empty;
     * unlike setInfo and setUserInfo, an empty income stays empty instead of returning to 2000.
     * Does nothing when mEntityUnEmployee is null, and does not touch the picture.
     */
    public void setInfoV(LoanVResultEntity entity){
        LoanVResultUnEmployeeEntity loanEntity = entity.mEntityUnEmployee;
        if(loanEntity != null){
            String income = loanEntity.mStrIncome;
            if(!TextUtils.isEmpty(income)){
                incomeView.setEditTxt(income);
            } else {
                incomeView.setEditTxt("");
            }

            String schoolTel = loanEntity.train_contact;
            if(!TextUtils.isEmpty(schoolTel)){
                schoolTelView.setEditTxt(schoolTel);
            } else {
                schoolTelView.setEditTxt("");
            }
        }
    }

    /**
     * An empty train_contact clears the phone row and an empty income falls back to 2000; the
     * picture is left as it is.
     */
    public void setInfo(LoanCLoanSecondEntity entity){
        String schoolTel = entity.train_contact;
        if(!TextUtils.isEmpty(schoolTel)){
            schoolTelView.setEditTxt(schoolTel);
        } else {
            schoolTelView.setEditTxt("");
        }

        String income = entity.monthly_income;
        if(!TextUtils.isEmpty(income)){
            incomeView.setEditTxt(income);
        } else {
            incomeView.setEditTxt("2000");
        }
    }

    /**
     * Replaces both stored picture values and shows the bitmap; a null entity makes getVResult
     * leave the picture path unset.
     */
    @Override
    public void setStuIDCardInfo(Bitmap idCardBitmap, LoanPicEntity idCardPicEntity) {
        this.idCardBitmap = idCardBitmap;
        this.idCardPicEntity = idCardPicEntity;
        idCardImgView.updateBitmap(this.idCardBitmap);
    }


    /**
     * Income falls back to 2000, while the phone row keeps its current text when train_contact is
     * empty. A picture path is wrapped in a LoanPicEntity, so getVResult copies it into
     * mStrStuIDCard, and the picture row loads the image from that path.
     */
    public void setUserInfo(LoanPUserInfoEntity userEntity){
        String income = userEntity.monthly_income;
        if(!TextUtils.isEmpty(income)){
            incomeView.setEditTxt(income);
        } else {
            incomeView.setEditTxt("2000");
        }

        String trainContact = userEntity.train_contact;
        if(!TextUtils.isEmpty(trainContact)){
            schoolTelView.setEditTxt(trainContact);
        }

        String stuidcard = userEntity.pic_education;
        if(!TextUtils.isEmpty(stuidcard)) {
            LoanPicEntity picEntity = new LoanPicEntity();
            picEntity.mNetPath = stuidcard;
            idCardPicEntity = picEntity;
            idCardImgView.setUrl(stuidcard);
        }
    }

    /**
     * Toggles the required mark on the phone and income rows only; the picture row's star is not
     * changed here, which matches getVResult treating the picture as optional.
     */
    @Override
    public void showStar(boolean show) {
        if(show){
            schoolTelView.showStar();
            incomeView.showStartV2();
        } else {
            schoolTelView.hideStar();
            incomeView.hideStarV2();
        }
    }

    public void setLatestVersion(boolean latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean getLatestVersion(){
        return this.latestVersion;
    }
}
