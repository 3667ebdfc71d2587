/*
 * Runs the second step of a loan application as a form of labeled input rows. The bank, work
 * state, work description, degree and ID expiry rows are filled through dialogs, and the rest by
 * typing. Clicking next checks the required rows in a fixed order, stores all entries as a
 * CLoanSecondEntity in DataController, shows a loading indicator and sends a check request for the
 * publicId read from the launching intent. Replies reach handleReceiveMsg, are matched against
 * pendingRequestIds and turned into messages for handleMessage, which shows a toast with the
 * outcome and, on success, opens the third step after 600 ms. A delayed fill message writes stored
 * entries back into the rows once the views exist, and a finish flag returned by the third step
 * makes this activity pass the result on and close.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.LoanDatePickerDialog;
import com.veldato.activity.dialog.LoanTypeDialog;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.LoanItemView;
import com.veldato.controller.DataController;
import com.veldato.controller.LoginController;
import com.veldato.controller.StatisticsController;
import com.veldato.entity.CLoanSecondEntity;
import com.veldato.entity.PLoanTypeEntity;
import com.veldato.entity.PWorkStateEntity;
import com.veldato.http.HttpManager;
import com.veldato.http.rsp.CheckLoanRsp;
import com.veldato.http.rsp.RspGetCode;
import com.veldato.http.rsp.RspLoanPreInfoEntity;
import com.veldato.store.LoanItemStore;
import com.veldato.util.Logger;
import com.veldato.util.Navigator;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class LoanSecondActivity extends BaseNormalActivity implements View.OnClickListener{
    /**
     * Message codes, each matched by one branch of handleMessage; they need only be distinct from
     * each other.
     */
    private final int msgCodeResult = 0x100;
    private final int msgMatchResult = 0x101;
    private final int msgLoanThird = 0x102;
    private final int msgFillForm = 0x103; // 后台恢复数据的情况

    /**
     * Request code for the third step, compared in onActivityResult. It shares 0x100 with
     * msgCodeResult without a clash, because request codes and message codes are compared in
     * separate places. resultFinishFlag is compared with the "key_result_flag" extra of the intent
     * that the third step returns.
     */
    private final int requestLoanThird = 0x100;
    private final int resultFinishFlag = 0x200;

    /**
     * publicId
     */
    private long publicId;

    /**
     * 银行Dialog
     */
    private LoanTypeDialog bankDialog;

    /**
     * 职业Dialog
     */
    private LoanTypeDialog workStateDialog;

    /**
     * 工作描述dialog
     */
    private LoanTypeDialog workDescDialog;

    /**
     * 学历
     */
    private LoanTypeDialog degreeDialog;
    /**
     * 日期
     */
    private LoanDatePickerDialog datePicker;

    private LoanItemView nameItem;
    private LoanItemView idItem; // 身份证
    /**
     * Rows declared without private are visible to other classes in this package, such as the
     * listener classes built in initViews with this activity as argument.
     */
    LoanItemView telItem;
    LoanItemView verifyItem;
    private LoanItemView wechatItem;
    private LoanItemView mailItem;
    private LoanItemView clazzItem;
    private LoanItemView bankCardItem;
    LoanItemView bankTypeItem;
    LoanItemView workStateItem;
    private LoanItemView cpNameItem;
    private LoanItemView cpTelItem;

    /**
     * 下一步
     */
    private Button nextButton;

    /**
     * Sequence numbers of requests still awaiting a reply. handleReceiveMsg acts on a reply only
     * if its seqNo is listed here, and removes it first, so each id yields at most one message and
     * replies with unknown ids are dropped. onClick adds the id of each check request.
     */
    List<Integer> pendingRequestIds = new ArrayList<Integer>();

    private LoanItemStore itemStore;

    LoanItemView dateItem; // 身份证有效期
    LoanItemView workTypeItem; // 工作描述
    LoanItemView degreeItem; //  学历

    private void loadPublicId(){
        Intent intent = getIntent();
        // Falls back to 0 when the launcher passed no "key_public" extra. The value keys the
        // pre-info lookups in the show methods, is sent as the check request argument and is
        // passed on to the third step.
        publicId = intent.getLongExtra("key_public", 0);
    }

    /**
     * 加载界面信息
     */
    private void initViews(Bundle savedInstanceState){
        // Each row is looked up and given its title and hint before any listener can fire, and the
        // listeners receive this activity so they can call back into the package-private show
        // methods.
        KeZhanHeaderView mKeZhanHeaderView = (KeZhanHeaderView) findViewById(R.id.header);
        mKeZhanHeaderView.setBtnClickListener(new LoanSecondHeaderListener(this));

        mKeZhanHeaderView.setTitle(getResources().getString(R.string.loan_title));

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        nameItem = (LoanItemView) findViewById(R.id.item_name);
        String title = getResources().getString(R.string.loan_second_name);
        nameItem.setTitle(title);
        String hint = getResources().getString(R.string.loan_second_name_hint);
        nameItem.setHint(hint);

        idItem = (LoanItemView) findViewById(R.id.item_ID);
        String title2 = getResources().getString(R.string.loan_second_id);
        idItem.setTitle(title2);
        String hint2 = getResources().getString(R.string.loan_second_id_hint);
        idItem.setHint(hint2);

        telItem = (LoanItemView) findViewById(R.id.item_tel);
        String title3 = getResources().getString(R.string.loan_second_tel);
        telItem.setTitle(title3);
        String hint3 = getResources().getString(R.string.loan_second_tel_hint);
        telItem.setHint(hint3);
        telItem.setInputTypeNumber(1);
        String loginTel = LoginController.getInstance().getLoginTel();
        // The login number is prefilled unless it is empty or "0"; both count as no number. For
        // example, a login tel of "0" leaves the row blank with its hint showing.
        if(!TextUtils.isEmpty(loginTel) && !loginTel.equals("0")){
            telItem.setEditTxt(loginTel);
        }

        verifyItem = (LoanItemView) findViewById(R.id.item_verify);
        String title4 = getResources().getString(R.string.loan_second_verify);
        verifyItem.setTitle(title4);
        String hint4 = getResources().getString(R.string.loan_second_verify_hint);
        verifyItem.setHint(hint4);
        verifyItem.setType(1);
        verifyItem.setInputTypeNumber(1);

        verifyItem.setBtnListener(new LoanSecondVerifyBtnListener(this));

        wechatItem = (LoanItemView) findViewById(R.id.item_wechat);
        String title5 = getResources().getString(R.string.loan_second_wechat);
        wechatItem.setTitle(title5);
        String hint5 = getResources().getString(R.string.loan_second_wechat_hint);
        wechatItem.setHint(hint5);

        mailItem = (LoanItemView) findViewById(R.id.item_mail);
        String title6 = getResources().getString(R.string.loan_second_mail);
        mailItem.setTitle(title6);
        String hint6 = getResources().getString(R.string.loan_second_mail_hint);
        mailItem.setHint(hint6);

        clazzItem = (LoanItemView) findViewById(R.id.item_clazz);
        String title7 = getResources().getString(R.string.loan_second_clazz);
        clazzItem.setTitle(title7);
        String hint7 = getResources().getString(R.string.loan_second_clazz_hint);
        clazzItem.setHint(hint7);

        bankCardItem = (LoanItemView) findViewById(R.id.item_bankid);
        String title8 = getResources().getString(R.string.loan_second_bankcard);
        bankCardItem.setTitle(title8);
        String hint8 = getResources().getString(R.string.loan_second_bankcard_hint);
        bankCardItem.setHint(hint8);
        bankCardItem.setInputTypeNumber(2);

        bankTypeItem = (LoanItemView) findViewById(R.id.item_banktype);
        String title9 = getResources().getString(R.string.loan_second_bank);
        bankTypeItem.setTitle(title9);
        String hint9 = getResources().getString(R.string.loan_second_bank_hint);
        bankTypeItem.setHint(hint9);
        // Non-editable rows with an arrow get text only through their selection dialogs or
        // fillForm, never by typing.
        bankTypeItem.setEditAble(false);
        bankTypeItem.showArrow();

        bankTypeItem.setEditTxtBtnListener(new LoanSecondBankTypeClickListener(this));

        workStateItem = (LoanItemView) findViewById(R.id.item_workstate);
        String title2_ = getResources().getString(R.string.loan_second_work_state);
        workStateItem.setTitle(title2_);
        // The work state row starts with a fixed text and no hint; onClick does not require it,
        // yet still copies it into the entity.
        workStateItem.setEditTxt("学生");
        workStateItem.showArrow();
        workStateItem.setEditAble(false);

        // Each selection row opens its dialog through a small listener class, which calls the
        // matching show method below.
        workStateItem.setEditTxtBtnListener(new LoanSecondWorkStateClickListener(this));

        cpNameItem = (LoanItemView) findViewById(R.id.item_cpname);
        String title10 = getResources().getString(R.string.loan_second_cp);
        cpNameItem.setTitle(title10);
        String hint10 = getResources().getString(R.string.loan_second_cp_hint);
        cpNameItem.setHint(hint10);

        cpTelItem = (LoanItemView) findViewById(R.id.item_cptel);
        String title11 = getResources().getString(R.string.loan_second_cp_tel);
        cpTelItem.setTitle(title11);
        String hint11 = getResources().getString(R.string.loan_second_cp_tel_hint);
        cpTelItem.setHint(hint11);
        cpTelItem.setInputTypeNumber(1);

        dateItem = (LoanItemView) findViewById(R.id.item_Date);
        String title12 = getResources().getString(R.string.loan_second_date);
        dateItem.setTitle(title12);
        String hint12 = getResources().getString(R.string.loan_second_date_hint);
        dateItem.setHint(hint12);
        dateItem.showArrow();
        dateItem.setEditAble(false);

        dateItem.setEditTxtBtnListener(new LoanSecondDateClickListener(this));

        workTypeItem = (LoanItemView) findViewById(R.id.item_worktype);
        String title13 = getResources().getString(R.string.loan_second_workType);
        workTypeItem.setTitle(title13);
        String hint13 = getResources().getString(R.string.loan_second_workType_hint);
        workTypeItem.setHint(hint13);
        workTypeItem.showArrow();
        workTypeItem.setEditAble(false);

        workTypeItem.setEditTxtBtnListener(new LoanSecondWorkTypeClickListener(this));

        degreeItem = (LoanItemView) findViewById(R.id.item_degree);
        String title14 = getResources().getString(R.string.loan_second_degree);
        degreeItem.setTitle(title14);
        String hint14 = getResources().getString(R.string.loan_second_degree_hint);
        degreeItem.setHint(hint14);
        degreeItem.showArrow();
        degreeItem.setEditAble(false);

        degreeItem.setEditTxtBtnListener(new LoanSecondDegreeClickListener(this));

        // Either way the form is refilled by a delayed msgFillForm message: 1200 ms after a
        // recreation from saved state, 600 ms after a fresh start. Because fillForm writes only
        // non-empty fields, the fill adds to what initViews has already set and does not clear it.
        if(savedInstanceState !=null){
            Message msg = Message.obtain();
            msg.what = msgFillForm;
            sendMsgDelayed(msg, 1200);
        }else{
            Message msg = Message.obtain();
            msg.what = msgFillForm;
            sendMsgDelayed(msg, 600);
        }
    }

    /**
     * Only non-empty entity fields are written, so an empty field keeps the current text, such as
     * the prefilled login tel. An empty workState keeps the text set in initViews.
     */
    private void fillForm(CLoanSecondEntity entity){
        // 找到任何一个可以记住的变量，将其恢复，这里都做
        String nameStr = entity.name;
        if(!TextUtils.isEmpty(nameStr)){
            nameItem.setEditTxt(nameStr);
        }

        String idStr = entity.id;
        if(!TextUtils.isEmpty(idStr)){
            idItem.setEditTxt(idStr);
        }

        String telStr = entity.tel;
        if(!TextUtils.isEmpty(telStr)){
            // A non-empty stored tel replaces the login number that initViews prefilled.
            telItem.setEditTxt(telStr);
        }

        String codeStr = entity.verfyCode;
        if(!TextUtils.isEmpty(codeStr)){
            verifyItem.setEditTxt(codeStr);
        }

        String wechatStr = entity.wechat;
        if(!TextUtils.isEmpty(wechatStr)){
            wechatItem.setEditTxt(wechatStr);
        }

        String emailStr = entity.email;
        if(!TextUtils.isEmpty(emailStr)){
            mailItem.setEditTxt(emailStr);
        }

        String clazzStr = entity.clazz;
        if(!TextUtils.isEmpty(clazzStr)){
            clazzItem.setEditTxt(clazzStr);
        }

        String bankCardStr = entity.bankCard;
        if(!TextUtils.isEmpty(bankCardStr)){
            bankCardItem.setEditTxt(bankCardStr);
        }

        String bankType = entity.bankType;
        if(!TextUtils.isEmpty(bankType)){
            bankTypeItem.setEditTxt(bankType);
        }

        String workState = entity.workState;
        if(!TextUtils.isEmpty(workState)){
            workStateItem.setEditTxt(workState);
        }

        String cpNameStr = entity.cpName;
        if(!TextUtils.isEmpty(cpNameStr)){
            cpNameItem.setEditTxt(cpNameStr);
        }

        String cpTeltr = entity.cpTel;
        if(!TextUtils.isEmpty(cpTeltr)){
            cpTelItem.setEditTxt(cpTeltr);
        }

        String dateStr = entity.idcard_expire;
        if(!TextUtils.isEmpty(dateStr)){
            dateItem.setEditTxt(dateStr);
        }

        String work_desc = entity.work_desc;
        if(!TextUtils.isEmpty(work_desc)){
            workTypeItem.setEditTxt(work_desc);
        }

        String degree = entity.degree;
        if(!TextUtils.isEmpty(degree)){
            degreeItem.setEditTxt(degree);
        }
    }

    /**
     * 展示 学位 对话框
     */
    final void showDegreeDialog(){
        // Closing the previous instance first keeps at most one degree dialog in the field. If the
        // pre-info for publicId is missing or has no degrees, nothing opens and, unlike the bank
        // and work description dialogs, no toast is shown.
        dismissDegreeDialog();
        RspLoanPreInfoEntity mRspLoanPreInfoEntity = DataController.getInstance().getLoanInfoById(publicId);
        if(mRspLoanPreInfoEntity != null && mRspLoanPreInfoEntity.mEntity != null
                && mRspLoanPreInfoEntity.mEntity.degree != null && mRspLoanPreInfoEntity.mEntity.degree.size() > 0){
            degreeDialog = new LoanTypeDialog(this,R.style.MyDialogBg);
            degreeDialog.show();
            // Each dialog is given its own updateType value: 101 for bank, 102 for work state, 103
            // for degree and 104 for work description.
            degreeDialog.updateType(103);

            degreeDialog.setInfoDegress(mRspLoanPreInfoEntity.mEntity.degree);

            degreeDialog.setBtnListener(new LoanSecondDegreeDialogListener(this));
        }
    }

    private void dismissDegreeDialog(){
        if(degreeDialog != null){
            degreeDialog.dismiss();
            degreeDialog = null;
        }
    }

    /**
     * 展示职业选择
     */
    final void showWorkStateDialog(){
        // The options come from PWorkStateEntity.buildList rather than from the server pre-info,
        // so this dialog opens even when DataController holds nothing for publicId.
        hideLoading();

        workStateDialog = new LoanTypeDialog(this,R.style.MyDialogBg);
        workStateDialog.show();
        workStateDialog.updateType(102);

        workStateDialog.setBtnListener(new LoanSecondWorkStateDialogListener(this));
        // The list is set after setBtnListener, as the degree and work description dialogs also
        // do; the bank dialog sets its list first.
        List<PWorkStateEntity> list = PWorkStateEntity.buildList();
        workStateDialog.setInfoWorkState(list);
    }

    private void dismissWorkStateDialog(){
        if(workStateDialog != null){
            workStateDialog.dismiss();
            workStateDialog = null;
        }
    }

    /**
     * 展示 银行信息选择
     */
    final void showBankDialog(){
        dismissBankDialog();
        // Bank options come from the pre-info that DataController holds for publicId. A null
        // entry, a null entity, a null list or an empty list each shows the load-error toast
        // instead of a dialog.
        RspLoanPreInfoEntity mRspLoanPreInfoEntity = DataController.getInstance().getLoanInfoById(publicId);
        if(mRspLoanPreInfoEntity != null && mRspLoanPreInfoEntity.mEntity != null
                && mRspLoanPreInfoEntity.mEntity.banks != null && mRspLoanPreInfoEntity.mEntity.banks.size() > 0){
            bankDialog = new LoanTypeDialog(this,R.style.MyDialogBg);
            bankDialog.show();
            bankDialog.updateType(101);
            bankDialog.setInfoBankType(mRspLoanPreInfoEntity.mEntity.banks);
            bankDialog.setBtnListener(new LoanSecondBankDialogListener(this));
        }else{
            String tip = getResources().getString(R.string.loan_second_load_bank_error);
            showToast(tip);
        }
    }

    private void dismissBankDialog(){
        if(bankDialog != null){
            bankDialog.dismiss();
            bankDialog = null;
        }
    }

    /**
     * 时间选择
     */
    final void showDatePicker(){
        // A fresh picker is created on each call after the old one is closed, so a second tap
        // never stacks two pickers.
        dismissDatePicker();
        datePicker = new LoanDatePickerDialog(this, R.style.MyDialogBg);
        datePicker.show();
        datePicker.updateType(1);
        datePicker.setIDatePickerListener(new LoanSecondDatePickerListener(this));
    }

    private void dismissDatePicker(){
        if(datePicker != null){
            datePicker.dismiss();
            datePicker = null;
        }
    }

    /**
     * 展示工作描述
     */
    final void showWorkDescDialog(){
        dismissWorkDescDialog();
        // Work descriptions are a list of plain strings in the pre-info; the dialog receives that
        // list directly through setInfoWorkDes.
        RspLoanPreInfoEntity mRspLoanPreInfoEntity = DataController.getInstance().getLoanInfoById(publicId);
        if(mRspLoanPreInfoEntity != null && mRspLoanPreInfoEntity.mEntity != null
                && mRspLoanPreInfoEntity.mEntity.workDesc != null && mRspLoanPreInfoEntity.mEntity.workDesc.size() > 0){
            workDescDialog = new LoanTypeDialog(this,R.style.MyDialogBg);
            workDescDialog.show();
            workDescDialog.updateType(104);

            List<PLoanTypeEntity> datas = new ArrayList<>();
            for(int i=0; i< mRspLoanPreInfoEntity.mEntity.workDesc.size(); ++i){
                String desc = mRspLoanPreInfoEntity.mEntity.workDesc.get(i);
                PLoanTypeEntity temp = new PLoanTypeEntity();
                temp.name = desc;
                datas.add(temp);
            }

            workDescDialog.setInfoWorkDes(mRspLoanPreInfoEntity.mEntity.workDesc);

            workDescDialog.setBtnListener(new LoanSecondWorkDescDialogListener(this));
        }else{
            String tip = getResources().getString(R.string.loan_second_load_bank_error);
            showToast(tip);
        }
    }

    private void dismissWorkDescDialog(){
        if(workDescDialog != null){
            workDescDialog.dismiss();
            workDescDialog = null;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // A null reply counts as a failure just like isSucc false. On failure, reSetTimer is
        // called on the verify row before the error toast is shown.
        if(msg.what == msgCodeResult){
            hideLoading();
            RspGetCode rspCode = (RspGetCode) msg.obj;
            if(rspCode != null && rspCode.isSucc == true){
                String succStr = getResources().getString(R.string.loan_code_succ);
                showToast(succStr);
            }else{
                verifyItem.reSetTimer();
                String errStr = getResources().getString(R.string.loan_code_fail);
                showToast(errStr);
            }
        }else if(msg.what == msgMatchResult){
            hideLoading();
            CheckLoanRsp rspCode = (CheckLoanRsp) msg.obj;
            // On success the third step opens only when the delayed msgLoanThird message arrives,
            // 600 ms after the success toast.
            if(rspCode != null && rspCode.isSucc == true){
                String succStr = getResources().getString(R.string.loan_match_succ);
                showToast(succStr);

                Message m = Message.obtain();
                m.what = msgLoanThird;
                sendMsgDelayed(m, 600);

            }else{
                String errStr = getResources().getString(R.string.loan_match_err);
                // Any non-empty server message is shown in place of the generic error text. For
                // example, a reply with isSucc false and an empty msg shows loan_match_err.
                if(rspCode != null && !TextUtils.isEmpty(rspCode.msg)){
                    showToast(rspCode.msg,true);
                }else{
                    showToast(errStr,true);
                }
            }
        }else if(msg.what == msgLoanThird){
            Navigator.startLoanThirdActivity(this, publicId, requestLoanThird);
        }else if(msg.what == msgFillForm){
            // Only an entity held by DataController is restored; onClick stores one there before
            // each check request. When none exists, the rows keep the values set in initViews.
            if(DataController.getInstance().getCLoanSecondEntity() != null){
                fillForm(DataController.getInstance().getCLoanSecondEntity());
            }
        }
    }

    public String getInputStr(int id){
        return itemStore.getItemByType(id).content;
    }

    @Override
    public void handleReceiveMsg(int uri, int seqNo, Object obj) {
        // 204: 验证码返回, 227: 第二步校验返回
        if(uri == 204){
            if(pendingRequestIds.contains(seqNo)){
                pendingRequestIds.remove(Integer.valueOf(seqNo));
                // If obj is not of the expected type, the id has already been removed and no
                // message is sent for that reply.
                if(obj instanceof RspGetCode){
                    RspGetCode rspCode = (RspGetCode) obj;
                    Message msg = Message.obtain();
                    msg.what = msgCodeResult;
                    msg.obj = rspCode;
                    sendMsg(msg);
                }
            }
        }else if(uri == 227){
            if(pendingRequestIds.contains(seqNo)){
                pendingRequestIds.remove(Integer.valueOf(seqNo));
                if(obj instanceof CheckLoanRsp){
                    CheckLoanRsp rspData = (CheckLoanRsp) obj;
                    Message msg = Message.obtain();
                    msg.what = msgMatchResult;
                    msg.obj = rspData;
                    sendMsg(msg);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on only when the request code matches and the returned intent
        // carries the 0x200 flag. A null intent or a missing flag (read as 0) leaves this activity
        // open on the form.
        if(requestCode == requestLoanThird){
            if(data != null){
                int flag = data.getIntExtra("key_result_flag",0);
                if(flag == resultFinishFlag){
                    // The third step's result code and intent are passed on unchanged, so this
                    // activity's caller receives exactly what the third step returned.
                    setResult(resultCode, data);
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are checked in this order: name, id, tel, mail, class, bank card, bank type,
        // company name, company tel, verify code, work type, date and degree. The first empty row
        // stops the click with its own toast, so only one error is shown at a time. The wechat and
        // work state rows are not checked and may be stored empty.
        if(v == nextButton){
            if(TextUtils.isEmpty(nameItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_name_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(idItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_ID_card_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(telItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_tel_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(mailItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_email_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(clazzItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_class_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(bankCardItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_bank_card_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(bankTypeItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_bak_card);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(cpNameItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_work_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(cpTelItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_work_tel_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(verifyItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_code_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(workTypeItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_workType_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(dateItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_date_err);
                showToast(errStr, true);
                return;
            }

            if(TextUtils.isEmpty(degreeItem.getInputTxt())){
                String errStr = getResources().getString(R.string.loan_degree_err);
                showToast(errStr, true);
                return;
            }

            // Every row is copied into the entity, including the unchecked ones, and the entity is
            // stored before the request is sent. A later msgFillForm can therefore restore the
            // whole form even if the check fails.
            CLoanSecondEntity entity = new CLoanSecondEntity();
            entity.name = nameItem.getInputTxt();
            entity.id = idItem.getInputTxt();
            entity.tel = telItem.getInputTxt();
            entity.verfyCode = verifyItem.getInputTxt();
            entity.wechat = wechatItem.getInputTxt();
            entity.email = mailItem.getInputTxt();
            entity.bankCard = bankCardItem.getInputTxt();
            entity.cpName = cpNameItem.getInputTxt();
            entity.cpTel = cpTelItem.getInputTxt();
            entity.clazz = clazzItem.getInputTxt();
            entity.bankType = bankTypeItem.getInputTxt();
            entity.workState = workStateItem.getInputTxt();
            entity.work_desc = workTypeItem.getInputTxt();
            entity.idcard_expire = dateItem.getInputTxt();
            entity.degree = degreeItem.getInputTxt();
            DataController.getInstance().setCLoanSecondEntity(entity);

            String tip = getResources().getString(R.string.loan_first_loading_check);
            showLoading(tip);
            // publicId is sent as decimal text (for example 0 becomes "0"). The returned sequence
            // number is recorded so that handleReceiveMsg accepts the matching 227 reply.
            int r = HttpManager.getInstance().reqLoanCheckSecond(publicId+"");
            pendingRequestIds.add(r);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every row with
        // findViewById. loadPublicId also runs first, so the dialogs and the request use the
        // intent value and not the 0 default.
        setContentView(R.layout.activity_loan_second_step_layout);

        loadPublicId();

        initViews(savedInstanceState);

        // Only these two uris reach handleReceiveMsg: 204 for code replies and 227 for check
        // replies.
        registerReceiveUri(204);
        registerReceiveUri(227);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each dismiss helper does nothing when its field is null, so calling it here is harmless
        // when no dialog was opened.
        dismissBankDialog();
        dismissWorkStateDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the third step, so each return is
        // reported as another page show.
        StatisticsController.getInstance().onPageShow((byte) 14);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stored marker is not read back in this class; initViews only checks that
        // savedInstanceState is non-null, and that choice selects the 1200 ms fill delay.
        outState.putString("okay", "okay");
        if(Logger.isDebugable()){
            Logger.debug(TAG, "[onSaveInstanceState] save okay");
        }
    }
}
