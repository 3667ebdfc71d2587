/*
 * Collects the contact details of a loan application (housing status, home region, street address,
 * email, WeChat and QQ) and submits them. onCreate reads the intent extras, builds the form, hides
 * it behind a loading view and requests the user configuration. onRsp only reacts to sequence ids
 * stored in requestIds. When the configuration arrives, the form is shown and prefilled from the
 * saved user info, because turning a stored housing index into a name needs the configuration's
 * option list. The OK button checks the required fields and sends the supply request; on success
 * the screen returns RESULT_OK and closes.
 */
package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.dalbevio.R;
import com.bridenia.activity.dialog.LocationSelectDialog;
import com.bridenia.activity.dialog.SingleSelectDialog;
import com.bridenia.activity.base.LoanBaseLoanNewActivity;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanBlankEmptyView;
import com.bridenia.component.LoanItemView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.entity.LoanPUserCfgEntity;
import com.bridenia.entity.LoanPUserInfoEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspGetCodeEntityV2;
import com.bridenia.http.rsp.LoanRspImgVerifyEntity;
import com.bridenia.http.rsp.LoanRspUserCfgEntity;
import com.bridenia.http.rsp.LoanRspUserSupplyEntity;
import com.bridenia.util.LoanStrUtil;
import com.bridenia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系方式信息填写
 */
public class LoanContactWayActivity extends LoanBaseLoanNewActivity implements View.OnClickListener{

    private LoanKeZhanHeaderView headerView;
    private ScrollView scrollView;
    /**
     * Read-only row filled by the bottom dialog or by prefill; on submit its text is mapped back
     * to an index in cfgEntity.house_status.
     */
    private LoanItemView houseStatusView;
    private LoanItemView locSelectView;
    private LoanItemView locAddrView;
    private LoanItemView mailView;
    private LoanItemView wechatView;
    private LoanItemView qqView;
    private Button okButton;
    private LoanBlankEmptyView blankEmptyView;

    /**
     * Recreated on every open and dismissed before a new one is shown and in onDestroy, so at most
     * one region dialog is held.
     */
    private LocationSelectDialog addressDialog;
    /**
     * The last chosen region; a null province blocks submission, and all three are passed back to
     * the dialog to preselect the choice.
     */
    private LoanPSelectAddressItemEntity province;
    private LoanPSelectAddressItemEntity city;
    private LoanPSelectAddressItemEntity area;

    /**
     * Both come from the intent and are forwarded unchanged to every configuration request, the
     * first one and each retry.
     */
    private String cid;
    private String type;
    /**
     * Earlier answers passed in under "key_public"; applied only after the configuration response
     * succeeds.
     */
    private LoanPUserInfoEntity userInfo;

    /**
     * Sequence ids of requests issued here; responses with other ids are ignored by onRsp.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();

    private SingleSelectDialog infoDialog;

    /**
     * Server-side option lists; null until the configuration response succeeds or saved instance
     * state restores it.
     */
    private LoanPUserCfgEntity cfgEntity;

    /**
     * Message codes posted by showCaptchaImage, with the decoded Bitmap in obj for the success
     * case.
     */
    private final int msgImageOk = 0x10;
    private final int msgImageFail = 0x11;

    private final String cfgDataKey = "key_cfg_data";

    /**
     * Missing extras leave the fields null; null cid and type are still sent with the
     * configuration request.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        userInfo = (LoanPUserInfoEntity) intent.getSerializableExtra("key_public");
        cid = intent.getStringExtra("key_cid");
        type = intent.getStringExtra("key_type");
    }

    private void initViews() {
        headerView = (LoanKeZhanHeaderView) findViewById(R.id.header);
        // The header starts in type 1, switches to type 3 once the configuration loads, and goes
        // back to 1 on failure.
        headerView.updateType(1);
        String title = getResources().getString(R.string.loan_contactway_title);
        headerView.setTitle(title);
        // The left button closes the screen; the right button has no action.
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }

            @Override
            public void btnRightClick() {

            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        //房屋情况
        houseStatusView = (LoanItemView) findViewById(R.id.loan_apply_contactway_house_status);
        String houseStatusTitle = getResources().getString(R.string.loan_kezhancard_tips_house_status);
        houseStatusView.setTitle(houseStatusTitle);
        String houseStatusHint = getResources().getString(R.string.loan_kezhancard_tips_house_status_hint);
        houseStatusView.setHint(houseStatusHint);
        // Not typed into: the value can only come from the selection dialog or from prefill.
        houseStatusView.setEditAble(false);
        houseStatusView.showArrow();
        houseStatusView.showStar();
        houseStatusView.setEditTxtBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 106 is the dialog type that showInfoDialog fills with the given options and
                // whose result it writes back into the housing row.
                int dialogType = 106;
                // Without the configuration there are no options to offer, so a data error toast
                // is shown instead of the dialog.
                if(cfgEntity != null) {
                    // The current text is passed along so the dialog can preselect it.
                    String selectInfo = houseStatusView.getInputTxt();
                    List<String> house_status = cfgEntity.house_status;
                    showInfoDialog(dialogType, house_status, selectInfo);
                }else{
                    String errorMsg = getResources().getString(R.string.loan_contactway_tips_data_error);
                    showToast(errorMsg);
                }
            }
        });
        //现居地区
        locSelectView = (LoanItemView) findViewById(R.id.loan_apply_contactway_loc_select);
        String locTitle = getResources().getString(R.string.loan_contatway_title_cur_addr);
        locSelectView.setTitle(locTitle);
        String locHint = getResources().getString(R.string.loan_contactway_tips_select_addr);
        locSelectView.setHint(locHint);
        // Filled only through setLocation, either from the region dialog or from prefill.
        locSelectView.setEditAble(false);
        locSelectView.showArrow();
        locSelectView.showStar();
        locSelectView.setEditTxtBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddressDialog();
            }
        });
        locSelectView.setLeftTxtWidthType(3);
        //地址
        locAddrView = (LoanItemView) findViewById(R.id.loan_apply_contactway_loc_addr);
        String addrHint = getResources().getString(R.string.loan_contactway_tips_input_addr);
        locAddrView.setHint(addrHint);
        locAddrView.hideTitle();
        locAddrView.setLeftTxtWidthType(3);
        //邮箱
        mailView = (LoanItemView) findViewById(R.id.loan_apply_contactway_mail);
        String mailTitle = getResources().getString(R.string.loan_contactway_title_email);
        mailView.setTitle(mailTitle);
        String mailHint = getResources().getString(R.string.loan_contactway_tips_mail);
        mailView.setHint(mailHint);
        mailView.showStar();
        mailView.setLeftTxtWidthType(3);
        //微信号
        wechatView = (LoanItemView) findViewById(R.id.loan_apply_contactway_wechat);
        String wechatTitle = getResources().getString(R.string.loan_contactway_title_wechat);
        wechatView.setTitle(wechatTitle);
        String wechatHint = getResources().getString(R.string.loan_contactway_tips_wechat);
        wechatView.setHint(wechatHint);
        wechatView.setLeftTxtWidthType(3);
        //qq
        qqView = (LoanItemView) findViewById(R.id.loan_apply_contactway_qq);
        String qqTitle = getResources().getString(R.string.loan_contatway_title_qq);
        qqView.setTitle(qqTitle);
        String qqHint = getResources().getString(R.string.loan_contactway_tips_qq);
        qqView.setHint(qqHint);
        qqView.setLeftTxtWidthType(3);

        // Covers the form with the loading or error state until the configuration response
        // arrives.
        blankEmptyView = (LoanBlankEmptyView) findViewById(R.id.emptyview);

        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * 显示地址选择框
     */
    private void showAddressDialog() {
        // Closes any earlier dialog first, so repeated taps do not stack dialogs.
        dismissAddressDialog();
        addressDialog = new LocationSelectDialog(this, R.style.Loan_MyDialogBg);
        addressDialog.show();
        addressDialog.setIListener(new LocationSelectDialog.OnLocationSelectListener() {
            @Override
            public void onLocSelect(LoanPSelectAddressItemEntity province, LoanPSelectAddressItemEntity city, LoanPSelectAddressItemEntity area) {
                setLocation(province, city, area);
            }
        });

        // Preselection needs all three parts; prefill can leave area null, in which case the
        // dialog opens without a preselected region.
        if(province != null && city != null && area != null){
            addressDialog.setSelectInfo(province, city, area);
        }

    }

    private void dismissAddressDialog() {
        if(addressDialog != null){
            addressDialog.dismiss();
            addressDialog = null;
        }
    }

    /**
     * The parts are stored even when the display string is empty; the row then keeps its previous
     * text while the fields change.
     */
    private void setLocation(LoanPSelectAddressItemEntity pro, LoanPSelectAddressItemEntity c, LoanPSelectAddressItemEntity a) {
        this.province = pro;
        this.city = c;
        this.area = a;
        String locShowStr = LoanStrUtil.getLocShowStr(pro, c, a);
        if(!TextUtils.isEmpty(locShowStr)) {
            locSelectView.setEditTxt(locShowStr);
        }
    }

    /**
     * Called from onRsp after cfgEntity is set; fields with empty values are left showing their
     * hints.
     */
    private void fillUserInfo(LoanPUserInfoEntity userInfo) {
        //房屋状况
        String house_status = userInfo.house_status;
        // The stored status is a digit string, e.g. "2", which CommonUtils.getNameByIndexReq
        // resolves against cfgEntity.house_status; without the configuration the row is set to an
        // empty string.
        if(!TextUtils.isEmpty(house_status) && TextUtils.isDigitsOnly(house_status)){
            String status_name = "";
            if(cfgEntity != null){
                status_name = CommonUtils.getNameByIndexReq(cfgEntity.house_status, house_status);
            }
            houseStatusView.setEditTxt(status_name);
        }
        //现居地区
        LoanPSelectAddressItemEntity home_pro = null;
        LoanPSelectAddressItemEntity home_city = null;
        LoanPSelectAddressItemEntity home_area = null;
        // Expected as comma-separated names, e.g. "A,B,C" gives province A, city B and area C,
        // with ids taken from home_province, home_city and home_area; parts after the third are
        // ignored.
        String home_area_name = userInfo.home_area_name;
        if(!TextUtils.isEmpty(home_area_name)){
            String[] split = home_area_name.split(",");
            for(int i=0;split != null && i<split.length;i++){
                String s = split[i];
                if(i == 0){
                    home_pro = new LoanPSelectAddressItemEntity();
                    home_pro.name = s;
                    // Only the province entity gets joinname; the city and area carry just name
                    // and id.
                    home_pro.joinname = s;
                    home_pro.id = userInfo.home_province;
                }else if(i == 1){
                    home_city = new LoanPSelectAddressItemEntity();
                    home_city.name = s;
                    home_city.id = userInfo.home_city;
                }else if(i == 2){
                    home_area = new LoanPSelectAddressItemEntity();
                    home_area.name = s;
                    home_area.id = userInfo.home_area;
                }
            }
        }
        // At least a province and a city are required, so "A" alone leaves the region unset, while
        // "A,B" sets it with a null area.
        if(home_pro != null && home_city != null) {
            setLocation(home_pro, home_city, home_area);
        }
        //地址
        if(!TextUtils.isEmpty(userInfo.home_address)){
            locAddrView.setEditTxt(userInfo.home_address);
        }
        //邮箱
        if(!TextUtils.isEmpty(userInfo.email)){
            mailView.setEditTxt(userInfo.email);
        }
        //微信
        if(!TextUtils.isEmpty(userInfo.wechat)){
            wechatView.setEditTxt(userInfo.wechat);
        }
        //qq
        if(!TextUtils.isEmpty(userInfo.qq)){
            qqView.setEditTxt(userInfo.qq);
        }
    }

    /**
     * 显示底部选择对话框
     */
    private void showInfoDialog(final int type, final List<String> infos, final String selectInfo) {
        dismissInfoDialog();
        infoDialog = new SingleSelectDialog(this, R.style.Loan_MyDialogBg);
        infoDialog.show();
        infoDialog.updateType(type);
        if(type == 106){
            infoDialog.setInfoRela(infos);
        }
        infoDialog.setBtnListener(new DialogButtonListener(){
            @Override
            public void btnOk(Object obj, int stepNum) {
                String str = "";
                if(obj instanceof String){
                    str = (String) obj;
                }
                DebugLog.debug(TAG, "[btnOk] str:" + str);
                if(type == 106){
                    houseStatusView.setEditTxt(str);
                }
            }
        });
        // Only preselects when the row already holds a value.
        if(!TextUtils.isEmpty(selectInfo)) {
            infoDialog.setSelectInfo(selectInfo);
        }
    }

    private void dismissInfoDialog(){
        if(infoDialog != null){
            infoDialog.dismiss();
            infoDialog = null;
        }
    }


    /**
     * The retry button repeats the configuration request with the same arguments and records the
     * new id, so its response passes the check in onRsp.
     */
    private void showLoadError(String tips) {
        blankEmptyView.showErrorState();
        blankEmptyView.setErrorTips(tips);
        blankEmptyView.setBlankListener(new LoanBlankEmptyView.BlankRefreshListener() {
            @Override
            public void btnRefresh() {
                blankEmptyView.showLoadingState();
                int reqPId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(), 2, cid, type);
                requestIds.add(reqPId);
            }
        });
    }

    /**
     * 显示 验证图片
     * @param streams 图片数据
     */
    private void showCaptchaImage(final byte[] streams) {
        // Decoding runs inside the Runnable handed to AppGlobals.postDelay and reports back
        // through sendMsg; a null or empty array posts no message at all.
        AppGlobals.postDelay(new Runnable() {
            @Override
            public void run() {
                if(streams != null && streams.length > 0) {
                    Bitmap bmp = BitmapFactory.decodeByteArray(streams, 0, streams.length);
                    if (bmp != null) {
                        Message msg = Message.obtain();
                        msg.what = msgImageOk;
                        msg.obj = bmp;
                        sendMsg(msg);
                    }else{
                        Message msg = Message.obtain();
                        msg.what = msgImageFail;
                        sendMsg(msg);
                    }
                }
            }
        });
    }

    /**
     * 提交联系人通信方式
     */
    private void submitContactWay() {
        //房屋情况
        String houseStatus = houseStatusView.getInputTxt();
        // Checks run in form order (housing, region, address, email) and the first failing one
        // shows its hint and returns before any request is sent.
        if(TextUtils.isEmpty(houseStatus)){
            String tips = getResources().getString(R.string.loan_kezhancard_tips_house_status_hint);
            showToast(tips);
            return;
        }
        //所在地区
        if(province == null){
            String tips = getResources().getString(R.string.loan_contactway_tips_select_addr);
            showToast(tips);
            return;
        }
        //详细地址
        String addr = locAddrView.getInputTxt();
        if(TextUtils.isEmpty(addr)){
            String tips = getResources().getString(R.string.loan_contactway_tips_input_addr);
            showToast(tips);
            return;
        }
        String mail = mailView.getInputTxt();
        if(TextUtils.isEmpty(mail)){
            String tips = getResources().getString(R.string.loan_contactway_tips_mail);
            showToast(tips);
            return;
        }
        // Only the email is trimmed; the address, WeChat and QQ are sent exactly as typed, and
        // empty WeChat or QQ text is allowed.
        mail = mail.trim();
        String wechat = wechatView.getInputTxt();
        String qq = qqView.getInputTxt();

        // The chosen name is turned back into its index via CommonUtils.getIndexReqByName; without
        // the configuration the index stays 0.
        int index = 0;
        if(cfgEntity != null){
            index = CommonUtils.getIndexReqByName(cfgEntity.house_status, houseStatus);
        }

        // The loading dialog is hidden again in onRsp when the supply response arrives.
        showLoading(getResources().getString(R.string.loan_common_req));
        // The null arguments fill positional slots of the supply request that this form does not
        // collect.
        int reqId = ProtocolManager.getInstance().reqLoanUserSupplyContactWay(getCallBack()
                , String.valueOf(index)
                , province
                , city
                , area
                , addr
                , null
                , null
                , wechat
                , qq
                , null
                , null
                , mail);
        requestIds.add(reqId);
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        int what = msg.what;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity_contactway_layout);
        loadIntentData();
        initViews();
        // The form stays hidden until the configuration response makes it visible.
        scrollView.setVisibility(View.GONE);
        blankEmptyView.showLoadingState();
        // The id is stored so that onRsp accepts this response.
        int reqPId = ProtocolManager.getInstance().reqLoanUserCfg(getCallBack(), 2, cid, type);
        requestIds.add(reqPId);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cfgEntity != null) {
            outState.putSerializable(cfgDataKey, cfgEntity);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the restored value is set after the new
        // configuration request is sent; a later successful response overwrites it.
        if(savedInstanceState.containsKey(cfgDataKey)) {
            cfgEntity = (LoanPUserCfgEntity) savedInstanceState.getSerializable(cfgDataKey);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the OK button is registered with this listener.
        if(view == okButton){
            submitContactWay();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialogs here keeps them from outliving the activity's window.
        super.onDestroy();
        dismissAddressDialog();
        dismissInfoDialog();
    }


    @Override
    protected void onRsp(Object rspObj, boolean bSuc, int nError, int seqId, final int src) {

        // Responses are dispatched by their class; a response whose seqId was not recorded here is
        // dropped without any effect.
        if(requestIds.contains(seqId)){
            if(rspObj instanceof LoanRspUserCfgEntity){
                final LoanRspUserCfgEntity entity = (LoanRspUserCfgEntity) rspObj;
                // Success needs both the success flag and a non-null inner entity; the options are
                // stored before prefill because fillUserInfo reads them.
                if(bSuc && entity != null && entity.mEntity != null){
                    cfgEntity = entity.mEntity;
                    headerView.updateType(3);
                    scrollView.setVisibility(View.VISIBLE);
                    blankEmptyView.loadSucc();
                    if(userInfo != null){
                        fillUserInfo(userInfo);
                    }
                }else{
                    headerView.updateType(1);
                    String error = LoanStrUtil.getErrorTipsByCode(nError);
                    // The server message is preferred; otherwise a tip derived from the error code
                    // is shown, and the error view offers a retry.
                    String tips = TextUtils.isEmpty(entity.msg)?error:entity.msg;
                    showLoadError(tips);
                }
            }else if(rspObj instanceof LoanRspImgVerifyEntity){
                //获取图片
                hideLoadingDialog();
                LoanRspImgVerifyEntity entity = (LoanRspImgVerifyEntity) rspObj;
                if(bSuc && entity != null){
                    // The image bytes go to showCaptchaImage, which turns them into a bitmap
                    // message.
                    showCaptchaImage(entity.mEntity.imgStream);
                }else{
                    String tips = getResources().getString(R.string.loan_second_img_verify_request_error);
                    if(entity != null && !TextUtils.isEmpty(entity.msg)){
                        tips = entity.msg;
                    }
                    showToast(tips);
                }
            }else if(rspObj instanceof LoanRspGetCodeEntityV2){
                //获取验证码
                hideLoadingDialog();
                LoanRspGetCodeEntityV2 entity = (LoanRspGetCodeEntityV2) rspObj;
                // A successful code request needs no UI change; only failures show a toast.
                if(bSuc && entity != null && entity.mEntity != null){
                    // 成功时不做处理
                }else{
                    String tips = getResources().getString(R.string.loan_common_req_failure);
                    if(!TextUtils.isEmpty(entity.msg)){
                        tips = entity.msg;
                    }
                    showToast(tips);
                }
            }else if(rspObj instanceof LoanRspUserSupplyEntity){
                hideLoadingDialog();
                LoanRspUserSupplyEntity entity = (LoanRspUserSupplyEntity) rspObj;
                // RESULT_OK tells the calling screen that the contact details were saved before
                // this one closes.
                if(bSuc && entity != null){
                    String succ = getResources().getString(R.string.loan_common_succ);
                    showToast(succ);
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    // On failure the screen stays open with every entered value intact, so the
                    // user can submit again.
                    String error = LoanStrUtil.getErrorTipsByCode(nError);
                    String tips = TextUtils.isEmpty(entity.msg)?error:entity.msg;
                    showToast(tips);
                }
            }
        }

    }
}
