/*
 * Collects the user's marital status and one contact person (relation, name, phone), then submits
 * them. onCreate reads the launch extras, builds the four form rows and requests a configuration
 * whose reply, handled in onRsp, supplies the marriage and relation choice lists and triggers
 * prefill. Selection dialogs write their picks back into the rows, and the phone row can be filled
 * from the system contact picker through onActivityResult, a posted background task and handleMsg.
 * Both network replies pass through onRsp and are filtered by requestIds. cfgEntity stays null
 * until the configuration succeeds, and every marriage or relation lookup depends on it.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalbevio.R;
import com.bridenia.activity.dialog.ConfirmDialog2;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.activity.base.LoanBaseLoanNewActivity;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanPUserCfgEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.entity.LoanPhoneUserEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.http.rsp.LoanRspUserSupplyEntity;
import com.bridenia.util.ContactUtil;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 联系人列表 页面
 */

public class LoanContactListActivity extends LoanBaseLoanNewActivity implements View.OnClickListener {

    /**
     * Read-only row, filled only from the selection dialog or by prefill; at submit its text is
     * turned back into an index by findMarriageIndex.
     */
    private LoanItemView marriageItem;
    private LoanItemView relationItem;
    private LoanItemView nameItem;
    private LoanItemView phoneItem;

    private Button submitButton;

    /**
     * Ids of the requests this screen sent; onRsp drops any reply whose id is not in this list.
     * Ids are only ever added.
     */
    private List<Integer> requestIds = new ArrayList<>();

    private LoanPUserInfoEntity userInfo;   // 从 公共用户登记信息转过来的 User 实体
    private String cid;
    private String loanType;
    /**
     * Null until a successful configuration reply; holds the marriage_status and relation1 lists
     * used by the dialogs and by the marriage index mapping.
     */
    private LoanRspUserCfgEntity cfgEntity;

    /**
     * Shown when the contact picker cannot be started.
     */
    private ConfirmDialog2 waitDialog;
    private SingleSelectDialog selectDialog;

    private ConfirmDialog2 errorDialog;

    /**
     * Passed to showSelectDialog as the dialog type, next to the literal 108 used for marriage;
     * both relation types show dialog type 105.
     */
    private final int REQ_RELATION = 1000;
    private final int REQ_RELATION_OTHER = 1001;

    /**
     * Request codes for the contact picker; only the first is launched here, and handleMsg writes
     * the phone only for the first.
     */
    private final int REQ_CONTACT_FIRST = 0x101;
    private final int REQ_CONTACT_SECOND = 0x102;

    /**
     * Message id that carries a picked contact from the posted task to handleMsg.
     */
    private final int MSG_PHONE_PICKED = 0x10;


    // 根据 婚否的具体文字 取 婚否id
    private int findMarriageIndex(String marriageStr) {
        // The result is the 1-based position in the configured list, or 0 when the text is not
        // found or the configuration is missing. Example: list ["未婚","已婚"] and "已婚" match at i=1,
        // so 2 is returned. Empty entries are skipped but still count as positions.
        int ret = 0;
        if (cfgEntity == null || cfgEntity.mEntity == null || cfgEntity.mEntity.marriage_status == null) return ret;

        for (int i = 0; i < cfgEntity.mEntity.marriage_status.size(); i++) {
            String s = cfgEntity.mEntity.marriage_status.get(i);
            if (TextUtils.isEmpty(s)) continue;
            if (s.equals(marriageStr)) {
                return i + 1;
            }
        }
        return ret;
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        // Null when the caller passed no "key_public" extra; onRsp then sets the relation to "父母"
        // instead of prefilling.
        this.userInfo = (LoanPUserInfoEntity) intent.getSerializableExtra("key_public");

        this.cid = intent.getStringExtra("key_cid");
        this.loanType = intent.getStringExtra("key_loan_type");
    }

    private void readContactFromIntent(final Intent data, final int requestCode) {
        // Reading the contact is posted through AppGlobals.postDelay, and the result comes back
        // via sendMsg so the form is updated in handleMsg; arg1 keeps the request code so the
        // handler knows which field to fill.
        AppGlobals.postDelay(new Runnable() {
            @Override
            public void run() {
                LoanPhoneUserEntity puser = ContactUtil.getPhonesByDetetail(data, LoanContactListActivity.this);
                DebugLog.debug(TAG, "[handleActivityResult] name:" + puser.LastName + " phone:" + puser.getPhones());
                Message msg = Message.obtain();
                msg.what = MSG_PHONE_PICKED;
                msg.obj = puser;
                msg.arg1 = requestCode;
                sendMsg(msg);
            }
        });
    }

    /**
     * Reverses findMarriageIndex: the stored status is a 1-based index string, so "2" selects
     * get(1). Any empty source field leaves its row unchanged. It reads cfgEntity.mEntity
     * directly, so it is only called from onRsp after a successful configuration has been stored.
     */
    private void fillFormFromUser(LoanPUserInfoEntity user) {
        String marriageStr = "";
        String marriage_status = user.marriage_status;
        if (!TextUtils.isEmpty(marriage_status)) {
            int marriageStatus = -1;
            try {
                // Non-numeric text throws and is caught, leaving -1, so no marriage text is set; 0
                // or an index past the list end is ignored the same way.
                marriageStatus = Integer.valueOf(marriage_status);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (marriageStatus > 0 && cfgEntity.mEntity.marriage_status != null
                    && marriageStatus - 1 < cfgEntity.mEntity.marriage_status.size()) {
                marriageStr = cfgEntity.mEntity.marriage_status.get(marriageStatus - 1);
            }
        }
        if (!TextUtils.isEmpty(marriageStr))
            marriageItem.setEditTxt(marriageStr);

        String contact1Relation = user.contact1_relation;
        if (!TextUtils.isEmpty(contact1Relation))
            relationItem.setEditTxt(contact1Relation);

        String contact1 = user.contact1;
        if (!TextUtils.isEmpty(contact1))
            nameItem.setEditTxt(contact1);

        String contact1Phone = user.contact1_phone;
        if (!TextUtils.isEmpty(contact1Phone))
            phoneItem.setEditTxt(contact1Phone);
    }

    /**
     * Any open select dialog is dismissed first, so at most one exists. The current row text is
     * passed in to preselect that entry.
     */
    private void showSelectDialog(List<String> data, String selected, final int type) {
        dismissSelectDialog();
        selectDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
        selectDialog.show();

        // 108: 婚否选择, 105: 联系人关系选择
        if (type == 108) {
            selectDialog.updateType(108);
            selectDialog.setInfoRela(data);
        } else if (type == REQ_RELATION || type == REQ_RELATION_OTHER) {
            selectDialog.updateType(105);
            selectDialog.setInfoRela(data);
        }
        if (!TextUtils.isEmpty(selected))
            selectDialog.setSelectInfo(selected);
        selectDialog.setBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object o, int flag) {
                // Picks that are not strings are ignored.
                if (!(o instanceof String)) return;
                String str = (String) o;
                if (type == 108) {
                    marriageItem.setEditTxt(str);
                    // Picking a married status may switch the relation to "配偶" and clear the
                    // contact.
                    applySpouseRelation(str);
                } else if (type == REQ_RELATION) {
                    relationItem.setEditTxt(str);
                } else if (type == REQ_RELATION_OTHER) {

                }
            }
        });
    }

    /**
     * Checks the four rows in order, shows a toast for the first empty one and stops there, so
     * nothing is sent until all are filled. The marriage text is sent as its 1-based index, which
     * is 0 if the text is not in the configured list. The id is recorded so onRsp accepts the
     * LoanRspUserSupplyEntity reply.
     */
    private void submitContactList() {
        String marriage = marriageItem.getInputTxt();
        if (TextUtils.isEmpty(marriage)) {
            showToast(getResources().getString(R.string.loan_contactlist_tips_marriage));
            return;
        }

        String relation = relationItem.getInputTxt();
        if (TextUtils.isEmpty(relation)) {
            showToast(getResources().getString(R.string.loan_contactlist_tips_rela_first));
            return;
        }

        String name = nameItem.getInputTxt();
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getString(R.string.loan_contactlist_tips_name_first));
            return;
        }

        String phone = phoneItem.getInputTxt();
        if (TextUtils.isEmpty(phone)) {
            showToast(getResources().getString(R.string.loan_contactlist_tips_phone_first));
            return;
        }

        showLoading(getResources().getString(R.string.loan_common_req));
        int marriageIndex = findMarriageIndex(marriage);
        int reqId = ProtocolManager.getInstance().reqLoanUserSupplyContactList(getCallBack(), marriageIndex, relation, name, phone, null, null, null);
        requestIds.add(reqId);
    }

    // 婚否为已婚，与联系人关系,默认为”配偶”，”配偶”下面的姓名和手机号强制清空
    private void applySpouseRelation(String marriage) {
        // Nothing changes if the relation is still empty or is already "配偶", so an existing
        // spouse's name and phone are kept. Example: relation "父母" and the user picks a married
        // status, so the relation becomes "配偶" and name and phone are emptied.
        if (TextUtils.isEmpty(marriage) || !marriage.contains("已婚")) return;

        String rela = relationItem.getInputTxt();
        if (TextUtils.isEmpty(rela) || rela.equals("配偶")) return;

        relationItem.setEditTxt("配偶");
        nameItem.setEditTxt("");
        phoneItem.setEditTxt("");
    }

    private void initViews() {
        // The left header button closes the screen; the right one has an empty handler.
        LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) this.findViewById(R.id.header);
        header.updateType(1);
        header.setTitle(getResources().getString(R.string.loan_contact_title));
        header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }

            @Override
            public void btnRightClick() {
            }
        });
        header.setRightText(getResources().getString(R.string.loan_complete));

        marriageItem = (LoanItemView) this.findViewById(R.id.loan_contactlist_marriage);
        String marriage = getResources().getString(R.string.loan_contact_marriage_status);
        marriageItem.setTitle(marriage);
        String hintMarriage = getResources().getString(R.string.loan_contactlist_tips_marriage);
        marriageItem.setHint(hintMarriage);
        // The user cannot type a status; it can only be chosen in the dialog.
        marriageItem.setEditAble(false);
        marriageItem.showArrow();
        marriageItem.showStar();
        marriageItem.setEditTxtBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String marriage = marriageItem.getInputTxt();
                // Until the configuration arrives, tapping the row does nothing.
                if (cfgEntity == null || cfgEntity.mEntity == null || cfgEntity.mEntity.marriage_status == null) return;
                showSelectDialog(cfgEntity.mEntity.marriage_status, marriage, 108);
            }
        });
        marriageItem.setLeftTxtWidthType(3);

        relationItem = (LoanItemView) this.findViewById(R.id.loan_contactlist_item_rela_first);
        String rela = getResources().getString(R.string.loan_contact_rela);
        relationItem.setTitle(rela);
        String hintRela = getResources().getString(R.string.loan_contact_rela_select);
        relationItem.setHint(hintRela);
        relationItem.setEditAble(false);
        relationItem.showArrow();
        relationItem.setBottomLineMargin(-1);
        relationItem.showStar();
        relationItem.setEditTxtBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String relation1 = relationItem.getInputTxt();
                if (cfgEntity == null || cfgEntity.mEntity == null || cfgEntity.mEntity.relation1 == null) return;

                List<String> data = cfgEntity.mEntity.relation1;

                String marriage = marriageItem.getInputTxt();
                // For a married user the choices come from LoanPUserCfgEntity.buildSpouseList
                // instead of the configured relation1 list.
                if (!TextUtils.isEmpty(marriage) && marriage.contains("已婚")) {
                    data = LoanPUserCfgEntity.buildSpouseList();
                }

                showSelectDialog(data, relation1, REQ_RELATION);
            }
        });
        relationItem.setLeftTxtWidthType(3);

        nameItem = (LoanItemView) this.findViewById(R.id.loan_contactlist_item_name_first);
        String nameStr = getResources().getString(R.string.loan_contact_name);
        nameItem.setTitle(nameStr);
        String hintName = getResources().getString(R.string.loan_contact_name_hint);
        nameItem.setHint(hintName);
        nameItem.setBottomLineMargin(-1);
        nameItem.showStar();
        nameItem.setLeftTxtWidthType(3);

        phoneItem = (LoanItemView) this.findViewById(R.id.loan_contactlist_item_tel_first);
        String phone = getResources().getString(R.string.loan_contact_phone);
        phoneItem.setTitle(phone);
        String hintPhone = getResources().getString(R.string.loan_contact_phone_hint);
        phoneItem.setHint(hintPhone);
        phoneItem.showStar();
        phoneItem.setInputTypeNumber(1);
        phoneItem.setType(4);
        // The row's button listener opens the system contact picker.
        phoneItem.setBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object o, int flag) {
                pickContact();
            }
        });
        phoneItem.setLeftTxtWidthType(3);

        submitButton = (Button) this.findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(this);
    }

    /**
     * The dialog cannot be cancelled, and both of its buttons finish the activity, because the
     * form cannot work without the configuration. The server message is inserted into the
     * loan_cfg_error_tips text.
     */
    private void showCfgErrorDialog(String msg) {
        dismissErrorDialog();
        errorDialog = new ConfirmDialog2(this, R.style.Loan_MyDialogBg);
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();

        String tips = getResources().getString(R.string.loan_cfg_error_tips, msg);
        String str = getResources().getString(R.string.loan_dialog_confirm_single_str_btn_okay);
        errorDialog.setContents(tips, str);
        errorDialog.setIBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object o, int flag) {
                finish();
            }

            @Override
            public void btnCancle() {
                finish();
            }
        });
    }

    private void pickContact() {
        // If the picker cannot be started, the phone row becomes editable and its arrow is hidden
        // so the number can be typed, and a contacts-denied notice is shown.
        boolean isOK = IntentUtils.startContactListActivity(this, REQ_CONTACT_FIRST);
        if (!isOK) {
            phoneItem.setEditAble(true);
            phoneItem.hideArrow();

            showWaitDialog();
        }
    }

    private void showWaitDialog() {
        dismissWaitDialog();
        waitDialog = new ConfirmDialog2(this, R.style.Loan_MyDialogBg);
        waitDialog.setCancelable(false);
        waitDialog.show();
        waitDialog.setIBtnListener(new DialogButtonListener() {
            @Override
            public void btnOk(Object o, int flag) {
                dismissWaitDialog();
            }
        });
        // The dialog type is set after show().
        waitDialog.updateType(ConfirmDialog2.TYPE_CONTACTS_DENIED);
    }

    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    private void dismissSelectDialog() {
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
    }

    private void dismissErrorDialog() {
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // The phone list text has all spaces removed by LoanStrUtil.trimAll before it fills the
        // row. Only the first request code is applied; the second is accepted by onActivityResult
        // but changes nothing here.
        if (msg.what == MSG_PHONE_PICKED) {
            int type = msg.arg1;
            LoanPhoneUserEntity puser = (LoanPhoneUserEntity) msg.obj;
            if (type == REQ_CONTACT_FIRST) {
                phoneItem.setEditTxt(LoanStrUtil.trimAll("" + puser.getPhones()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored and keep the current phone text.
        if (resultCode != RESULT_OK) return;

        // A result without data is ignored, since the contact is read from that Intent.
        if ((requestCode == REQ_CONTACT_FIRST || requestCode == REQ_CONTACT_SECOND) && resultCode == RESULT_OK && data != null) {
            readContactFromIntent(data, requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submitContactList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_contact_layout);

        readIntentExtras();
        initViews();

        // Loading stays up until the configuration reply hides it in onRsp.
        showLoading(getResources().getString(R.string.loan_common_req), false);
        // The returned id is stored so that onRsp handles this reply.
        int reqId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(), 4, this.cid, this.loanType);
        requestIds.add(reqId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so none outlives the activity window.
        dismissErrorDialog();
        dismissSelectDialog();
        dismissWaitDialog();
    }

    @Override
    protected void onRsp(Object o, boolean isSucc, int errorCode, int requestId, int src) {
        // Replies to requests not sent by this screen are ignored.
        if (!requestIds.contains(requestId)) return;

        // Configuration reply: on success it is stored, then saved user data is prefilled or the
        // relation defaults to "父母"; on failure a blocking dialog closes the screen.
        if (o instanceof LoanRspUserCfgEntity) {
            this.hideLoadingDialog();
            LoanRspUserCfgEntity rspEntity = (LoanRspUserCfgEntity) o;
            if (isSucc && rspEntity != null && rspEntity.mEntity != null) {
                cfgEntity = rspEntity;
                if (userInfo != null)
                    fillFormFromUser(userInfo);
                else {  // 无已填信息时，联系人关系默认为父母
                    relationItem.setEditTxt("父母");
                }
            } else {
                showCfgErrorDialog(rspEntity.msg);
            }
        } else if (o instanceof LoanRspUserSupplyEntity) {
            hideLoadingDialog();
            LoanRspUserSupplyEntity entity = (LoanRspUserSupplyEntity) o;

            if (isSucc && entity != null) {
                showToast(getResources().getString(R.string.loan_succ));
                setResult(RESULT_OK);
                finish();
            } else {
                String errStr = LoanStrUtil.getErrorTipsByCode(errorCode);
                showToast(TextUtils.isEmpty(entity.msg) ? errStr : entity.msg);
            }
        }
    }
}
