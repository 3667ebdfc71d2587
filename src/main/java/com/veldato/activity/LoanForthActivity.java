/*
 * Collects five photos for a loan application step: both sides of an ID card, a bank card, a scene
 * photo and a photo of the applicant holding the ID. It previews them, then compresses and submits
 * them. Tapping an image opens a dialog with that photo's code and a camera path.
 * onActivityResult, keyed by the same codes, stores the chosen path in the fourth-step entity
 * shared through DataController and queues a background decode whose bitmap handleMessage shows
 * under that code. The next button checks that all five paths are set, then runs compressTask off
 * the main thread, which posts either a form error or msgSubmit. msgSubmit sends the commit
 * request and records its id, and handleReceiveMsg matches the 220 response against that id before
 * the activity finishes with a result.
 */
package com.veldato.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.task.JobScheduler;
import com.common.file.FileDeleter;
import com.common.pic.PicUtils;
import com.common.util.ImageCompressor;
import com.common.util.DeviceUtil;
import com.common.util.NetworkUtils;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.LoadingDialog;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.DataController;
import com.veldato.controller.StatisticsController;
import com.veldato.core.HandlerUtils;
import com.veldato.entity.CLoanFirstEntity;
import com.veldato.entity.CLoanForthEntity;
import com.veldato.entity.CLoanSecondEntity;
import com.veldato.entity.CLoanThirdEntity;
import com.veldato.entity.CompressResult;
import com.veldato.http.HttpManager;
import com.veldato.http.rsp.LoanCommitRsp;
import com.veldato.http.rsp.RspLoanPreInfoEntity;
import com.veldato.http.rsp.UploadContactRsp;
import com.veldato.log.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class LoanForthActivity extends BaseNormalActivity implements View.OnClickListener {

    private KeZhanHeaderView headerView;

    private ImageView idFirstImage, idSecondImage, bankCardImage, cjImage, personImage;

    private Button nextButton;

    /**
     * Set by onClick before showLoading and passed to the dialog's updateType: both ID sides use
     * 1, the bank card 2, the scene photo 3 and the person photo 4.
     */
    private int photoType;
    /**
     * Last picked image path; reset to null on every non-cancelled activity result before a new
     * path is read.
     */
    private String picPath;

    private LoadingDialog loadingDialog;

    /**
     * Read from the launching intent's "key_public" extra (0 when absent) and sent with the commit
     * request.
     */
    private long publicId;

    /**
     * Each photo code serves three purposes: it is the request code of the picker, the what value
     * of its decoded preview in handleMessage, and the base that compressImage adds its error
     * offsets to.
     */
    private final int codeIdFirst = 0x100;			//身份证正面
    private final int codeIdSecond = 0x101;			//身份证反面
    private final int codeBankCard = 0x102;		//银行借记卡照片
    private final int codeCj = 0x103;					//场景照
    private final int codePersonPic = 0x104;		//本人持证照


    /**
     * Handled in the same switch as the photo codes, so these values must stay apart from 0x100 to
     * 0x104.
     */
    private final int msgFormError = 0x600;
    private final int msgCommitFailed = 0x601;
    private final int msgCommitSucceeded = 0x602;
    private final int msgSubmit = 0x603;
    private final int msgHideLoading = 0x605;
    private final int msgUnused = 0x606;

    /**
     * Ids returned by HttpManager for commits sent from here; handleReceiveMsg ignores any
     * response whose actionId is not in this list.
     */
    List<Integer> pendingRequestIds = new ArrayList<Integer>();

    private final int requestCodeBase = 0x100;

    /**
     * Returned under "key_result_flag" with RESULT_OK after a successful commit.
     */
    private final int resultFlag = 0x200;

    /**
     * Bundle keys under which onSaveInstanceState stores the four step entities and the pre-info
     * response.
     */
    private final String keyFirst = "key_first";
    private final String keySecond = "key_second";
    private final String keyThird = "key_third";
    private final String keyForth = "key_forth";
    private final String keyRsp = "key_rsp";

    private final int numOne = 1;
    private final int numTen = 10;
    private final int numTwenty = 20;
    private final int numThirty = 30;
    private final int numForty = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_forth_step_layout);
        // Must run before the forth entity is read below, so a recreated activity works on the
        // restored data.
        restoreState(savedInstanceState);
        initViews();

        // 220 carries commit responses and 235 carries contact upload responses; both are routed
        // to handleReceiveMsg.
        subscribeMsg(220);
        subscribeMsg(235);
        // Photos chosen earlier, for example before recreation, get their previews decoded again.
        CLoanForthEntity forthEntity = DataController.getInstance().getCLoanForthEntity();
        if (forthEntity!=null) {
            submitSavedImages(forthEntity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any open dialog and drops the queued compress job and the delayed prepare task
        // tied to this activity.
        dismissLoading();

        JobScheduler.getInstance().removeJob(compressTask);
        HandlerUtils.removeDelay(prepareTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsController.getInstance().onPageShow((byte) 16);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All four step entities are saved so restoreState can put them back into DataController.
        outState.putSerializable(keyFirst, DataController.getInstance().getCLoanFirstEntity());
        outState.putSerializable(keySecond, DataController.getInstance().getCLoanSecondEntity());
        outState.putSerializable(keyThird, DataController.getInstance().getCLoanThirdEntity());
        outState.putSerializable(keyForth, DataController.getInstance().getCLoanForthEntity());
        // The pre-info response stored under id -1 is saved only when present; restoreState writes
        // it back under the same id.
        RspLoanPreInfoEntity rspEntity = DataController.getInstance().getLoanInfoById(-1L);
        if(rspEntity != null)
            outState.putSerializable(keyRsp, rspEntity);
    }

    private void restoreState(Bundle savedInstanceState) {
        // publicId always comes from the intent, never from the saved bundle.
        publicId = getIntent().getLongExtra("key_public", 0L);
        if (savedInstanceState!=null) {
            // Each entity is set even when the bundle holds null for its key.
            CLoanFirstEntity first = (CLoanFirstEntity) savedInstanceState.getSerializable(keyFirst);
            DataController.getInstance().setCLoanFirstEntity(first);
            CLoanSecondEntity second = (CLoanSecondEntity) savedInstanceState.getSerializable(keySecond);
            DataController.getInstance().setCLoanSecondEntity(second);
            CLoanThirdEntity third = (CLoanThirdEntity) savedInstanceState.getSerializable(keyThird);
            DataController.getInstance().setCLoanThirdEntity(third);
            CLoanForthEntity forth = (CLoanForthEntity) savedInstanceState.getSerializable(keyForth);
            DataController.getInstance().setCLoanForthEntity(forth);
            RspLoanPreInfoEntity rspEntity = (RspLoanPreInfoEntity) savedInstanceState.getSerializable(keyRsp);
            if(rspEntity != null)
                DataController.getInstance().updateLoanInfo(-1L, rspEntity);
        }
    }

    /**
     * Queues one decode job per non-empty source path; empty slots keep their default image.
     */
    private void submitSavedImages(CLoanForthEntity forthEntity) {
        String picIDOne = forthEntity.srcPathID1;
        if(!TextUtils.isEmpty(picIDOne))
            loadBitmap(codeIdFirst, picIDOne);
        String picIDSecond = forthEntity.srcPathID2;
        if(!TextUtils.isEmpty(picIDSecond))
            loadBitmap(codeIdSecond, picIDSecond);
        String picCard = forthEntity.srcFilePathBankCard;
        if(!TextUtils.isEmpty(picCard))
            loadBitmap(codeBankCard, picCard);
        String picCJ = forthEntity.srcFilePathCJ;
        if(!TextUtils.isEmpty(picCJ))
            loadBitmap(codeCj, picCJ);
        String picPerson = forthEntity.srcFilePathPicPerson;
        if(!TextUtils.isEmpty(picPerson))
            loadBitmap(codePersonPic, picPerson);
    }

    /**
     * The code travels with the job so the decoded bitmap reaches the matching ImageView.
     */
    private void loadBitmap(final int code, final String path) {
        JobScheduler.getInstance().submmitJob(new LoadBitmapTask(this, path, code));
    }


    /**
     * Decodes a downsampled copy, rescales it to a fixed width and saves it. The saved file path
     * goes in result.path. On failure errorCode is code plus an offset: 2 when decoding gave no
     * bitmap, 3 when memory ran out later, 4 when saving gave no path. For example, a bank card
     * that cannot be decoded gives
     * 0x102 + 2 = 260.
     */
    final CompressResult compressImage(String path, int code, boolean isContact) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable=true;

        // Contact images always decode at a sample size of 3; other images use 2 on screens at
        // least 1080 wide and 3 otherwise. With a sample size of 2, a 4000x3000 photo decodes to
        // 2000x1500.
        if(isContact){
            options.inSampleSize=3;
        }else {
            if(DeviceUtil.getDeviceWidth() >= 1080) {
                options.inSampleSize=2;
            } else {
                options.inSampleSize=3;
            }
        }

        Bitmap bitmap=null;
        Bitmap bm = null;
        String imgPath = null;
        // 320 stays in effect for contact images and on a weak network.
        int compressWidth = 320;
        CompressResult result = new CompressResult();
        try {
            try {
                // When decoding runs out of memory, code+1 is recorded, but bitmap stays null, so
                // the else branch below replaces it with code+2.
                bitmap = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                Logger.error(TAG, e);
                result.errorCode = code + 1;
            }
            if(null != bitmap){
                // contact avatars and weak networks keep the smallest width
                if(!isContact && !NetworkUtils.isWeakNet()){
                    if(DeviceUtil.getDeviceWidth() >= 1080) {
                        compressWidth = 720;
                    }else {
                        compressWidth = 560;
                    }
                }
                // Keeps the aspect ratio, using integer division: a 2000x1500 bitmap at width 720
                // gives 1500*720/2000 = 540.
                int prepareHeight = bitmap.getHeight() * compressWidth / bitmap.getWidth();
                bm = ImageCompressor.compressImageByQuailty(bitmap, compressWidth,
                        prepareHeight, path, false);
                imgPath = FileDeleter.saveBitmapToCammera(bm, null);
                // An empty path means saving failed; result.path then stays empty, which is what
                // callers test.
                if(TextUtils.isEmpty(imgPath)){
                    result.errorCode = code + 4;
                }
                // Both bitmaps are recycled once saved, because only the file path leaves this
                // method.
                if(bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
                if(bm != null && !bm.isRecycled()){
                    bm.recycle();
                }
            }else {
                result.errorCode = code + 2;
            }
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, e);
            result.errorCode = code + 3;
            System.gc();
        }
        // imgPath is still null after any failure that happens before the save.
        result.path = imgPath;

        return result;
    }

    private Runnable compressTask = new Runnable(){

        @Override
        public void run() {
            // ret ends with the error code of the last photo that failed, since a later failure
            // overwrites an earlier one; result paths are written only for photos that succeeded.
            int ret = 0;
            // Runs on a JobScheduler thread and writes result paths straight into the entity
            // shared through DataController.
            final CLoanForthEntity forthEntity = DataController.getInstance().getCLoanForthEntity();
            CompressResult result1 = compressImage(forthEntity.srcPathID1, codeIdFirst, false);
            if(TextUtils.isEmpty(result1.path)){
                ret = result1.errorCode;
            }else{
                forthEntity.resultPathID1 = result1.path;
            }
            CompressResult result2 = compressImage(forthEntity.srcPathID2, codeIdSecond, false);
            if(TextUtils.isEmpty(result2.path)){
                ret = result2.errorCode;
            }else{
                forthEntity.resultPathID2 = result2.path;
            }
            CompressResult result3 = compressImage(forthEntity.srcFilePathBankCard, codeBankCard, false);
            if(TextUtils.isEmpty(result3.path)){
                ret = result3.errorCode;
            }else{
                forthEntity.resultFilePathBankCard = result3.path;
            }
            CompressResult result4 = compressImage(forthEntity.srcFilePathCJ, codeCj, false);
            if(TextUtils.isEmpty(result4.path)){
                ret = result4.errorCode;
            }else{
                forthEntity.resultFilePathCJ = result4.path;
            }
            CompressResult result5 = compressImage(forthEntity.srcFilePathPicPerson, codePersonPic, false);
            if(TextUtils.isEmpty(result5.path)){
                ret = result5.errorCode;
            }else{
                forthEntity.resultFilePathPicPerson = result5.path;
            }

            Message msg = Message.obtain();
            // Every error code is a photo code plus 1 to 4, so ret > 0 exactly when at least one
            // photo failed. For example, only the scene photo failing to save gives 0x103 + 4 =
            // 263 in the message.
            if(ret > 0){
                msg.what = msgHideLoading;
                dispatchMessage(msg);
                Message errorMsg = Message.obtain();
                errorMsg.what = msgFormError;
                errorMsg.obj = "数据准备失败!错误码:" + ret;
                dispatchMessage(errorMsg);
            }else{
                msg.what = msgSubmit;
                dispatchMessage(msg);
            }
        }

    };

    private Runnable prepareTask = new Runnable(){

        @Override
        public void run() {
        }
    };

    /**
     * The header's cancel and back buttons both call back(); its confirm and next buttons do
     * nothing.
     */
    private void initViews() {
        headerView = (KeZhanHeaderView)findViewById(R.id.header);
        headerView.updateType(1);
        headerView.setBtnClickListener(new HeaderClickListener(this));
        String title = this.getResources().getString(R.string.loan_title);
        headerView.setTitle(title);

        idFirstImage = (ImageView)findViewById(R.id.img_id_first);
        idSecondImage = (ImageView)findViewById(R.id.img_id_second);
        bankCardImage = (ImageView)findViewById(R.id.img_bank_card);
        cjImage = (ImageView)findViewById(R.id.img_cj);
        personImage = (ImageView)findViewById(R.id.img_person);

        idFirstImage.setOnClickListener(this);
        idSecondImage.setOnClickListener(this);
        bankCardImage.setOnClickListener(this);
        cjImage.setOnClickListener(this);
        personImage.setOnClickListener(this);

        nextButton = (Button)findViewById(R.id.btn_next);

        nextButton.setOnClickListener(this);
    }


    /**
     * Any existing dialog is closed first so only one is shown at a time; photoType must already
     * be set because updateType reads it here.
     */
    private void showLoading(final int code, final String temp) {
        dismissLoading();
        loadingDialog = new LoadingDialog(this, R.style.MyDialogBg);
        loadingDialog.updateType(photoType);
        loadingDialog.show();
        loadingDialog.setListener(new PhotoDialogListener(this, code, temp));
    }

    /**
     * Nulling the field makes repeated calls, such as the one in onDestroy, do nothing.
     */
    private void dismissLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A single switch handles both decoded previews (the photo codes, with a Bitmap in obj)
        // and state messages (with a String in obj).
        switch (msg.what) {
            case codeIdFirst:{
                Bitmap bitmap = (Bitmap) msg.obj;
                idFirstImage.setImageBitmap(bitmap);
            }
                break;
            case codeIdSecond:{
                Bitmap bitmap = (Bitmap) msg.obj;
                idSecondImage.setImageBitmap(bitmap);
            }
                break;
            case codeBankCard:{
                Bitmap bitmap = (Bitmap) msg.obj;
                bankCardImage.setImageBitmap(bitmap);
            }
                break;
            case codeCj:{
                Bitmap bitmap = (Bitmap) msg.obj;
                cjImage.setImageBitmap(bitmap);
            }
                break;
            case codePersonPic:{
                Bitmap bitmap = (Bitmap) msg.obj;
                personImage.setImageBitmap(bitmap);
            }
                break;
            case msgFormError:{
                String errMsg = (String)msg.obj;
                showToast(errMsg);
            }
                break;
            case msgCommitFailed:{
                String errMsg = (String)msg.obj;
                hideLoading();
                showToast(errMsg, true);
            }
                break;
            // Reports RESULT_OK with resultFlag to the caller and closes this step.
            case msgCommitSucceeded:{
                String tips = (String)msg.obj;
                hideLoading();
                showToast(tips, true);
                Intent intent = new Intent();
                intent.putExtra("key_result_flag", resultFlag);
                setResult(RESULT_OK, intent);
                finish();
            }
                break;
            case msgSubmit:{
                String loadingMsg = "数据提交中，请稍后...";
                showLoading(loadingMsg, false);
                // The commit is sent only when getStateOkay returns 0; any other value is shown as
                // the step that failed, so 2 gives "第2步骤出错".
                int state_okay = DataController.getInstance().getStateOkay();
                if(state_okay == 0){
                    int requestId = HttpManager.getInstance().reqLoanCommit(publicId);
                    // Recording the id lets handleReceiveMsg recognise the matching 220 response.
                    pendingRequestIds.add(requestId);
                }else{
                    hideLoading();
                    showToast("对不起，第"+state_okay+"步骤出错");
                }
            }break;
            case msgHideLoading:{
                hideLoading();
            }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleReceiveMsg(int msgId, int actionId, Object objMsg) {
        // Commit responses are processed only for pending ids, and each id is removed before
        // handling, so a repeated response for the same id is ignored.
        if( 220 == msgId){
            if(pendingRequestIds.contains(actionId)){
                // The cast to Integer selects remove(Object) rather than remove(int index).
                pendingRequestIds.remove((Integer)actionId);
                LoanCommitRsp rsp = (LoanCommitRsp)objMsg;
                if(rsp.isSucc){
                    Message msg = Message.obtain();
                    msg.what = msgCommitSucceeded;
                    String tips = "贷款申请成功!";
                    msg.obj = tips;
                    dispatchMessage(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = msgCommitFailed;
                    String warn = rsp.msg;
                    // Falls back to a fixed failure text when the server message is empty.
                    msg.obj = TextUtils.isEmpty(warn)?"贷款申请失败":warn;
                    dispatchMessage(msg);
                }
            }
        }else if(msgId == 235){
            if(pendingRequestIds.contains(actionId)){
                if(objMsg != null && objMsg instanceof UploadContactRsp){
                    UploadContactRsp rsp = (UploadContactRsp)objMsg;
                    if(rsp.isSucc){
                        Logger.debug(TAG, "[handleReceiveMsg] upload contact succ");
                    }else{
                        Logger.debug(TAG, "[handleReceiveMsg] upload contact error");
                    }
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug(TAG,"[onActivityResult] resultCode:" + resultCode);
        // Any result other than a cancel is accepted. Gallery data supplies the first selected
        // path, and a null intent is taken as a camera capture, so the latest camera file is used.
        if(resultCode != RESULT_CANCELED){
            picPath = null;
            if(data != null){
                ArrayList<String> list = PicUtils.getGalleryImgPath(this, data);
                if(list.size()>0){
                    picPath = list.get(0);
                }
            }else {
                picPath = PicUtils.getCammerLatestPath();
            }
            if(!TextUtils.isEmpty(picPath)){
                // Only the five photo codes are handled: the path goes into the matching source
                // field and the preview is decoded again.
                if(requestCode == codeIdFirst || requestCode == codeIdSecond || requestCode == codeBankCard
                        || requestCode == codeCj || requestCode == codePersonPic){
                    if(requestCode == codeIdFirst){
                        DataController.getInstance().getCLoanForthEntity().srcPathID1 = picPath;
                    }else if(requestCode == codeIdSecond){
                        DataController.getInstance().getCLoanForthEntity().srcPathID2 = picPath;
                    }else if(requestCode == codeBankCard){
                        DataController.getInstance().getCLoanForthEntity().srcFilePathBankCard = picPath;
                    }else if(requestCode == codeCj){
                        DataController.getInstance().getCLoanForthEntity().srcFilePathCJ = picPath;
                    }else if(requestCode == codePersonPic){
                        DataController.getInstance().getCLoanForthEntity().srcFilePathPicPerson = picPath;
                    }
                    loadBitmap(requestCode, picPath);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The camera path is fetched on every click, including the next button, and passed to the
        // dialog along with the photo code.
        String temp = FileDeleter.getCammeraImgPath();
        if(view == idFirstImage){
            photoType = 1;
            showLoading(codeIdFirst, temp);
        }else if(view == idSecondImage){
            photoType = 1;
            showLoading(codeIdSecond, temp);
        }else if(view == bankCardImage){
            photoType = 2;
            showLoading(codeBankCard, temp);
        }else if(view == cjImage){
            photoType = 3;
            showLoading(codeCj, temp);
        }else if(view == personImage){
            photoType = 4;
            showLoading(codePersonPic, temp);
        }else if(view == nextButton){
            // Checks run in this order: both ID sides, bank card, scene photo, person photo; only
            // the first missing item gets a toast.
            String path1 = DataController.getInstance().getCLoanForthEntity().srcPathID1;
            String path2 = DataController.getInstance().getCLoanForthEntity().srcPathID2;
            if(TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)){
                showToast("身份证需要正反两张照!");
            }else{
                if(TextUtils.isEmpty(DataController.getInstance().getCLoanForthEntity().srcFilePathBankCard)){
                    showToast("需要银行借记卡照片!");
                }else if(TextUtils.isEmpty(DataController.getInstance().getCLoanForthEntity().srcFilePathCJ)){
                    showToast("需要场景照!");
                }else if(TextUtils.isEmpty(DataController.getInstance().getCLoanForthEntity().srcFilePathPicPerson)){
                    showToast("需要本人手持身份证照片!");
                }else{
                    JobScheduler.getInstance().submmitJob(prepareTask);
                    String loadingMsg = this.getResources().getString(R.string.loan_forth_bitmap_compress);
                    // The loading dialog is shown before compressTask is queued; compressTask
                    // later either hides it or moves on to msgSubmit.
                    showLoading(loadingMsg, false);
                    JobScheduler.getInstance().submmitJob(compressTask);
                }
            }
        }
    }

    private class HeaderClickListener implements KeZhanHeaderView.BtnClickListener {

        LoanForthActivity activity = null;

        public HeaderClickListener(LoanForthActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClickCancel() {
            activity.back();
        }

        @Override
        public void onClickConfirm() {

        }

        @Override
        public void onClickBack() {
            activity.back();
        }

        @Override
        public void onClickNext() {

        }
    }

}
