/*
 * A developer dialog that shows which server environment is active, the push registration id and
 * the signed-in user id, and switches to another environment with one tap. Each option view maps
 * to an index passed to DevEnvironment.changeDev: official 0, dev 1, test1 2, test3 3, test4 4,
 * pre 5. show() reads the stored index from DevPrefs using the same numbering to build the title.
 * After a switch it posts a task that clears the login data and restarts location, then closes the
 * dialog.
 */
package com.veldato.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.common.env.DevEnvironment;
import com.common.util.DeviceUtil;
import com.veldato.async.AppContext;
import com.veldato.controller.LocationController;
import com.veldato.controller.LoginController;
import com.veldato.pref.DevPrefs;
import com.dalbevio.R;

public class DevSelectDialog extends Dialog implements View.OnClickListener {

    private TextView preText;
    private TextView devText;
    private TextView officialText;
    private TextView test1Text;
    private TextView test3Text;
    private TextView test4Text;
    private TextView titleText;
    private TextView jpushIdText;
    private TextView userIdText;

    private final String  tag="DialogDevSelect";

    public DevSelectDialog(Context context) {
        super(context);
        this.initWindow();
    }

    public DevSelectDialog(Context context, int defaultstyle) {
        super(context, defaultstyle);
        this.initWindow();
    }

    private void initWindow(){
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);

        //对话框可以用back键取消，默认为true
        this.setCancelable(true);
        //点击对话框以外的区域取消，默认为true
        this.setCanceledOnTouchOutside(Boolean.TRUE);
    }

    @Override
    public void onClick(View view) {
        boolean change = false;
        if (view == devText) {
            DevEnvironment.getInstance().changeDev(1);
            change = true;
        }else if(view == officialText){
            DevEnvironment.getInstance().changeDev(0);
            change = true;
        }else if(view==test1Text){
            DevEnvironment.getInstance().changeDev(2);
            change = true;
        }else if(view==test3Text){
            DevEnvironment.getInstance().changeDev(3);
            change = true;
        }else if(view==test4Text){
            DevEnvironment.getInstance().changeDev(4);
            change = true;
        }else if(view==preText){
            DevEnvironment.getInstance().changeDev(5);
            change = true;
        }

        // The login reset and location restart go through AppContext.postDelay after the
        // environment change, rather than running inside the click handler.
        if(change){
            AppContext.postDelay(new Runnable() {
                @Override
                public void run() {
                    LoginController.getInstance().clearLoginInfo();
                    LocationController.getInstance().startLoc();
                }
            });
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_dev_select, null);
        officialText = (TextView)view.findViewById(R.id.txt_offical);
        officialText.setOnClickListener(this);
        devText = (TextView)view.findViewById(R.id.txt_dev);
        devText.setOnClickListener(this);
        test1Text = (TextView)view.findViewById(R.id.txt_test1);
        test1Text.setOnClickListener(this);
        test3Text = (TextView)view.findViewById(R.id.txt_test3);
        test3Text.setOnClickListener(this);
        test4Text = (TextView)view.findViewById(R.id.txt_test4);
        test4Text.setOnClickListener(this);
        titleText = (TextView)view.findViewById(R.id.txt_title);
        jpushIdText = (TextView)view.findViewById(R.id.txt_id_jpush);
        userIdText = (TextView)view.findViewById(R.id.txt_userid);
        preText = (TextView)view.findViewById(R.id.txt_pre);
        preText.setOnClickListener(this);

        // Width is the screen width minus 20 px, e.g. 1060 px on a 1080 px screen.
        int width = DeviceUtil.screenWidth-20;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view, params);
    }

    /**
     * super.show() runs first because the text views are only assigned in onCreate, which the
     * first show triggers; the texts are rebuilt on every show.
     */
    @Override
    public void show() {
        super.show();

        DevPrefs devPrefs = new DevPrefs();
        int type = devPrefs.getDevIndex();


        String title = this.getContext().getResources().getString(R.string.dialog_devselect_title);
        String str = "";
        // An index outside 0–5 leaves the suffix empty, so the title shows only its prefix.
        if(type==0){
            str = this.getContext().getResources().getString(R.string.dialog_devselect_offical);
        }else if(type==1) {
            str = this.getContext().getResources().getString(R.string.dialog_devselect_dev);
        }else if(type == 2) {
            str = this.getContext().getResources().getString(R.string.dialog_devselect_test1);
        }else if(type == 3) {
            str = this.getContext().getResources().getString(R.string.dialog_devselect_test3);
        }else if(type == 4) {
            str = this.getContext().getResources().getString(R.string.dialog_devselect_test4);
        }else if(type == 5) {
            str = this.getContext().getResources().getString(R.string.dialog_devselect_pre);
        }

        title = title + str;
        titleText.setText(title);
        String txt =this.getContext().getResources().getString(R.string.dialog_devselect_id_jpush,AppContext.jpushId);
        jpushIdText.setText(txt);

        // When signed in, the numeric uid is made into text by string concatenation; otherwise the
        // default header label is put into the same uid template.
        if(LoginController.getInstance().isLogin()){
            String uidTxt = ""+LoginController.getInstance().getUid();
            txt = this.getContext().getResources().getString(R.string.dialog_devselect_str_uid, uidTxt);
        }else{
            String login =this.getContext().getResources().getString(R.string.myinfo_header_default);
            txt = this.getContext().getResources().getString(R.string.dialog_devselect_str_uid,login);
        }
        userIdText.setText(txt);

    }

}
