/*
 * Collects two contacts for a loan application, each with a name, mobile number and relation, in
 * two form lists. It validates them, sends them to the server and moves to the next step on
 * success. onCreate reads the loan id, builds the forms, registers for response type 227 and posts
 * delayed messages: one gives the first relation a default, and a later one restores saved
 * contacts from DataController. onClick checks the six fields in order, saves the values, issues
 * the request and remembers its id; handleReceiveMsg forwards the matching response to
 * handleMessage, which reports a failure or, after a short delay, opens the next step. When that
 * step returns the close-all flag, this page passes the result back and finishes.
 */
package com.veldato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.LoanTypeDialog;
import com.veldato.adapter.FormItemAdapter;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.DataController;
import com.veldato.controller.StatisticsController;
import com.veldato.entity.CLoanThirdEntity;
import com.veldato.entity.FormItem;
import com.veldato.http.HttpManager;
import com.veldato.http.rsp.CheckLoanRsp;
import com.veldato.http.rsp.RspLoanPreInfoEntity;
import com.veldato.util.Logger;
import com.veldato.util.Navigator;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分期项目 -- 第三步-补充详细联系人信息
 */
public class LoanThirdActivity extends BaseNormalActivity implements View.OnClickListener {

    // message ========================================================
    private final int msgCheckSuccess = 0x100;

    /**
     * Posted 600 ms after a successful check; handleMessage then opens the next step.
     */
    private final int msgGoNext = 0x101;

    /**
     * initViews posts this as the literal 0x102 after 200 ms to give the first relation a default,
     * ahead of the data restore so saved values can overwrite it.
     */
    private final int msgPrefillRelation = 0x102;

    /**
     * Equal to 0x103; onCreate posts it to copy saved contacts from DataController into the forms.
     */
    private final int msgLoadData = 259;

    /**
     * Request code for starting the next step; onActivityResult compares against the literal 256,
     * which is the same value.
     */
    private final int msgCheckResultCode = 0x100;
    /** 关闭 所有页面 */
    private final int resultCodeFinish = 0x200;

    private Button nextButton;

    /**
     * Loan id from the intent extra "key_public", 0 when absent; it is sent with the check
     * request, passed to the next step and used to look up server relation options.
     */
    private long loanId;

    /**
     * At most one relation dialog is kept; dismissDialog closes it and clears the reference before
     * a new one is made and on destroy.
     */
    private LoanTypeDialog relationDialog;

    /**
     * Ids of requests issued by onClick whose responses are still awaited; responses carrying any
     * other id are ignored.
     */
    private List<Integer> pendingRequests = new ArrayList();
    private ListView basicListView;
    /**
     * Adapter for the first contact, holding items of types 1 (name), 2 (mobile) and 3 (relation).
     */
    FormItemAdapter firstAdapter;


    /**
     * Relation choices offered for the first contact when the server supplies none; filled once in
     * initData.
     */
    private final List<String> relationOptions = new ArrayList<String>();

    /**
     * Looks up an item by type and returns its text; onClick calls this only after that type has
     * passed isItemFilled.
     */
    private String getItemText(FormItemAdapter adapter, int type)
    {
        FormItem item = adapter.getItemByType(type);
        return item.content;
    }

    /**
     * Builds both three-row forms. Items are later found by type through the adapter that holds
     * them, so types 1 to 3 must stay in firstAdapter and 4 to 6 in secondAdapter.
     */
    private void initViews(){
        KeZhanHeaderView headerView = (KeZhanHeaderView)findViewById(R.id.header);
        headerView.setTitle(getResources().getString(R.string.loan_title));
        headerView.setBtnClickListener(new LoanThirdBackListener(this));

        this.nextButton = (Button)findViewById(R.id.btn_next);
        this.nextButton.setOnClickListener(this);
        this.basicListView = ((ListView)findViewById(R.id.listview1));
        List<FormItem> firstItems = new ArrayList<FormItem>();

        FormItem firstNameItem = new FormItem();
        firstNameItem.title = "姓名";
        firstNameItem.hint = "填写姓名";
        firstNameItem.type = 1;
        firstItems.add(firstNameItem);
        FormItem firstTelItem = new FormItem();
        firstTelItem.title = "手机";
        firstTelItem.hint = "填写手机号码";
        firstTelItem.inputType = 1;
        firstTelItem.type = 2;

        firstItems.add(firstTelItem);
		FormItem firstRelaItem = new FormItem();
		firstRelaItem.title = "关系";
		firstRelaItem.hint = "选择关系";
		// The relation row is chosen from a list rather than typed, so it is selectable but not
		// editable and its click listener opens the chooser.
		firstRelaItem.selectable = true;
        firstRelaItem.editable = false;
        firstRelaItem.type = 3;


        firstRelaItem.clickListener = new FirstRelationClickListener(this);

        firstItems.add(firstRelaItem);
        this.firstAdapter = new FormItemAdapter(firstItems);
        this.basicListView.setAdapter(this.firstAdapter);
        this.contactListView = ((ListView)findViewById(R.id.listview2));
        List<FormItem> secondItems = new ArrayList<FormItem>();

        FormItem secondNameItem = new FormItem();
        secondNameItem.title = "姓名";
        secondNameItem.hint = "填写姓名";
        secondNameItem.type = 4;
        secondItems.add(secondNameItem);
        FormItem secondTelItem = new FormItem();
        secondTelItem.title = "手机";
        secondTelItem.hint = "填写手机号码";
        secondTelItem.type = 5;
        secondTelItem.inputType = 1;
        secondItems.add(secondTelItem);
		FormItem secondRelaItem = new FormItem();
		secondRelaItem.title = "关系";
		secondRelaItem.hint = "选择关系";
		secondRelaItem.selectable = true;
        secondRelaItem.editable = false;
        secondRelaItem.type = 6;

		secondRelaItem.clickListener = new SecondRelationClickListener(this);

        secondItems.add(secondRelaItem);
        this.secondAdapter = new FormItemAdapter(secondItems);
        this.contactListView.setAdapter(this.secondAdapter);

        // Posts the relation default after 200 ms, earlier than onCreate's restore at 600 or 1200
        // ms.
        Message message = Message.obtain();
        message.what = 0x102;
        sendMessageDelayed(message, 200L);
    }

    /**
     * List and adapter for the second contact, holding types 4 (name), 5 (mobile) and 6
     * (relation).
     */
    private ListView contactListView;
    FormItemAdapter secondAdapter;

    /**
     * 填充 分期详情
     */
    private void fillLoanInfo(CLoanThirdEntity entity){

        // Each field is copied only when non-empty, so an empty saved value keeps what the row
        // already shows; for example, an empty rela1 leaves the 父母 default in place. A missing
        // item is skipped, and the adapter is refreshed after each change.
        String name1 = entity.name1;

        if ((!TextUtils.isEmpty(name1)))
        {
            FormItemAdapter adapter1 = this.firstAdapter;
            FormItem item1 = adapter1.getItemByType(1);
            if (item1 != null)
                item1.content = name1;
            this.firstAdapter.notifyDataSetChanged();
        }

        String tel1 = entity.tel1;

        if ((!TextUtils.isEmpty(tel1)))
        {
            FormItemAdapter adapter2 = this.firstAdapter;
            FormItem item2 = adapter2.getItemByType(2);
            if (item2 != null)
                item2.content = tel1;
            this.firstAdapter.notifyDataSetChanged();
        }

        String rela1 = entity.rela1;

        if ((!TextUtils.isEmpty(rela1)))
        {
            FormItemAdapter adapter3 = this.firstAdapter;
            FormItem item3 = adapter3.getItemByType(3);
            if (item3 != null)
                item3.content = rela1;
            this.firstAdapter.notifyDataSetChanged();
        }

        String name2 = entity.name2;

        if ((!TextUtils.isEmpty(name2)))
        {
            FormItemAdapter adapter4 = this.secondAdapter;
            FormItem item4 = adapter4.getItemByType(4);
            if (item4 != null)
                item4.content = name2;
            this.secondAdapter.notifyDataSetChanged();
        }

        String tel2 = entity.tel2;

        if ((!TextUtils.isEmpty(tel2)))
        {
            FormItemAdapter adapter5 = this.secondAdapter;
            FormItem item5 = adapter5.getItemByType(5);
            if (item5 != null)
                item5.content = tel2;
            this.secondAdapter.notifyDataSetChanged();
        }


        String rela2 = entity.rela2;

        if ((!TextUtils.isEmpty(rela2)))
        {
            FormItemAdapter adapter6 = this.secondAdapter;
            FormItem item6 = adapter6.getItemByType(6);
            if (item6 != null)
                item6.content = rela2;
            this.secondAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A row counts as filled when its content is neither null nor zero-length; whitespace alone
     * counts as filled.
     */
    private boolean isItemFilled(FormItem item){

            int type = item.type;
        return !TextUtils.isEmpty(item.content);

    }

    /**
     * Replaces any open relation dialog with a new one, shows it and stores the type as its tag.
     * For type 3 the options are the server's relation1 list, falling back to relationOptions; for
     * any other type they are the server's relation list, falling back to a fixed list of four.
     */
    final void showRelationDialog(int type)
    {
         dismissDialog();
        this.relationDialog = new LoanTypeDialog(this, R.style.MyDialogBg);

        this.relationDialog.show();
		this.relationDialog.updateType(105);
        this.relationDialog.setTag(type);
        // Options come from cached pre-info for this loan id; a null at any step of the chain
        // selects the local list.
        RspLoanPreInfoEntity rspLoanPreInfoEntity = DataController.getInstance().getLoanInfoById(this.loanId);
        List<String> infoRela = null;

        if (type ==3){
            if ((rspLoanPreInfoEntity != null) && (rspLoanPreInfoEntity.mEntity != null) && (rspLoanPreInfoEntity.mEntity.relation1 != null)){
                infoRela = rspLoanPreInfoEntity.mEntity.relation1;
            }else{
                 infoRela = this.relationOptions;
            }
        }else{
            if ((rspLoanPreInfoEntity != null) && (rspLoanPreInfoEntity.mEntity != null) && (rspLoanPreInfoEntity.mEntity.relation != null)){
                infoRela = rspLoanPreInfoEntity.mEntity.relation;
            }else{
                infoRela = new ArrayList<String>();
                infoRela.add("父母");
                infoRela.add("亲属");
                infoRela.add("老师");
                infoRela.add("同学");
            }
        }

        this.relationDialog.setInfoRela(infoRela);
        this.relationDialog.setBtnListener(new RelationDialogListener(this));

    }

    /**
     * Runs first in onCreate; showRelationDialog, onClick and the next-step navigation later read
     * the loan id and fallback options set here.
     */
    private void initData(){
        this.loanId = getIntent().getLongExtra("key_public",0l);
        this.relationOptions.add("父母");
        this.relationOptions.add("配偶");
        this.relationOptions.add("子女");
        this.relationOptions.add("兄弟");
        this.relationOptions.add("姐妹");
        this.relationOptions.add("兄弟姐妹");
 
    }

    private void dismissDialog(){
        if (this.relationDialog != null) {
            this.relationDialog.dismiss();
            this.relationDialog = null;
        }
    }

    @Override
    protected void handleMessage(Message message)
    {
        int what = message.what;
        // 256 is the check result forwarded by handleReceiveMsg; the loading dialog shown in
        // onClick is hidden in both outcomes.
        if (what == 256)
        {
            CheckLoanRsp checkLoanRsp = (CheckLoanRsp)message.obj;

            hideLoadingDialog();

            // A null response, or one not marked successful, is a failure; the server's message is
            // shown when present, otherwise a generic one.
            if ((checkLoanRsp == null) || (!checkLoanRsp.isSucc))
            {
                String infoMsg = "数据校验失败";
                if ((checkLoanRsp != null) && (!TextUtils.isEmpty(checkLoanRsp.msg)))
                    infoMsg = checkLoanRsp.msg;
                showToastMessage(infoMsg,true);

            } else  {
                showToast("数据校验成功");
                // The next step opens 600 ms later through msgGoNext, after the success toast
                // appears.
                Message goNextMessage = Message.obtain();
                goNextMessage.what = 0x101;
                sendMessageDelayed(goNextMessage, 600L);
            }
        }else{
            switch (what){
                case msgGoNext:
                    // Request code 0x100 lets onActivityResult recognise the result of this step.
                    Navigator.startLoanForthActivity(this, loanId, msgCheckResultCode);
                    break;
                case msgPrefillRelation:
                    // Sets the first relation to 父母 even over existing content; a later
                    // msgLoadData restore can replace it.
                    FormItem relaItem = this.firstAdapter.getItemByType(3);

                    if (relaItem != null) {
                        relaItem.content = "父母";
                        this.firstAdapter.notifyDataSetChanged();
                    }
                    break;
                case msgLoadData:
                    // Null when nothing has been saved, in which case the forms keep their current
                    // content.
                    CLoanThirdEntity cLoanThirdEntity = DataController.getInstance().getCLoanThirdEntity();
                    if (cLoanThirdEntity != null)
                        fillLoanInfo(cLoanThirdEntity);
                    break;
            }
        }


    }

    @Override
    public void handleReceiveMsg(int msgType, int requestId, Object data)
    {
        switch (msgType){
            // 227 is the response type registered in onCreate.
            case 227:
                if (pendingRequests.contains(requestId)) {
                    // Removes by Integer value, because remove(int) would treat the id as a list
                    // index. Removing before handling means a repeated response for the same id is
                    // ignored.
                    pendingRequests.remove(Integer.valueOf(requestId));
                    // Only a CheckLoanRsp payload is forwarded, and it reaches handleMessage as
                    // message 0x100.
                    if (data instanceof CheckLoanRsp) {
                        CheckLoanRsp checkLoanRsp = (CheckLoanRsp) data;
                        Message message = Message.obtain();
                        message.what = 0x100;
                        message.obj = checkLoanRsp;
                        sendMessage(message);
                    }
                }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the step started with request code 256 are handled. When that step
        // returns key_result_flag 0x200, the same result code and data are passed up and this page
        // finishes, so the close request reaches the page that started this one.
        if ((requestCode == 256) && (data != null))
        {
            int resultFlag = data.getIntExtra("key_result_flag", 0);
            if (resultCodeFinish == resultFlag)
            {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Fields are checked in screen order: name, mobile and relation for the first contact,
        // then the same for the second. Only the first empty one is reported, and nothing is sent.
        if (view == this.nextButton) {
            FormItem firstNameItem = this.firstAdapter.getItemByType(1);

            if (!isItemFilled(firstNameItem)) {

                String firstNameTips = getResources().getString(R.string.loan_third_tips_first_name);
                showToastMessage(firstNameTips,true);
            }else{
                FormItem firstTelItem = this.firstAdapter.getItemByType(2);
                if (!isItemFilled(firstTelItem)) {
                    String firstTelTips = getResources().getString(R.string.loan_third_tips_first_tel);
                    showToastMessage(firstTelTips,true);
                }else{
                    FormItem firstRelaItem = this.firstAdapter.getItemByType(3);

                    if (!isItemFilled(firstRelaItem)){
                        String firstRelaTips = getResources().getString(R.string.loan_third_tips_first_rela);
                        showToastMessage(firstRelaTips,true);
                    }else{
                        FormItem secondNameItem = this.secondAdapter.getItemByType(4);
                        if (!isItemFilled(secondNameItem)) {
                            String secondNameTips = getResources().getString(R.string.loan_third_tips_second_name);
                            showToastMessage(secondNameTips,true);
                        }else{
                            FormItem secondTelItem = this.secondAdapter.getItemByType(5);
                            if (!isItemFilled(secondTelItem)) {
                                String secondTelTips = getResources().getString(R.string.loan_third_tips_second_tel);
                                showToastMessage(secondTelTips,true);
                            }else{
                                FormItem secondRelaItem = this.secondAdapter.getItemByType(6);
                                
                                if (!isItemFilled(secondRelaItem)) {
                                    String secondRelaTips = getResources().getString(R.string.loan_third_tips_second_rela);
                                    showToastMessage(secondRelaTips,true);
                                }else{
                                    String name1 = getItemText(this.firstAdapter,1);
                                    String tel1 = getItemText(this.firstAdapter, 2);
                                    String rela1 = getItemText(this.firstAdapter, 3);
                                    String name2 = getItemText(this.secondAdapter, 4);
                                    String tel2 = getItemText(this.secondAdapter, 5);
                                    String rela2 = getItemText(this.secondAdapter,6);

                                    // The values are stored in DataController before the request,
                                    // so reopening this page restores them through msgLoadData
                                    // even if the check fails.
                                    CLoanThirdEntity cLoanThirdEntity = new CLoanThirdEntity();

                                    cLoanThirdEntity.name1 = name1;
                                    cLoanThirdEntity.tel1 = tel1;
                                    cLoanThirdEntity.rela1 = rela1;
                                    cLoanThirdEntity.name2 = name2;
                                    cLoanThirdEntity.tel2 = tel2;
                                    cLoanThirdEntity.rela2 = rela2;

                                    DataController.getInstance().setCLoanThirdEntity(cLoanThirdEntity);

                                    showLoadingDialog(getResources().getString(R.string.loan_first_loading_check));

                                    // The loan id is sent as its decimal string; the returned
                                    // request id is recorded so that handleReceiveMsg accepts only
                                    // this response.
                                    int req = HttpManager.getInstance().reqLoadThird(loanId+""  , cLoanThirdEntity.name1, cLoanThirdEntity.tel1, cLoanThirdEntity.rela1, cLoanThirdEntity.name2, cLoanThirdEntity.tel2, cLoanThirdEntity.rela2);
                                    pendingRequests.add(req);

                                }

                            }
                        }

                    }

                }

            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loan_third_step_layout);

        initData();

        initViews();

        // Registers for response type 227, which handleReceiveMsg handles.
        registerMsgType(227);

        // The restore is posted 600 ms after a fresh start or 1200 ms after recreation, both after
        // the 200 ms relation default.
        if (savedInstanceState == null){
            Message message = Message.obtain();
            message.what = 259;
            sendMessageDelayed(message, 600L);
        }else{
            Message restoreMessage = Message.obtain();
            restoreMessage.what = 259;
            sendMessageDelayed(restoreMessage, 1200L);
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses the relation dialog so it is not left attached to a destroyed activity.
        dismissDialog();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reports page id 15 each time this page becomes visible.
        StatisticsController.getInstance().onPageShow((byte)15);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes a marker entry. onCreate only checks whether a saved bundle exists and reads none
        // of its values, because form contents are restored from DataController.
        outState.putString("okay", "okay");
        if (Logger.isDebugable())
            Logger.debug(TAG, "[onSaveInstanceState] save okay...");
    }
}
