/*
 * The constructor inflates a confirm layout with the non-forced texts. setInfo then rewrites the
 * title, notes and second button from the server's answer, and turns off cancelling for a forced
 * update. Clicks go to the ConfirmDialogAdapter given to setBtnListener. force is read on each
 * confirm tap, so setInfo decides whether the dialog stays on screen afterwards.
 */
package com.veldato.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.DeviceUtil;
import com.veldato.entity.PUpgradeEntity;
import com.veldato.http.rsp.RspUpgradeEntity;
import com.veldato.listener.ConfirmDialogAdapter;
import com.dalbevio.R;

/**
 * 升级提示: the new version and what it brings, with "立即更新" (btnOk: the caller downloads the
 * apk) and "以后再说" (btnCancle). A forced update cannot be put off: its second button reads
 * "退出", and back or a tap outside does not close the dialog; "立即更新" leaves it open.
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;
    private ConfirmDialogAdapter listener;
    private boolean force;

    public UpgradeDialog(Context context, int style) {
        super(context, style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirmv2_layout, null);
        titleText = (TextView) view.findViewById(R.id.update_title);
        contentText = (TextView) view.findViewById(R.id.txt_tips);
        confirmButton = (TextView) view.findViewById(R.id.txt_btn_confirm);
        cancelButton = (TextView) view.findViewById(R.id.txt_btn_cancle);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setText(R.string.views_upgrade_now);
        cancelButton.setText(R.string.views_upgrade_later);
        titleText.setText(R.string.views_upgrade_title);
        int margin = (int) context.getResources().getDimension(R.dimen.dialog_exist_margin_lr);
        // The dialog is the screen width minus a margin on each side: for example, 1080 px with a
        // 60 px margin gives 960 px. While the screen width is still 0, the dialog fills the
        // parent.
        int width = DeviceUtil.screenWidth > 0 ? DeviceUtil.screenWidth - margin * 2 : ViewGroup.LayoutParams.MATCH_PARENT;
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /** Shows the version, its notes and, for a forced update, the "退出" button. */
    public void setInfo(RspUpgradeEntity rsp) {
        // A null response or entity keeps the constructor's defaults, including a non-forced,
        // cancellable dialog.
        PUpgradeEntity info = rsp != null ? rsp.mEntity : null;
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.version)) {
            titleText.setText(getContext().getString(R.string.views_upgrade_title_version, info.version));
        }
        // Empty notes fall back to a generic text, so the body is never blank.
        contentText.setText(!TextUtils.isEmpty(info.desc) ? info.desc : getContext().getString(R.string.views_upgrade_desc));
        force = info.forceUpdate;
        cancelButton.setText(force ? R.string.views_upgrade_exit : R.string.views_upgrade_later);
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
    }

    public void setBtnListener(ConfirmDialogAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button only closes the dialog, forced update or not.
        if (listener == null) {
            dismiss();
            return;
        }
        if (v == confirmButton) {
            listener.btnOk(null, 0);
            // A forced update stays on screen while the download runs.
            if (!force) {
                dismiss();
            }
        } else if (v == cancelButton) {
            // This button does not dismiss; what follows is left to the listener.
            listener.btnCancle();
        }
    }
}
