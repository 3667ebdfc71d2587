/*
 * Screen for writing and publishing a question with a title, a body, a category and up to six
 * pictures. The picture grid's adapter starts with one add-picture placeholder entry. Pictures
 * arrive from the camera, the gallery or the picture viewer through onActivityResult; the helper
 * methods build thumbnails in JobScheduler jobs and post each entry back as a message, so only
 * handleMessage2 changes the adapter. submitQuestion checks the text, sends the publish request
 * and records its id in requestIds, and handleReceiveMsg turns the matching protocol 238 reply
 * into a success or error message. The camera permission is requested in onCreate; if it is still
 * missing, a non-cancelable dialog either asks again or closes the screen.
 */
package com.veldato.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.common.file.FileDeleter;
import com.common.storage.StoragePaths;
import com.common.task.JobScheduler;
import com.common.pic.PicUtils;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.ConfirmV2Dialog;
import com.veldato.activity.dialog.ModifyDialog;
import com.veldato.adapter.QaPicAdapter;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.component.QAPublishCatView;
import com.veldato.component.QAPublishContent;
import com.veldato.controller.CatController;
import com.veldato.entity.PCatCourseEntity;
import com.veldato.entity.VQAFileEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspPublishQuestionEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.veldato.listener.ListItemClickAdapter;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

public class QAPublishActivity extends BaseNormalActivity {
    private ConfirmV2Dialog permissionDialog;
    private ModifyDialog picSourceDialog;
    /**
     * Ids returned by reqPublishQuestion; handleReceiveMsg ignores any protocol 238 reply whose id
     * is not in this list.
     */
    private List<Integer> requestIds;
    /**
     * Request code sent with the camera permission request and checked again in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1;
    // 提问发布界面.
    private QAPublishCatView catView;
    private QAPublishContent contentView;
    private String publicKey;
    private GridView picGridView;
    private QaPicAdapter picAdapter;

    /**
     * The request values are activity request codes matched in onActivityResult, while the msg
     * values are what codes switched on in handleMessage2; the two groups travel on different
     * channels.
     */
    private final int requestCamera = 0x100;
    private final int requestGallery = 0x101;
    private final int msgCameraPicAdded = 0x102;
    private final int msgPublishSuccess = 0x103;
    private final int msgPublishError = 0x105;
    private final int msgGifNotAllowed = 0x106;
    private final int requestPicScan = 0x107;
    private final int msgPicAdded = 0x108;

    /**
     * Upper bound on pictures; the adapter counts compared against it also include the add-picture
     * placeholder entry while that entry is present.
     */
    private final int maxPicCount = 6;

    private String[] permissions = {
            "android.permission.CAMERA"
    };


    public QAPublishActivity() {
        requestIds = new ArrayList<>();
    }

    private void initData() {
        publicKey = getIntent().getStringExtra("key_public");
        List<VQAFileEntity> list = new ArrayList<>();

        // The grid starts with one placeholder entry whose isAddPic flag makes a tap open the
        // picture source dialog instead of the viewer.
        VQAFileEntity mAdd = new VQAFileEntity();
        mAdd.isAddPic = true;
        list.add(mAdd);
        picAdapter = new QaPicAdapter((ArrayList) list);
        picAdapter.setType(11);
    }

    /**
     * 删除图片列表 操作.
     */
    private void handleScanResult(Intent data) {
        // The picture viewer returns the remaining paths under key_public; a null list leaves the
        // grid untouched.
        ArrayList<String> picPaths = data.getStringArrayListExtra("key_public");
        if (picPaths != null) {
            int size = picPaths.size();
            int count = picAdapter.getCount();
            // A count equal to maxPicCount is raised by one before the test below. Example: 3
            // pictures plus the placeholder give count 4, so 2 returned paths pass 2 + 1 < 4 and
            // trigger a rebuild, while 3 paths do not; a count of 6 becomes 7, so 5 returned paths
            // rebuild and 6 do not.
            if (count == maxPicCount) {
                count = count + 1;
            }
            Logger.debug(className, "[onDelPic] rSize:" + size + " size:" + count);
            if (size + 1 < count) {   // 表明有删除动作.
                // The grid is cleared first on the calling thread, then refilled by the job. Its
                // messages are posted in list order, so pictures keep the viewer's order, and the
                // placeholder, sent last, ends up at the end.
                picAdapter.clearAll();
                final List<String> picPathsList = picPaths;
                JobScheduler.getInstance().submmitJob(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < picPathsList.size(); i++) {
                            String filePath = picPathsList.get(i);
                            // Thumbnails are decoded off the main thread; each entry goes to
                            // handleMessage2, which appends it with addItem.
                            Bitmap tempBp = FileDeleter.getThumbBitmap(filePath);
                            VQAFileEntity vqaFileEntity = new VQAFileEntity();
                            vqaFileEntity.mBitmap = tempBp;
                            vqaFileEntity.filePath = filePath;
                            vqaFileEntity.isAddPic = false;
                            Message handleMsg = Message.obtain();
                            handleMsg.what = msgPicAdded;
                            handleMsg.obj = vqaFileEntity;
                            sendHandlerMessage(handleMsg);
                        }
                        VQAFileEntity mAdd = new VQAFileEntity();
                        mAdd.isAddPic = true;

                        Message handleMsg = Message.obtain();
                        handleMsg.what = msgPicAdded;
                        handleMsg.obj = mAdd;
                        sendHandlerMessage(handleMsg);
                    }
                });

            }
        }
    }

    /**
     * 拍照 操作.
     */
    private void handleCameraResult(Intent data) {
        // data is not read; the photo's path comes from PicUtils.getCammerLatestPath, and an empty
        // path posts nothing, so the grid stays as it was.
        JobScheduler.getInstance().submmitJob(new Runnable() {
            @Override
            public void run() {
                // 生成 照片的缩略图 .
                String filePath = PicUtils.getCammerLatestPath();
                Logger.debug(className, "[onActivityResult] camerFilePath:" + filePath);

                if (!TextUtils.isEmpty(filePath)) {
                    Bitmap tempBitmap = FileDeleter.getThumbBitmap(filePath);
                    VQAFileEntity vqaFileEntity = new VQAFileEntity();
                    vqaFileEntity.filePath = filePath;
                    vqaFileEntity.isAddPic = false;
                    vqaFileEntity.mBitmap = tempBitmap;

                    Message handleMsg = Message.obtain();
                    // msgCameraPicAdded makes handleMessage2 insert the picture before the
                    // trailing placeholder instead of appending it.
                    handleMsg.what = msgCameraPicAdded;
                    handleMsg.obj = vqaFileEntity;
                    sendHandlerMessage(handleMsg);
                }
            }
        });
    }

    /**
     * 从相册中添加图片.
     */
    private void handleGalleryResult(Intent data) {
        final Intent dataIntent = data;
        JobScheduler.getInstance().submmitJob(new Runnable() {
            @Override
            public void run() {
                // Paths are handled in order. Each GIF posts its own msgGifNotAllowed, so picking
                // two GIFs shows the toast twice, and the other pictures are still added.
                ArrayList<String> filePaths = PicUtils.getGalleryImgPath(QAPublishActivity.this, dataIntent);
                Logger.debug(className, "[onActivityResult] size:" + filePaths.size());
                List<VQAFileEntity> picList = new ArrayList<>();
                for (int i = 0; i < filePaths.size(); i++) {
                    String filePath = filePaths.get(i);
                    if (!PicUtils.isGif(filePath)) {
                        Bitmap tempBp = FileDeleter.getThumbBitmap(filePath);
                        VQAFileEntity vqaFileEntity = new VQAFileEntity();
                        vqaFileEntity.filePath = filePath;
                        vqaFileEntity.isAddPic = false;
                        vqaFileEntity.mBitmap = tempBp;
                        picList.add(vqaFileEntity);
                        Message handleMsg = Message.obtain();
                        handleMsg.what = msgCameraPicAdded;
                        handleMsg.obj = vqaFileEntity;
                        sendHandlerMessage(handleMsg);
                    } else {    // gif 图片.
                        Message handleMsg = Message.obtain();
                        handleMsg.what = msgGifNotAllowed;
                        sendHandlerMessage(handleMsg);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_publish_layout);
        // initData must run before initViews, because initViews attaches picAdapter to the grid.
        initData();
        initViews();
        // Subscribes to protocol 238, the publish-question reply handled in handleReceiveMsg.
        registerMsgReceiver(238);

        // Only permissions not yet granted are requested; when all are granted no request is made,
        // so onRequestPermissionsResult does not run for this code.
        List<String> askPerms = filterUngrantedPermissions(permissions);
        if (askPerms.size() > 0) {
            requestPermissions(askPerms, permissionRequestCode);
        }
    }


    private void initViews() {
        // top
        KeZhanHeaderView headerView = (KeZhanHeaderView) findViewById(R.id.header_qa);
        headerView.updateType(4);
        headerView.setTitle(getResources().getString(R.string.qa_publish_title));
        headerView.setRightText(getResources().getString(R.string.commit));
        headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            // 关闭、提交
            @Override
            public void btnLeftClick() {
                finish();
            }

            @Override
            public void btnRightClick() {
                submitQuestion();
            }
        });

        // catview.
        catView = (QAPublishCatView) findViewById(R.id.catview);
        List<PCatCourseEntity> orignList = CatController.getInstance().getOldCatList();
        // A copy is filled so that adding the extra category does not change the list held by
        // CatController; the added entry with id -1 is always last.
        List<PCatCourseEntity> list = new ArrayList<>(orignList);

        PCatCourseEntity other = new PCatCourseEntity();
        Logger.debug(className, "[setInfo]  size:" + list.size());
        other.id = -1;
        other.name = "其它";
        list.add(other);
        catView.setInfo(list);

        // pick pic
        picGridView = (GridView) findViewById(R.id.gridview);
        picGridView.setAdapter(picAdapter);
        picGridView.setOnItemClickListener(itemClickListener);

        // eidt text.
        contentView = (QAPublishContent) findViewById(R.id.qa_eidt_contents);

    }

    /**
     * 提交问题.
     */
    private void submitQuestion() {
        // Title and body are each checked first for emptiness, then for a length of at least five
        // characters; the first check that fails shows its toast and nothing is sent.
        String strTitle = contentView.getTitle();
        if (TextUtils.isEmpty(strTitle)) {
            showToast(getResources().getString(R.string.tips_title_notempty));
            return;
        } else if (strTitle.length() < 5) {
            showToast(getResources().getString(R.string.tips_title_number_cnt));
            return;
        }

        String strBody = contentView.getContents();

        if (TextUtils.isEmpty(strBody)) {
            showToast(getResources().getString(R.string.tips_contents_notempty));
            return;
        } else if (strBody.length() < 5) {
            showToast(getResources().getString(R.string.tips_contents_number_cnt));
            return;
        }
        // The loading indicator stays until handleMessage2 gets msgPublishSuccess or
        // msgPublishError.
        showLoading(getResources().getString(R.string.resetPwd_loading));
        String catId = catView.getCatId();
        List<String> picEntiy = null;
        if (picAdapter != null) {
            // Without an adapter the picture list sent is null.
            picEntiy = picAdapter.getPublishList();
        }
        int requestId = ProtocolManager.getInstance().reqPublishQuestion(strTitle, strBody, catId, picEntiy);
        requestIds.add(requestId);
    }


    private void dismissPicSourceDialog() {
        if (picSourceDialog != null) {
            picSourceDialog.dismiss();
            picSourceDialog = null;
        }
    }

    private void showPicSourceDialog() {
        // Any open dialog is dismissed first, so only one picture source dialog exists at a time.
        dismissPicSourceDialog();
        picSourceDialog = new ModifyDialog(this, R.style.MyDialogBg);
        picSourceDialog.updateType(1);
        picSourceDialog.setDialogClickListener(new ListItemClickAdapter() {
            @Override
            public void itemMiddleClick() {
                Logger.debug(className, "[ItemMiddleClick]");

                // The remaining gallery slots count the placeholder as one item: 2 pictures plus
                // the placeholder give count 3, so 6 - 3 + 1 = 4 more may be picked, and a result
                // of zero or less shows the limit toast instead.
                int maxGalleryCnt = maxPicCount - picAdapter.getCount() + 1;
                if (maxGalleryCnt <= 0) {
                    String tips = getResources().getString(R.string.pic_scanne_tips_tips_more, maxPicCount);
                    showToast(tips);
                } else {
                    IntentUtils.startSysGallery(QAPublishActivity.this, requestGallery, maxGalleryCnt, null);
                }
            }

            @Override
            public void itemTopClick() {
                Logger.debug(className, "[ItemTopClick]");
                int tSize = picAdapter.getCount();
                // The camera is refused only when the count is above maxPicCount, so a count of
                // exactly six still opens it.
                if (tSize > maxPicCount) {
                    String tips = getResources().getString(R.string.pic_scanne_tips_tips_more, maxPicCount);
                    showToast(tips);
                } else {
                    // The target file name is the current time in milliseconds, placed under the
                    // SD card camera directory.
                    String randomFile = System.currentTimeMillis() + ".jpg";
                    String camerFilePath = StoragePaths.getSDCardCamerPath() + "/" + randomFile;
                    // 从相机中拍照.
                    IntentUtils.startMediaStore(QAPublishActivity.this, requestCamera, camerFilePath);
                }
            }
        });
        picSourceDialog.show();
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    private void showPermissionDialog() {
        dismissPermissionDialog();
        permissionDialog = new ConfirmV2Dialog(this, R.style.MyDialogBg);
        permissionDialog.show();
        // Back and outside touches cannot close the dialog, so the user must choose: cancel closes
        // the screen, and OK asks again for whatever permissions are still missing.
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setIBtnListener(new ConfirmDialogAdapter() {
            @Override
            public void btnCancle() {
                finish();
            }

            @Override
            public void btnOk(Object data, int position) {
                List<String> afterFilter = filterUngrantedPermissions(permissions);
                requestPermissions(afterFilter, permissionRequestCode);
            }
        });
        permissionDialog.updateType(111);
        String s = getResources().getString(R.string.splash_permission_cammera_tips);
        permissionDialog.setTxtViewContents(s);
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case msgCameraPicAdded:
            case msgPicAdded:
                VQAFileEntity vqaFileEntity = (VQAFileEntity) msg.obj;
                if (msg.what == msgCameraPicAdded) { // 在最后添加, 在图片最后一张之前.
                    picAdapter.insertLastBefore(vqaFileEntity);
                } else {
                    picAdapter.addItem(vqaFileEntity);
                }
                // After each addition the adapter is checked against maxPicCount.
                picAdapter.checkMaxCnt(maxPicCount);
                break;
            case msgPublishSuccess:
                // Success closes the screen after the toast, while an error keeps it open with the
                // user's input so it can be submitted again.
                dismissLoading();
                showToast(getResources().getString(R.string.publish_str_succ));
                finish();
                break;
            case msgPublishError:
                dismissLoading();
                showToast(getResources().getString(R.string.publish_str_error));
                break;
            case msgGifNotAllowed:
                showToast(getResources().getString(R.string.tips_gif_img));
                break;
        }
    }

    @Override
    public void handleReceiveMsg(int protocolId, int reqId, Object data) {
        if (protocolId == 238) {
            if (requestIds.contains(reqId)) {
                RspPublishQuestionEntity rspEntity = (RspPublishQuestionEntity) data;
                Message handlerMsg;
                // A null reply counts as a failure; the result is forwarded as a message so the UI
                // work happens in handleMessage2.
                if (rspEntity != null && rspEntity.isSucc) {
                    handlerMsg = Message.obtain();
                    handlerMsg.what = msgPublishSuccess;
                } else {
                    handlerMsg = Message.obtain();
                    handlerMsg.what = msgPublishError;
                }
                sendHandlerMessage(handlerMsg);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCamera:
                    handleCameraResult(data);
                    break;
                case requestGallery:
                    handleGalleryResult(data);
                    break;
                case requestPicScan:    // 删除图片列表操作.
                    handleScanResult(data);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) { // 首次请求权限.
            // Checks the field of requested permissions, not the permissions parameter, so the
            // outcome reflects what is granted at this moment.
            boolean sucess = hasPermissions(this.permissions);
            if (!sucess) {
                showPermissionDialog();
            }
        }

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the placeholder opens the source dialog; tapping a picture opens the viewer
            // with the paths of every picture, and the viewer's result returns as requestPicScan.
            final VQAFileEntity vqaFileEntity = (VQAFileEntity) picAdapter.getItem(position);
            if (vqaFileEntity.isAddPic) {   // 底部的添加图片.
                showPicSourceDialog();
            } else {    // 点击 查看大图功能, 提供 删除选项.
                ArrayList<String> tList = new ArrayList<>();
                if (picAdapter != null) {
                    for (int i = 0; i < picAdapter.getCount(); i++) {
                        VQAFileEntity tEntity = (VQAFileEntity) picAdapter.getItem(i);
                        if (vqaFileEntity != null && !tEntity.isAddPic) { // 过滤掉图片+号.
                            tList.add(tEntity.filePath);
                        }
                    }
                }
                // The grid position becomes the viewer's index into tList, and the two line up
                // only while the placeholder sits after every picture, as the inserts before it
                // and the rebuild in handleScanResult keep it.
                int seldPosition = position;

                IntentUtils.startPicScaneLocActivity(QAPublishActivity.this, requestPicScan, tList, seldPosition);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the picture source dialog together with the activity.
        dismissPicSourceDialog();
    }
}
