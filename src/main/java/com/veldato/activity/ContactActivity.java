package com.veldato.activity;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.common.task.JobScheduler;
import com.google.gson.Gson;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.adapter.ContactAdapter;
import com.veldato.component.BlankEmptyView;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.entity.PhoneUserEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspContactEntity;
import com.veldato.msglist.MsgPage;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录: reads the phone's contacts (name and numbers, numbers kept as digits), lists them
 * (ContactAdapter) and uploads them with "上传" to /app/apploan/postmobile (mobiles as the JSON
 * list of contacts, contact_status 1 when the app may read them, 0 when it may not; event 235).
 * Without the permission it asks for it; refused, it shows why the list is empty and uploads an
 * empty list with status 0.
 */
public class ContactActivity extends BaseNormalActivity {

    static final int REQ_PERMISSION = 0x601;
    /** contact_status: the user let the app read the contacts, or not. */
    static final int STATUS_GRANTED = 1;
    static final int STATUS_DENIED = 0;

    private static final int MSG_LOADED = 0x100;
    private static final int MSG_UPLOADED = 0x101;

    private MsgPage msgPage;
    private BlankEmptyView emptyView;
    private ContactAdapter adapter;
    private ArrayList<PhoneUserEntity> contacts = new ArrayList<PhoneUserEntity>();
    private final List<Integer> pendingUploads = new ArrayList<Integer>();

    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            ArrayList<PhoneUserEntity> list = readContacts();
            Message msg = Message.obtain();
            msg.what = MSG_LOADED;
            msg.obj = list;
            sendHandlerMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_activity_contact);
        KeZhanHeaderView header = (KeZhanHeaderView) findViewById(R.id.header);
        header.updateType(3);
        header.setTitle(R.string.views_contact_title);
        header.setRightText(R.string.views_contact_upload);
        header.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                finish();
            }

            @Override
            public void btnRightClick() {
                upload();
            }
        });
        msgPage = (MsgPage) findViewById(R.id.msgpage);
        msgPage.setEnablePullDown(false);
        msgPage.setVisibility(View.GONE);
        emptyView = (BlankEmptyView) findViewById(R.id.emptyview);
        emptyView.setBlankListener(new BlankEmptyView.BlankListener() {
            @Override
            public void btnRefresh() {
                load();
            }
        });
        registerMsgReceiver(235);
        load();
    }

    private boolean mayRead() {
        return hasPermissions(new String[]{Manifest.permission.READ_CONTACTS});
    }

    private void load() {
        if (!mayRead()) {
            requestPermissions(Arrays.asList(Manifest.permission.READ_CONTACTS), REQ_PERMISSION);
            return;
        }
        emptyView.showLoadingState();
        JobScheduler.getInstance().submmitJob(loadTask);
    }

    /** The phone's contacts, one per person, with each person's numbers (digits only). */
    private ArrayList<PhoneUserEntity> readContacts() {
        Map<String, PhoneUserEntity> byId = new LinkedHashMap<String, PhoneUserEntity>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                addRow(byId, cursor.getString(0), cursor.getString(1), cursor.getString(2));
            }
        } catch (RuntimeException e) {
            // No contacts provider or no permission: an empty list.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<PhoneUserEntity>(byId.values());
    }

    /**
     * Adds one phone row of a contact: rows of the same contact id go to one person; the number
     * keeps its digits only ("+86 138-0013-8000" gives "8613800138000"), and a number the person
     * already has, or one without digits, is left out.
     */
    static void addRow(Map<String, PhoneUserEntity> byId, String contactId, String name, String number) {
        String key = !TextUtils.isEmpty(contactId) ? contactId : name;
        if (key == null) {
            return;
        }
        PhoneUserEntity user = byId.get(key);
        if (user == null) {
            user = new PhoneUserEntity();
            user.FirstName = "";
            user.LastName = name != null ? name : "";
            byId.put(key, user);
        }
        String digits = number != null ? number.replaceAll("[^0-9]", "") : "";
        if (digits.length() > 0 && !user.phones.contains(digits)) {
            user.phones.add(digits);
        }
    }

    /** The contacts as the upload sends them: a JSON list, "" when there are none. */
    static String toMobiles(List<PhoneUserEntity> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return new Gson().toJson(list);
    }

    private void upload() {
        int status = mayRead() ? STATUS_GRANTED : STATUS_DENIED;
        showLoading(getString(R.string.views_contact_uploading));
        pendingUploads.add(ProtocolManager.getInstance().uploadContactInfo(
                toMobiles(status == STATUS_GRANTED ? contacts : null), status));
    }

    @Override
    public void handleReceiveMsg(int what, int seqId, Object obj) {
        if (what == 235 && obj instanceof RspContactEntity) {
            Message msg = Message.obtain();
            msg.what = MSG_UPLOADED;
            msg.arg1 = seqId;
            msg.obj = obj;
            sendHandlerMessage(msg);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case MSG_LOADED:
                contacts = (ArrayList<PhoneUserEntity>) msg.obj;
                if (contacts.isEmpty()) {
                    emptyView.setErrorTips(getString(R.string.views_contact_empty));
                    emptyView.showErrorState();
                    msgPage.setVisibility(View.GONE);
                    return;
                }
                if (adapter == null) {
                    adapter = new ContactAdapter(contacts);
                    msgPage.setListAdapter(adapter);
                } else {
                    adapter.reSetList(contacts);
                }
                emptyView.loadSucc();
                emptyView.setVisibility(View.GONE);
                msgPage.setVisibility(View.VISIBLE);
                break;
            case MSG_UPLOADED:
                if (!pendingUploads.remove(Integer.valueOf(msg.arg1))) {
                    return;
                }
                dismissLoading();
                RspContactEntity rsp = (RspContactEntity) msg.obj;
                if (rsp.isSucc) {
                    showToast(getString(R.string.views_contact_upload_succ, contacts.size()));
                } else {
                    showToast(!TextUtils.isEmpty(rsp.msg) ? rsp.msg : getString(R.string.views_contact_upload_fail));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_PERMISSION) {
            return;
        }
        if (mayRead()) {
            load();
        } else {
            emptyView.setErrorTips(getString(R.string.views_contact_denied));
            emptyView.showErrorState();
        }
    }

    @Override
    protected void onDestroy() {
        JobScheduler.getInstance().removeJob(loadTask);
        super.onDestroy();
    }
}
