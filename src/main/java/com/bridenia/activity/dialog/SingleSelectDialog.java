/*
 * Bottom-anchored dialog that lets the user pick one value from a single wheel and hands the
 * choice back through a DialogButtonListener. onCreate (run by show or create) builds the views,
 * so it must come before any setter that touches the wheel or title. The caller then picks a mode
 * code with updateType, which also sets the title, fills the wheel with the matching setInfo
 * method, and may preselect an entry with setSelectInfo. On OK, onClick reads the wheel position,
 * looks it up in the adapter tied to the current mode and passes the item to btnOk. Each setInfo
 * method replaces the wheel's adapter, so the last one called decides what the wheel shows.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.component.datepicker.adapter.BankTypeAdapter;
import com.bridenia.component.datepicker.adapter.LoanTypeAdapter;
import com.bridenia.component.datepicker.adapter.StringWheelAdapter;
import com.bridenia.component.datepicker.adapter.WorkStateAdapter;
import com.bridenia.component.datepicker.view.LoanWheelView;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.LoanPWorkStateEntity;
import com.bridenia.entity.LoanVTypeEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.util.DeviceInfo;

import java.util.List;

public class SingleSelectDialog extends Dialog implements View.OnClickListener{

    private final String TAG = "DialogSelectSingle";

    /**
     * Receives the OK and cancel callbacks; while it is null, onClick does nothing at all, not
     * even dismiss.
     */
    private DialogButtonListener listener;

    private TextView okButton;
    private TextView cancelButton;
    private LoanWheelView wheelView;
    private TextView titleText;

    /**
     * One adapter per kind of list; each stays null until its setInfo method runs, and onClick and
     * setSelectInfo read only the one that matches dialogType.
     */
    private WorkStateAdapter workStateAdapter;
    private LoanTypeAdapter loanTypeAdapter;
    private BankTypeAdapter bankTypeAdapter;
    private StringWheelAdapter degreeAdapter;
    private StringWheelAdapter workDescAdapter;
    private StringWheelAdapter posAdapter;
    private StringWheelAdapter relationAdapter;

    /**
     * Mode code set by updateType; at its default of 0 no case in onClick or setSelectInfo
     * matches, so OK sends nothing to the listener and only dismisses.
     */
    private int dialogType;
    /**
     * Passed as the second btnOk argument in modes 105 to 109; the other modes pass -1.
     */
    private int tag;

    public SingleSelectDialog(Context context){
        super(context);

        // The window exists once super returns, so gravity, animation and cancel rules are set
        // before onCreate builds the content.
        initWindow();
    }

    public SingleSelectDialog(Context context, int theme){
        super(context, theme);

        initWindow();
    }

    /**
     * Wraps a loan type in a new LoanVTypeEntity for the mode 100 callback; a null entity is
     * stored as is, giving a wrapper whose loanType is null.
     */
    private LoanVTypeEntity buildTypeEntity(LoanPLoanTypeEntity entity){
        LoanVTypeEntity typeEntity = new LoanVTypeEntity();
        typeEntity.loanType = entity;
        return typeEntity;
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.anim.loan_popwin_animation);
        // Back key and outside taps close the dialog without going through onClick, so the
        // listener gets no btnCancle call in those cases.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            // flag -1 is the default second argument to btnOk; modes 105 to 109 send tag instead.
            if(v == okButton){
                Object item = null;
                int flag = -1;
                switch (dialogType){
                    case 100:
                    /**
                     * 贷款类型选择
                     */
                    {
                        int currentIndex = wheelView.getCurrentItem();
                        LoanPLoanTypeEntity loanType = null;
                        if(loanTypeAdapter != null) {
                            loanType = loanTypeAdapter.getItemByPos(currentIndex);
                            item = loanType;
                        }

                       // The listener is called even when no loan type adapter was set, and then
                       // receives a wrapper holding null.
                       LoanVTypeEntity typeEntity = buildTypeEntity(loanType);

                       this.listener.btnOk(typeEntity, flag);

                    }
                    break;
                    case 101:
                    /**
                     * 银行类型选择
                     */
                    {
                        int currentIndex = wheelView.getCurrentItem();

                        if(bankTypeAdapter != null) {
                            // item stays null when the bank adapter was never set, and that null
                            // is still passed to btnOk.
                            item = bankTypeAdapter.getItemByPos(currentIndex);
                        }

                        this.listener.btnOk(item,-1);
                    }
                    break;
                    case 102:
                    /**
                     * 工作状态选择
                     */
                    {
                        int currentIndex = wheelView.getCurrentItem();

                        if(workStateAdapter != null) {
                            item = workStateAdapter.getItemByPos(currentIndex);
                        }

                        this.listener.btnOk(item,-1);
                    }
                    break;
                    case 103:
                    /**
                     * 学历选择
                     */
                    {
                        int index = -1;
                        String degress = "";
                        index = wheelView.getCurrentItem();
                        if(degreeAdapter != null) {
                            // The cast relies on the string adapter returning String items; with
                            // no adapter the listener gets the empty string.
                            degress = (String) degreeAdapter.getItemByPos(index);

                            this.listener.btnOk(degress, flag);
                        }else {

                            this.listener.btnOk(degress, flag);
                        }
                    }
                    break;



                    /**
                     * 信息选择
                     */
                    case 104:
                    {
                        int index = -1;
                        String workDesc = "";
                        index = wheelView.getCurrentItem();
                        if(workDescAdapter != null) {
                            workDesc = (String) workDescAdapter.getItemByPos(index);

                            this.listener.btnOk(workDesc, flag);
                        }else {

                            this.listener.btnOk(workDesc, flag);
                        }
                    }
                    break;
                    case 105:
                    // Modes 105 and 109 read relationAdapter, filled by setInfoRela, and send tag
                    // as the flag.
                    case 109:
                    {
                        int index = -1;
                        String relation = "";
                        index = wheelView.getCurrentItem();
                        if(relationAdapter != null) {
                            relation = (String) relationAdapter.getItemByPos(index);

                        }

                        this.listener.btnOk(relation, tag);
                    }
                    break;
                    case 107:
                    {
                        int index = -1;
                        String relation = "";
                        index = wheelView.getCurrentItem();
                        // Mode 107 alone reads posAdapter, filled by setInfoPos.
                        if(posAdapter != null) {
                            relation = (String) posAdapter.getItemByPos(index);

                        }

                        this.listener.btnOk(relation, tag);
                    }
                    break;


                    case 106:
                    // Modes 106 and 108 also read relationAdapter, so their list must also come
                    // through setInfoRela.
                    case 108:
                    {
                        int index = -1;
                        String relation = "";
                        index = wheelView.getCurrentItem();
                        if(relationAdapter != null) {
                            relation = (String) relationAdapter.getItemByPos(index);

                        }

                        this.listener.btnOk(relation, tag);
                    }
                    break;
                }

            }else if(v == cancelButton){

                this.listener.btnCancle();
            }
                // Runs after OK, cancel or any other view routed here, so every click closes the
                // dialog once a listener is set.
                dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通过LayoutInflater加载另一个布局
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's size comes only from the LayoutParams passed to
        // setContentView below.
        View view = inflater.inflate(R.layout.loan_single_select_dialog,null);

        // Views are looked up only here, so setters that use wheelView or titleText throw if
        // called before onCreate.
        okButton = (TextView) view.findViewById(R.id.text_ok);
        okButton.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.text_title);

        cancelButton = (TextView) view.findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(this);

        wheelView = (LoanWheelView) view.findViewById(R.id.wheel_first);
        wheelView.setDrawShadows(true);

        // Full screen width and the fixed date picker height make the wheel a bottom sheet
        // spanning the screen.
        int width = DeviceInfo.screenWidth;
        int height = (int) getContext().getResources().getDimension(R.dimen.loan_datepicker_height);

        setContentView(view, new ViewGroup.LayoutParams(width, height));

        Window dialogWindow=getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public void setBtnListener(DialogButtonListener listener){
        this.listener = listener;
    }

    /**
     * Each setInfo method builds a new adapter, stores it in its field and makes it the wheel's
     * adapter, replacing whatever the wheel showed before.
     */
    public void setInfoBankType(List<LoanPBankEntity> banks){
        this.bankTypeAdapter = new BankTypeAdapter(this.getContext(), banks);
        wheelView.setViewAdapter(bankTypeAdapter);
    }

    public void setInfoDegress(List<String> degresses){
        this.degreeAdapter = new StringWheelAdapter(this.getContext(), degresses);
        wheelView.setViewAdapter(degreeAdapter);
    }

    public void setInfoLoanType(List<LoanPLoanTypeEntity> loantypelist){
        this.loanTypeAdapter= new LoanTypeAdapter(this.getContext(), loantypelist);

        wheelView.setViewAdapter(loanTypeAdapter);
    }

    public void setInfoPos(List<String> poss){
        this.posAdapter = new StringWheelAdapter(this.getContext(), poss);
        wheelView.setViewAdapter(posAdapter);
    }

    public void setInfoRela(List<String> relas){
        // Also serves modes 106 and 108, which share relationAdapter with 105 and 109.
        StringWheelAdapter cityAdapter = new StringWheelAdapter(this.getContext(), relas);
        this.relationAdapter = cityAdapter;
        wheelView.setViewAdapter(cityAdapter);
    }

    public void setInfoWorkDes(List<String> wks){
        StringWheelAdapter cityAdapter = new StringWheelAdapter(this.getContext(), wks);
        this.workDescAdapter = cityAdapter;
        wheelView.setViewAdapter(cityAdapter);
    }

    public void setInfoWorkState(List<LoanPWorkStateEntity> wstates){
        this.workStateAdapter= new WorkStateAdapter(this.getContext(), wstates);

        wheelView.setViewAdapter(workStateAdapter);
    }

    /**
     * The mode is stored first, so later OK clicks and setSelectInfo use it even for a code with
     * no title; an unknown code leaves title empty and the title text unchanged.
     */
    public void updateType(int type){
        this.dialogType = type;
        String title = "";

        switch (type){
            case 100:
                title = this.getContext().getResources().getString(R.string.loan_first_dialog_loantype_title);
                break;
            case 101:
                title = this.getContext().getResources().getString(R.string.loan_second_dialog_banktype_title);
                break;
            case 102:
                title = this.getContext().getResources().getString(R.string.loan_second_dialog_workstate_title);
                break;
            case 103:
                title = this.getContext().getResources().getString(R.string.loan_second_dialog_degress_title);
                break;

            case 104:
                title = this.getContext().getResources().getString(R.string.loan_second_workType);
                break;
            case 109:
                title = this.getContext().getResources().getString(R.string.loan_second_work_desc_school_length_title);
                break;

            case 105:
                title = this.getContext().getResources().getString(R.string.loan_relationship);
                break;

            case 106:
                title = this.getContext().getResources().getString(R.string.loan_kezhancard_tips_house_status);
                break;
            case 108:
                title = this.getContext().getResources().getString(R.string.loan_kezhancard_tips_marital_status);
                break;
            case 107:
                title = this.getContext().getResources().getString(R.string.loan_kezhancard_tips_pos);
                break;
        }

        if(!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }

    /**
     * Maps value to a wheel index through the adapter of the current mode, so call it after
     * updateType and the matching setInfo method; otherwise itemIndex stays -1.
     */
    public void setSelectInfo(String value){
        int itemIndex = -1;
        switch (dialogType) {
            case 100:
                /**
                 * 贷款类型选择
                 */
                if (loanTypeAdapter != null) {
                    itemIndex = loanTypeAdapter.getIndexByInfo(value);
                }
                break;
            case 101:
                /**
                 * 银行类型选择
                 */
                if (bankTypeAdapter != null) {
                    itemIndex = bankTypeAdapter.getIndexByInfo(value);
                }
                break;
            case 102:
                /**
                 * 工作状态选择
                 */
                if (workStateAdapter != null) {
                    itemIndex = workStateAdapter.getIndexByInfo(value);
                }
                break;

            /**
             * 信息选择
             */
            case 103:
                if(degreeAdapter != null){
                    itemIndex = degreeAdapter.getIndexByInfo(value);
                }
                break;
            case 104:
                if(workDescAdapter != null){
                    itemIndex = workDescAdapter.getIndexByInfo(value);
                }
                break;
            case 106:
            case 108:
            case 105:
            case 109:
                if(relationAdapter != null){
                    itemIndex = relationAdapter.getIndexByInfo(value);

                }
                break;
            case 107:
                if(posAdapter != null){
                    itemIndex = posAdapter.getIndexByInfo(value);
                }
                break;
        }

        // Only indexes above 0 move the wheel: a result of 0, or the initial -1 when no adapter is
        // set, leaves the wheel at its current position.
        if(itemIndex > 0) {
            wheelView.setCurrentItem(itemIndex);
        }

    }

    /**
     * Sent as btnOk's second argument in modes 105 to 109.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }
}
