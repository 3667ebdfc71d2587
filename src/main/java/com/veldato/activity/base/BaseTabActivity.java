/*
 * Gives tab screens one contact dialog, kept in contactDialog. A new dialog replaces the old one,
 * and onDestroy closes any dialog still open. The dialog and its mail and call actions use the
 * parent activity when the tab has one.
 */
package com.veldato.activity.base;

import android.app.Activity;
import android.view.KeyEvent;

import com.veldato.activity.dialog.ModifyDialog;
import com.veldato.controller.ReportController;
import com.veldato.listener.ListItemClickAdapter;
import com.veldato.util.IntentUtils;
import com.dalbevio.R;

/**
 * Base of the screens shown as tabs of MainActivity. Back belongs to the tab host, so a tab never
 * finishes on it. onPhoneClick offers the customer-service phone and e-mail, as in Settings.
 */
public abstract class BaseTabActivity extends BaseNormalActivity {

    private ModifyDialog contactDialog;

    /** Dialogs of a tab are shown in MainActivity's window. */
    private Activity dialogHost() {
        // A tab embedded in a host has a parent; a tab without one uses itself.
        return getParent() != null ? getParent() : this;
    }

    /** Tabs fed only through getResponseCallback() hear no events. */
    @Override
    public void handleReceiveMsg(int what, int arg1, Object obj) {
    }

    public void onPhoneClick() {
        // Closes the dialog from an earlier tap, so two dialogs are never stacked.
        dismissContactDialog();
        contactDialog = new ModifyDialog(dialogHost(), R.style.MyDialogBg);
        contactDialog.updateType(3);
        contactDialog.setDialogClickListener(new ListItemClickAdapter() {
            @Override
            public void itemBottomClick() {
                super.itemBottomClick();
                // When startEmailActivity returns false, the toast tells the user that no mail app
                // took the request.
                if (!IntentUtils.startEmailActivity(dialogHost())) {
                    showToast(getResources().getString(R.string.finance_no_email_tips));
                }
            }

            @Override
            public void itemMiddleClick() {
                // The tap is reported before the dialer is started.
                ReportController.getInstance().onEvent("ehomePagePlayTelephone");
                String tel = getResources().getString(R.string.setting_service_tel);
                IntentUtils.startCall(dialogHost(), tel);
            }
        });
        contactDialog.show();
    }

    private void dismissContactDialog() {
        if (contactDialog != null) {
            contactDialog.dismiss();
            contactDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the default back handling, which would
            // finish the tab, from running here; the key counts as not handled.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super, so its window does not outlive the activity.
        dismissContactDialog();
        super.onDestroy();
    }
}
