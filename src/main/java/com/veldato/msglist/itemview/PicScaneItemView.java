/*
 * Shows one picture in a full-screen browser and loads it according to the mode fixed at
 * construction. setPicInfo shows the loading view, stores the path and submits one of two shared
 * Runnable fields to JobScheduler. Modes 1 and 3 decode the local file and post the bitmap to the
 * handler. Mode 2 hands the image view and path to PicListViewManager, whose DownloadListener
 * callbacks post a success or failure message. Every result goes through a main-looper Handler,
 * which hides the loading view and sets the bitmap or shows a toast; detaching drops the pending
 * compress job and every queued message.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.file.FileDeleter;
import com.common.task.JobScheduler;
import com.common.util.DeviceUtil;
import com.common.util.ImageCompressor;
import com.common.pic.PicListViewManager;
import com.common.pic.listener.DownloadListener;
import com.veldato.component.AnimationImageView;
import com.veldato.component.LoadingView;
import com.veldato.listener.PhotoPickAdapter;
import com.veldato.util.CommonUtil;
import com.veldato.util.Logger;
import com.dalbevio.R;

/**
 * 碎图浏览页
 */
public class PicScaneItemView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Used both as the log tag and as the request tag handed to PicListViewManager.requestImg.
     */
    private final String TAG = "PicScaneItemView";
    /**
     * Both runnables read this field when they run, not when they are submitted, so they always
     * use the path from the latest setPicInfo call.
     */
    private String picPath;

    private AnimationImageView imageView;
    private LoadingView loadingView;

    /**
     * Stays 0 with the three standard constructors, and then setPicInfo submits neither job, so
     * the loading view stays visible.
     */
    private int mode;

    private PhotoPickAdapter listener;

    /**
     * Message ids that the handler's switch dispatches on; they only need to differ from each
     * other.
     */
    private final int MSG_PIC_LOADED = 0x100;
    private final int MSG_URL_ERROR = 0x102;
    private final int MSG_DOWNLOAD_SUCC = 0x103;
    private final int MSG_DOWNLOAD_FAIL = 0x105;

    public PicScaneItemView(Context context) {
        super(context);
        init();
    }

    public PicScaneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicScaneItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     *
     * @param context
     * @param _mode 图片来源
     */
    public PicScaneItemView(Context context, int _mode) {
        super(context);
        // The mode is set before init and is never changed afterwards, so a view keeps one loading
        // path for its whole life.
        this.mode = _mode;
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view is what lets the findViewById calls below find the inflated
        // children.
        inflater.inflate(R.layout.pic_scane_item_layout, this, true);

        this.imageView = (AnimationImageView)this.findViewById(R.id.img_view);
        // Only the image view carries the click and long-click listeners, so taps on the rest of
        // the layout reach neither callback.
        this.imageView.setOnClickListener(this);
        this.imageView.setOnLongClickListener(this);
        this.loadingView = (LoadingView)this.findViewById(R.id.loadingview);
    }

    @Override
    public void onClick(View v) {
        if(this.listener != null && v == this.imageView){
            this.listener.onPicClickDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        JobScheduler.getInstance().removeJob(this.compressRunnable);
        // A null token removes every pending message, so no bitmap is set and no toast is shown
        // after the view leaves the window.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onLongClick(View v) {
        // Long press only does something for server pictures (mode 2). Returning true below
        // consumes the event in every case, so no click follows a long press.
        if(this.listener != null && this.mode == 2 && v == this.imageView ){ //从服务器下载
            // The stored path is mapped through FileDeleter.getPicFilePath, and an empty result
            // skips the callback.
            String origPicPath = FileDeleter.getPicFilePath(this.picPath);
            if(!TextUtils.isEmpty(origPicPath)){
                this.listener.onPicLongClick(origPicPath);
            }
        }
        return true;
    }

    public void recyle(){
    }

    public void setIPublishListener(PhotoPickAdapter _listener) {
        this.listener = _listener;
    }

    public void setPicInfo(String path) {
        this.loadingView.setVisibility(View.VISIBLE);
        String text = getResources().getString(R.string.pic_scanne_tips_pic_loading);
        this.loadingView.showLoading(text);

        this.picPath =path ;
        // 1、3-本地文件压缩显示
        // 2-通过服务器拉取原图显示
        if(this.mode == 1 || this.mode == 3){
            // Each runnable is a single shared instance, so removing it first keeps repeated
            // setPicInfo calls from queuing the same job twice.
            JobScheduler.getInstance().removeJob(this.compressRunnable);
            JobScheduler.getInstance().submmitJob(this.compressRunnable);
        }else if(this.mode == 2){
            JobScheduler.getInstance().removeJob(this.downloadRunnable);
            JobScheduler.getInstance().submmitJob(this.downloadRunnable);
        }
    }

    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty path sends MSG_URL_ERROR, which hides the loading view and shows the URL
            // error toast.
            if(!TextUtils.isEmpty(picPath)){
                PicListViewManager.getInstance().requestImg(imageView, picPath, TAG, new DownloadListener() {
                    @Override
                    public void downloadSucc(String url) {
                        Logger.debug(TAG, "[run] downLoad succ...");
                        Message msg = Message.obtain();
                        msg.what = MSG_DOWNLOAD_SUCC;
                        // The callback can arrive on any thread, so it only sends a message and
                        // leaves the view work to the main-looper handler.
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void downloadFail(String url) {
                        Logger.debug(TAG, "[run] downLoad fail...");
                        Message msg = Message.obtain();
                        msg.what = MSG_DOWNLOAD_FAIL;
                        handler.sendMessage(msg);
                    }
                });

            }else{
                Message msg = Message.obtain();
                msg.what = MSG_URL_ERROR;
                handler.sendMessage(msg);
            }
        }
    };

    private Runnable compressRunnable = new Runnable() {
        @Override
        public void run() {
            if(!TextUtils.isEmpty(picPath)){
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes at half width and half height, so a 4000x3000
                    // file becomes 2000x1500, a quarter of the pixels.
                    options.inSampleSize = 2;

                    Bitmap tmpBitmap = BitmapFactory.decodeFile(picPath, options);

                    // The decoded bitmap, the device width and the path go to ImageCompressor, and
                    // its result travels to the handler in msg.obj.
                    Bitmap compressBitmap = ImageCompressor.compressImageByWidth(tmpBitmap, DeviceUtil.getDeviceWidth(), picPath);
                    Message msg = Message.obtain();
                    msg.obj = compressBitmap;
                    msg.what = MSG_PIC_LOADED;
                    handler.sendMessage(msg);
                }catch (OutOfMemoryError e){
                    Logger.error(TAG, e);
                }

            }
        }
    };

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread sent the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what) {
                case MSG_PIC_LOADED:{
                    loadingView.setVisibility(View.GONE);
                    Bitmap bitmap = (Bitmap)msg.obj;
                    // The loading view is hidden first, and a null or recycled bitmap is then
                    // skipped, leaving the image view unchanged.
                    if(bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                break;
                case MSG_URL_ERROR:
                    loadingView.setVisibility(View.GONE);
                    CommonUtil.toast(getResources().getString(R.string.pic_scanne_tips_url_error), false);
                    break;
                case MSG_DOWNLOAD_SUCC:
                    // Nothing is set here because the image view itself was handed to requestImg.
                    loadingView.setVisibility(View.GONE);
                    break;
                case MSG_DOWNLOAD_FAIL:
                    loadingView.setVisibility(View.GONE);
                    CommonUtil.toast(getResources().getString(R.string.pic_scanne_tips_error), false);
                    break;
            }
        }
    };
}
