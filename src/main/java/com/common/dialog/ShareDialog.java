/*
 * Bottom sheet that offers several share targets for the ShareEntity passed in through
 * setShareEntity. Each click on a target records an analytics event whose name depends on whether
 * the host activity is SchoolDetailActivity or CourseDetailsActivity, with no event for other
 * hosts. It then checks through ShareUtils that the needed app is installed, and either hands the
 * entity to ShareController or shows a toast. Most branches then fall through to dismiss; the
 * qzoneLayout branch and clicks on unknown views return first.
 */
package com.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.veldato.async.AppContext;
import com.veldato.activity.CourseDetailsActivity;
import com.veldato.activity.SchoolDetailActivity;
import com.veldato.controller.ReportController;
import com.veldato.controller.ShareController;
import com.veldato.share.ShareEntity;
import com.veldato.share.ShareUtils;
import com.dalbevio.R;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener
{
    private LinearLayout wxLayout;
    private LinearLayout pyqLayout;
    private LinearLayout wbLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private TextView cancelView;
    /**
     * Host activity, kept both to pick the event name by its type and to pass to the share calls
     * that take an Activity.
     */
    private Activity activity;
    private final String tag = "ShareDialog";
    /**
     * The pyqLayout and wbLayout branches read srcType from this directly, so it has to be set
     * before those targets are tapped; those branches also rewrite its title or contents in place.
     */
    private ShareEntity shareEntity;

    public ShareDialog(Activity context, int dialogStyle)
    {
        super(context, dialogStyle);
        this.activity = context;
        initWindow();
    }

    public ShareDialog(Activity context)
    {
        super(context);
        this.activity = context;
        initWindow();
    }

    private void initWindow()
    {
        Window dialogWindow = getWindow();
        // Anchored to the bottom of the screen with the popwin_animation style, and dismissible by
        // back or an outside touch.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.popwin_animation);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_share, null);

        wxLayout = (LinearLayout) layout.findViewById(R.id.layout_wx);
        wxLayout.setOnClickListener(this);
        qqLayout = (LinearLayout) layout.findViewById(R.id.layout_qq);
        qqLayout.setOnClickListener(this);
        pyqLayout = (LinearLayout) layout.findViewById(R.id.layout_pyq);
        pyqLayout.setOnClickListener(this);
        wbLayout = (LinearLayout) layout.findViewById(R.id.layout_wb);
        wbLayout.setOnClickListener(this);
        qzoneLayout = (LinearLayout) layout.findViewById(R.id.layout_QZone);
        qzoneLayout.setOnClickListener(this);
        cancelView = (TextView) layout.findViewById(R.id.dialog_cancel);
        cancelView.setOnClickListener(this);

        // Width is the screen width minus 50 px, e.g. 1030 on a 1080 px screen, and height fills
        // the parent.
        int width = DeviceUtil.screenWidth - 50;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout, layoutParams);
    }

    @Override
    public void onClick (View view)
    {
        // Views are told apart by identity against the fields set in onCreate, which runs on the
        // first show, before any click can arrive.
        if (view == wxLayout)
        {
            if (activity instanceof SchoolDetailActivity)
            {
                ReportController.getInstance().onEvent("eorganizationDetailShareType", "微信");
            }
            else if (activity instanceof CourseDetailsActivity)
            {
                ReportController.getInstance().onEvent("ecourseDetailShareChannel", "微信");
            }

            if (ShareUtils.isWeChatInstall())
            {
                ShareController.getInstance().shareToWX(shareEntity);
            }
            else
            {
                AppContext.toast("微信未安装");
            }
        }
        else if (view == pyqLayout) {
            if (activity instanceof SchoolDetailActivity)
            {
                ReportController.getInstance().onEvent("eorganizationDetailShareType", "朋友圈");
            }
            else if (activity instanceof CourseDetailsActivity)
            {
                ReportController.getInstance().onEvent("ecourseDetailShareChannel", "朋友圈");
            }

            if (ShareUtils.isWeChatInstall())
            {
                // For srcType 1 the title is overwritten with contents on the shared entity
                // itself, so a later share from the same dialog sees the changed title.
                if (shareEntity.srcType == 1)
                {
                    // 用 contents 作为 title
                    String content = shareEntity.contents;
                    shareEntity.title = content;
                }
                ShareController.getInstance().shareToWXFriendZone(shareEntity);
            }
            else
            {
                AppContext.toast("微信未安装");
            }
        }
        else if (view == wbLayout)
        {
            if (activity instanceof SchoolDetailActivity)
            {
                ReportController.getInstance().onEvent("eorganizationDetailShareType", "微博");
            }
            else if (activity instanceof CourseDetailsActivity)
            {
                ReportController.getInstance().onEvent("ecourseDetailShareChannel", "微博");
            }

            if (ShareUtils.isInstallSinaWB())
            {
                // The share is posted to run later, and the copy of title into contents for
                // srcType 2 happens inside it; the dialog is dismissed below before it runs.
                AppContext.postDelay(new Runnable() {
                    @Override
                    public void run()
                    {
                        // 用 title 作为 contents
                        if (shareEntity.srcType == 2)
                        {
                            String title = shareEntity.title;
                            shareEntity.contents = title;
                        }
                        ShareController.getInstance().shareToWeibo(activity, shareEntity);
                    }
                });
            }
            else
            {
                AppContext.toast("新浪微博未安装");
            }
        }
        else if (view == qqLayout)
        {
            if (activity instanceof SchoolDetailActivity)
            {
                ReportController.getInstance().onEvent("eorganizationDetailShareType", "QQ");
            }
            else if (activity instanceof CourseDetailsActivity)
            {
                ReportController.getInstance().onEvent("ecourseDetailShareChannel", "QQ");
            }

            if (ShareUtils.isQQInstall())
            {
                ShareController.getInstance().shareToQQ(activity, shareEntity);
            }
            else
            {
                AppContext.toast("手机QQ未安装");
            }
        }
        else if (view == qzoneLayout)
        {
            if (activity instanceof SchoolDetailActivity)
            {
                ReportController.getInstance().onEvent("eorganizationDetailShareType", "QQ空间");
            }
            else if (activity instanceof CourseDetailsActivity)
            {
                ReportController.getInstance().onEvent("ecourseDetailShareChannel", "QQ空间");
            }
            // QQ空间分享后不关闭对话框
            if (ShareUtils.isQQInstall())
            {
                ShareController.getInstance().shareToQZone(activity, shareEntity);
                return;
            }
            AppContext.toast("手机QQ未安装");
            return;
        }
        else if (view == cancelView)
        {
            // Cancel only records an event for the two known hosts, then dismisses like the share
            // branches.
            if (activity instanceof SchoolDetailActivity)
            {
                ReportController.getInstance().onEvent("ecancelOrganizationDetailShare");
            }
            else if (activity instanceof CourseDetailsActivity)
            {
                ReportController.getInstance().onEvent("ecourseDetailCancelShare");
            }
        }
        else
        {
            return;
        }

        // Reached after the wxLayout, pyqLayout, wbLayout, qqLayout and cancel branches, whether
        // the share ran or the toast was shown.
        this.dismiss();
    }

    public void setShareEntity (ShareEntity shareEntity)
    {
        this.shareEntity = shareEntity;
    }
}
