/*
 * Shows and edits the logged-in user's profile in three list views. The first holds head picture,
 * nickname, gender and registration date; the second phone, WeChat and an optional email; the
 * third the login password. Tapping a row starts another screen whose result comes back by request
 * code in onActivityResult, opens a choice dialog, or sends a request through ProtocolManager.
 * Each request's sequence number goes into seqNos, and handleReceiveMsg acts only on replies whose
 * number it can remove from that list. It then posts a Message so that handleMessage2 updates rows
 * and shows toasts.
 */
package com.veldato.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.file.FileDeleter;
import com.common.storage.StoragePaths;
import com.common.task.JobScheduler;
import com.common.pic.PicUtils;
import com.veldato.activity.base.BaseNormalActivity;
import com.veldato.activity.dialog.ModifyDialog;
import com.veldato.adapter.ModifyItemAdapter;
import com.veldato.component.KeZhanHeaderView;
import com.veldato.controller.LoginController;
import com.veldato.controller.WeChatLoginController;
import com.veldato.entity.ModifyItemEntity;
import com.veldato.entity.PLoginInfoEntity;
import com.veldato.http.ProtocolManager;
import com.veldato.http.rsp.RspModifyEntity;
import com.veldato.http.rsp.RspMyInfo;
import com.veldato.http.rsp.RspUploadIconEntity;
import com.veldato.listener.ListItemClickAdapter;
import com.veldato.listener.WeChatCallback;
import com.veldato.util.HttpErrors;
import com.veldato.util.IntentUtils;
import com.veldato.util.Logger;
import com.veldato.util.StrUtil;
import com.dalbevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改个人信息页面
 */
public class ModifyInfoActivity extends BaseNormalActivity {
	/**
	 * Intent extra keys; onActivityResult reads the nickname, email and tel results under them.
	 */
	public static String KEY_HEAD_PIC = "head_pic";
	public static String KEY_NICK_NAME = "nickName";
	public static String KEY_EMAIL = "email";
	public static String KEY_TEL = "tel";

	/**
	 * Rows of the top list in a fixed order: head picture at 0, nickname at 1, gender at 2,
	 * registration date at 3. updateGender2 and the nickname result write to rows by these
	 * indexes.
	 */
	private List<ModifyItemEntity> modifyItems;
	private List<ModifyItemEntity> bottomItems;

	private ModifyItemAdapter modifyAdapter;
	private ModifyItemAdapter bottomAdapter;
	private ModifyItemAdapter pwdAdapter;
	private int gender;
	private int loginSource;
	private String picName;
	private ModifyItemEntity headPicItem;
	private String uploadedPicUrl;
	private PLoginInfoEntity loginInfo;

	/**
	 * Sequence numbers of requests still waiting for a reply. Each entry is removed when its reply
	 * arrives, so a second reply with the same number, or a reply to a request not sent here,
	 * finds nothing and is dropped.
	 */
	private List<Integer> seqNos = new ArrayList<>();

	/**
	 * What codes posted to handleMessage2. 256 to 258 differ from the protocol ids 202, 212 and
	 * 218 used in handleReceiveMsg.
	 */
	private final int MSG_MODIFY_SUCC = 256;
	private final int MSG_MODIFY_FAIL = 257;
	private final int MSG_INFO_SUCC = 258;



	private void initHeader(){
		KeZhanHeaderView headerView = (KeZhanHeaderView) this.findViewById(R.id.header_modify);
		headerView.updateType(1);
		headerView.setTitle(R.string.modify_title);
		// The back button returns RESULT_OK even when nothing was edited.
		headerView.setBtnClickListener(new KeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				ModifyInfoActivity.this.setResult(RESULT_OK);
				ModifyInfoActivity.this.finish();
			}
		});

		initListViews();
	}

	/**
	 * Applies a chosen gender locally before the server confirms it. It stores the gender in
	 * LoginController and writes its number as text into the gender row at index 2, so 1 becomes
	 * "1". Both the top and bottom adapters are then refreshed.
	 */
	private void updateGender2(int gender){
		LoginController.getInstance().updateGender(gender);
		modifyItems.get(2).content = "" + gender;
		notifiy(modifyAdapter);

		notifiy(bottomAdapter);
	}

	private void initListViews(){
		ListView listView = (ListView) this.findViewById(R.id.listview_modify);
		modifyItems = new ArrayList<>();
		modifyAdapter = new ModifyItemAdapter(modifyItems);
		//头像
		headPicItem = new ModifyItemEntity();
		headPicItem.iconUrl = LoginController.getInstance().getHeadPic();
		headPicItem.title = getResources().getString(R.string.modify_icon);
		headPicItem.viewType = 1;
		headPicItem.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picture dialog opens only when external storage is available; otherwise a
				// toast is shown.
				if(StoragePaths.isSDCardEnable()){
					ModifyDialog dialog = new ModifyDialog(ModifyInfoActivity.this,R.style.MyDialogBg);
					dialog.updateType(1);
					dialog.setDialogClickListener(new ListItemClickAdapter(){
						@Override
						public void itemTopClick() {
							//拍照
							picName = System.currentTimeMillis() + ".jpg";
							String camerPath = StoragePaths.getSDCardCamerPath()+ "/" + picName;
							picPath = camerPath;
							IntentUtils.startMediaStore(ModifyInfoActivity.this, 800,camerPath);
						}

						@Override
						public void itemMiddleClick() {
							// Request code 700 sends the picked image to the same upload branch as
							// the camera's 800.
							IntentUtils.startSysGallery(ModifyInfoActivity.this,700,1,null);
						}
					});
					dialog.show();
				}else{
					String sdcard_notenable = ModifyInfoActivity.this.getResources().getString(R.string.sdcard_notenable);
					showToast(sdcard_notenable);
				}
			}
		};
		modifyItems.add(headPicItem);
		//昵称
		ModifyItemEntity nickNameItem = new ModifyItemEntity();
		nickNameItem.title = getResources().getString(R.string.modify_nickName);
		nickNameItem.content = LoginController.getInstance().getNickName();
		nickNameItem.viewType = 2;
		// itemType tags the row so that getItemType can find it later; 5 marks the nickname row.
		nickNameItem.itemType = 5;
		nickNameItem.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nickName = LoginController.getInstance().getNickName();
				// Request code 500 brings the new nickname back in onActivityResult.
				IntentUtils.startModifyNickNameActivity(ModifyInfoActivity.this,500,nickName);
			}
		};
		modifyItems.add(nickNameItem);
		//性别
		ModifyItemEntity sexItem = new ModifyItemEntity();
		sexItem.title = getResources().getString(R.string.modify_sex);
		sexItem.content = LoginController.getInstance().getGender() + "";
		//type 2 可点击   type 3 无法点击
		sexItem.viewType = 2;
		sexItem.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModifyDialog dialog = new ModifyDialog(ModifyInfoActivity.this,R.style.MyDialogBg);
				dialog.updateType(2);
				dialog.setDialogClickListener(new ListItemClickAdapter(){
					@Override
					public void itemTopClick() {
						// Each of the three choices sends gender 0, 1 or 2 as text in the second
						// modify argument. It records the sequence number, updates the row at
						// once, and shows a loading indicator that stays until the 212 reply is
						// handled.
						gender = 0;
						int seqNo = ProtocolManager.getInstance().getReqModify(null,gender + "",null,null,null);
						seqNos.add(seqNo);
						updateGender2(gender);
						String loading = ModifyInfoActivity.this.getResources().getString(R.string.modify_loading);
						showLoading(loading);
					}

					@Override
					public void itemMiddleClick() {
						gender = 1;
						int seqNo = ProtocolManager.getInstance().getReqModify(null,gender + "",null,null,null);
						seqNos.add(seqNo);
						updateGender2(gender);
						String loading = ModifyInfoActivity.this.getResources().getString(R.string.modify_loading);
						showLoading(loading);
					}

					@Override
					public void itemBottomClick() {
						gender = 2;
						int seqNo = ProtocolManager.getInstance().getReqModify(null,gender + "",null,null,null);
						seqNos.add(seqNo);
						updateGender2(gender);
						String loading = ModifyInfoActivity.this.getResources().getString(R.string.modify_loading);
						showLoading(loading);
					}
				});
				dialog.show();
			}
		};
		modifyItems.add(sexItem);
		//注册时间
		ModifyItemEntity timeItem = new ModifyItemEntity();
		timeItem.title = getResources().getString(R.string.modify_time);
		// Needs loginInfo, which onCreate sets before it calls initHeader.
		timeItem.content = loginInfo.rdate;
		timeItem.viewType = 3;
		timeItem.itemType = 4;
		timeItem.isLast = true;
		modifyItems.add(timeItem);
		listView.setAdapter(modifyAdapter);


		//下面电话 邮箱 微信 listview
		final ListView bottomListView = (ListView) this.findViewById(R.id.listview_modify_bottom);
		bottomItems = new ArrayList<>();
		bottomAdapter = new ModifyItemAdapter(bottomItems);
		//手机
		ModifyItemEntity telItem = new ModifyItemEntity();
		telItem.itemType = 2;
		telItem.title = getResources().getString(R.string.modify_tel);
		telItem.viewType = 2;
		String phone = LoginController.getInstance().getPhone();
		// A stored phone number is shown masked by StrUtil.hideTel; an empty one shows the
		// no-value text.
		telItem.content = TextUtils.isEmpty(phone) ? getResources().getString(R.string.modify_noValue) : StrUtil.hideTel(phone);
		telItem.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// phone is captured when the list is built, so this choice between binding and
				// modifying stays the same after a tel result updates the row. Both screens use
				// request code 900.
				if(TextUtils.isEmpty(phone)){
					//to bind activity.
					IntentUtils.startBoundTelActivity(ModifyInfoActivity.this,900);
				}else{
					//to modify activity.
					IntentUtils.startModifyTelActivity(ModifyInfoActivity.this,900);
				}
			}
		};
		bottomItems.add(telItem);

		//微信
		ModifyItemEntity wxItem = new ModifyItemEntity();
		wxItem.itemType = 1;
		wxItem.title = getResources().getString(R.string.modify_weixin);
		wxItem.viewType = 2;
		// When loginSource is 0 the email row may follow, so the WeChat row is not marked last;
		// otherwise the WeChat row closes the list.
		if(loginSource == 0){
			wxItem.isLast = false;
		}else{
			wxItem.isLast = true;
		}

		boolean isBindWX = LoginController.getInstance().isBindWX();

		// Only an unbound account gets a click listener. A bound row shows the bound text and does
		// nothing when tapped.
		if(isBindWX){
			wxItem.content = getResources().getString(R.string.modify_wxBind);
		}else{
			//未绑定 微信 登录。
			wxItem.content = getResources().getString(R.string.modify_noValue);
			wxItem.clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginController.getInstance().isLogin()) {
						String loadingTxt = ModifyInfoActivity.this.getResources().getString(R.string.login_redirecting);
						ModifyInfoActivity.this.showLoading(loadingTxt);
						// The outcome arrives in wxLoginCallback, which dismisses the loading
						// indicator on both success and failure.
						WeChatLoginController.getInstance().loginWithWeixin(wxLoginCallback, false);
					}
				}
			};
		}
		bottomItems.add(wxItem);

		//邮箱
		String email = LoginController.getInstance().getEmail();

		// The read-only email row exists only for loginSource 0 with a non-empty email. Its
		// itemType 3 lets the email result find it.
		if(loginSource == 0 && !TextUtils.isEmpty(email)){
			ModifyItemEntity emailItem = new ModifyItemEntity();
			emailItem.itemType = 3;
			emailItem.title = getResources().getString(R.string.modify_email);
			emailItem.content = email;
			emailItem.isLast = true;
			emailItem.viewType = 3;
			bottomItems.add(emailItem);
		}

		bottomListView.setAdapter(bottomAdapter);


		//密码
		ListView pwdListView = (ListView) this.findViewById(R.id.listview_modify_pwd);
		TextView logionPwTitle = (TextView) this.findViewById(R.id.text_item2);

		// The password list and its title are hidden when the user has neither an email nor a
		// phone, but the list is still built.
		if(TextUtils.isEmpty(LoginController.getInstance().getEmail()) && TextUtils.isEmpty(LoginController.getInstance().getPhone())){
			pwdListView.setVisibility(View.GONE);
			logionPwTitle.setVisibility(View.GONE);
		}

		List<ModifyItemEntity> pwdItems = new ArrayList<>();
		pwdAdapter = new ModifyItemAdapter(pwdItems);
		ModifyItemEntity pwdItem = new ModifyItemEntity();
		pwdItem.title = getResources().getString(R.string.modify_logigPwd);
		// Depending on getIsPwd, the row offers to change the existing password or to set one.
		pwdItem.content = LoginController.getInstance().getIsPwd() ?
				getResources().getString(R.string.modify_pwd) :
				getResources().getString(R.string.modify_setPwd);
		pwdItem.viewType = 2;
		pwdItem.isLast = true;
		pwdItem.clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.startModifyPwdActivity(ModifyInfoActivity.this,901);
			}
		};
		pwdItems.add(pwdItem);
		pwdListView.setAdapter(pwdAdapter);
	}

	@Override
	protected void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		switch (msg.what){

			case MSG_MODIFY_SUCC:
				dismissLoading();
				showToast((String) msg.obj);
				break;
			case MSG_MODIFY_FAIL:
				dismissLoading();
				String hint = (String) msg.obj;
				showToast(hint);

				break;
			case MSG_INFO_SUCC:
				// MSG_INFO_SUCC carries either the info response or an error string. An error
				// string skips this block and is shown as a toast below.
				if(msg.obj instanceof RspMyInfo){
					RspMyInfo rspMyInfo = (RspMyInfo) msg.obj;
					if(rspMyInfo!=null && rspMyInfo.mEntity!=null && rspMyInfo.mEntity.user!=null){
						//update header .
						String headPic = rspMyInfo.mEntity.user.head_pic;

						// The head picture is copied even when empty, while nickname and date are
						// applied only when non-empty. Those two rows are found by itemType 5 and
						// 4 rather than by index.
						headPicItem.iconUrl = headPic;
						LoginController.getInstance().updateHeadPic(headPic);
						//update nick name
						String nickName = rspMyInfo.mEntity.user.username;
						if(!TextUtils.isEmpty(nickName)){
							LoginController.getInstance().updateNickName(nickName);
							if(modifyAdapter!=null){
								ModifyItemEntity modifyItemE_NickName = modifyAdapter.getItemType(5);
								if(modifyItemE_NickName!=null){
									modifyItemE_NickName.content = nickName;
								}
							}
						}

						//update rdate
						String rdate = rspMyInfo.mEntity.user.rdate;
						if(!TextUtils.isEmpty(rdate)){
							if(modifyAdapter!=null){
								ModifyItemEntity modifyItemE_Rdate = modifyAdapter.getItemType(4);
								if (modifyItemE_Rdate != null) {
									modifyItemE_Rdate.content = rdate;
								}
							}
						}

						notifiy(modifyAdapter);
					}
					return;
				}
				showToast((String) msg.obj);
				break;
		}
	}

	@Override
	public void handleReceiveMsg(int msgId, int result, Object msg) {
		switch (msgId){
			case 202:

				if(!(msg instanceof RspMyInfo)){
					return ;
				}
				RspMyInfo rspInfo = (RspMyInfo) msg;

				int seqNo = rspInfo.seqNo;

				// The Integer cast makes this List.remove(Object), which removes the value itself;
				// with a plain int it would remove by index instead.
				if(!seqNos.remove((Integer) seqNo)){
					return ;
				}

				dismissLoading();

				if(rspInfo.isSucc){
					String succTxt = getResources().getString(R.string.modify_succ);
					Message msg_modify = Message.obtain();
					msg_modify.what = MSG_INFO_SUCC;
					msg_modify.obj = rspInfo;
					sendHandlerMessage(msg_modify);
				}else{
					String errorHint = HttpErrors.getStringByHttpCode(rspInfo.code);
					Message msg_modify = Message.obtain();
					msg_modify.what = MSG_INFO_SUCC;
					msg_modify.obj = errorHint;
					sendHandlerMessage(msg_modify);
				}
				break;
			case 218:
				if(msg instanceof RspUploadIconEntity){
					final RspUploadIconEntity rspUploadIcon = (RspUploadIconEntity) msg;

					int seqNo_UpLoad = rspUploadIcon.seqNo;

					if(!seqNos.remove((Integer) seqNo_UpLoad)){
						return ;
					}
					if(rspUploadIcon.isSucc){
						uploadedPicUrl = rspUploadIcon.mEntity.img;
						Intent intent = new Intent();
						intent.putExtra(KEY_HEAD_PIC,uploadedPicUrl);
						setResult(RESULT_OK);

						// A fresh info request is sent and tracked, so that its 202 reply
						// refreshes the head picture row from the server.
						int info = ProtocolManager.getInstance().getInfo(false);
						seqNos.add(info);
						String succTxt = ModifyInfoActivity.this.getResources().getString(R.string.modify_icon_succ);
						Message msg_up_icon = Message.obtain();
						msg_up_icon.what = MSG_MODIFY_FAIL;
						msg_up_icon.obj = succTxt;
						sendHandlerMessage(msg_up_icon);

						Logger.debug(className, "[handleReceiveMsg] succ...");
					}else{
						String errorHint = ModifyInfoActivity.this.getResources().getString(R.string.modify_err);
						Message msg_up_icon = Message.obtain();
						msg_up_icon.what = MSG_MODIFY_FAIL;
						msg_up_icon.obj = errorHint;
						sendHandlerMessage(msg_up_icon);
						Logger.debug(className, "[handleReceiveMsg] error...");
					}
				}
				break;
			case 212:
				if(!(msg instanceof RspModifyEntity)){
					return ;
				}
				RspModifyEntity entity = (RspModifyEntity) msg;
				int modifySeqNo = entity.seqNo;
				if(!seqNos.remove((Integer) modifySeqNo)){
					return ;
				}
				// For a failed modify reply, HttpErrors turns the response code into the text that
				// is shown.
				if(entity.isSucc){
					String succTxt = getResources().getString(R.string.modify_succ);
					Message msg_modify = Message.obtain();
					msg_modify.what = MSG_MODIFY_SUCC;
					msg_modify.obj = succTxt;
					sendHandlerMessage(msg_modify);
				}else{
					String errorHint = HttpErrors.getStringByHttpCode(entity.code);
					Message msg_modify = Message.obtain();
					msg_modify.what = MSG_MODIFY_FAIL;
					msg_modify.obj = errorHint;
					sendHandlerMessage(msg_modify);
				}
				break;
		}
	}


	/**微信登录成功 or 失败 回调。*/
	private WeChatCallback wxLoginCallback = new WeChatCallback() {
		@Override
		public void onWeChatSucc() {
			Logger.debug(className, "[onWeChat] weChat succ...");
			dismissLoading();
			String bindSuccTxt = getResources().getString(R.string.wechat_bound_succ);
			showToast(bindSuccTxt);
			LoginController.getInstance().updateWxBindInfo(true);
			// Looks up the WeChat row by itemType 1 and marks it bound; LoginController has
			// already been updated.
			ModifyItemEntity bind_wx = bottomAdapter.getItemType(1);
			if(bind_wx!=null){
				bind_wx.content = getResources().getString(R.string.modify_wxBind);
				bottomAdapter.notifyDataSetChanged();
			}
		}
		@Override
		public void onWeChatFailure(int error,String msg) {
			Logger.debug(className, "[onWeChat] weChat failure... msg:" + msg);
			dismissLoading();
			showToast(msg);
		}
	};

	/**
	 * Refreshes the given adapter after its row objects were changed in place.
	 */
	public void notifiy(BaseAdapter adapter){
		adapter.notifyDataSetChanged();
	}


	private String picPath = "";

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

		// Results by request code: 500 nickname, 600 email, 900 phone, 700 and 800 picture, 901
		// password. A result other than RESULT_OK changes nothing.
		if (requestCode == 500 && resultCode == RESULT_OK) {
			if(data!=null){
				String newName = data.getStringExtra(KEY_NICK_NAME);
				LoginController.getInstance().updateNickName(newName);
				modifyItems.get(1).content = newName;
				notifiy(modifyAdapter);
				//update nick name.
				LoginController.getInstance().updateNickName(newName);
			}
		}else if (requestCode == 600 && resultCode == RESULT_OK) {
			String email = data.getStringExtra(KEY_EMAIL);
			LoginController.getInstance().updateEmail(email);
			ModifyItemEntity modifyEmailItem = bottomAdapter.getItemType(3);
			if(modifyEmailItem!=null){
				modifyEmailItem.content = email;
				notifiy(bottomAdapter);
				//update email
				LoginController.getInstance().updateEmail(email);
			}
		} else if (requestCode == 900 && resultCode == RESULT_OK) {
			String tel = data.getStringExtra(KEY_TEL);
			LoginController.getInstance().updateTel(tel);
			ModifyItemEntity modifyTelItem = bottomAdapter.getItemType(2);
			if(modifyTelItem!=null){
				modifyTelItem.content = tel;
				notifiy(bottomAdapter);
				//update tel
				LoginController.getInstance().updateTel(tel);
			}
		} else if ((700 == requestCode || 800 == requestCode)
				&& resultCode == RESULT_OK) {
			// A gallery result carries data, and the first picked path is used. A camera result
			// without data falls back to the newest camera file. The file name is the last path
			// segment, so /a/b/c.jpg gives c.jpg.
			if(data != null){
				List<String> imgPaths = PicUtils.getGalleryImgPath(this,data);
				picPath = imgPaths.get(0);
			}else{
				picPath = PicUtils.getCammerLatestPath();
			}
			String[] picPaths = picPath.split("/");
			picName = picPaths[picPaths.length - 1];
			Logger.debug(className,"[picName]  " + picName);
			Logger.debug(className,"[camerFilePath]  " + picPath);
			// The upload request is sent at once on this thread. The thumbnail is decoded on a
			// JobScheduler worker and posted back under the same request code.
			int seqNo = ProtocolManager.getInstance().UploadIcon(picName,picPath);
			seqNos.add((Integer) seqNo);
			String loading = ModifyInfoActivity.this.getResources().getString(R.string.modify_uploading);
			showLoading(loading);
			JobScheduler.getInstance().submmitJob(new Runnable() {
				@Override
				public void run() {
					final Bitmap picBitmap = FileDeleter.getThumbBitmap(picPath);
					if(picBitmap != null){
						Message msg = Message.obtain();
						msg.obj = picBitmap;
						msg.what = requestCode;
						sendHandlerMessage(msg);
					}else{
						// If no thumbnail could be decoded, an error text is posted with
						// MSG_MODIFY_SUCC, whose handler dismisses the loading indicator and
						// toasts it.
						String errorHint = getResources().getString(R.string.modify_pic_err);
						Message msg_modify = Message.obtain();
						msg_modify.what = MSG_MODIFY_SUCC;
						msg_modify.obj = errorHint;
						sendHandlerMessage(msg_modify);
					}
				}
			});
		}else if(requestCode == 901 && resultCode == RESULT_OK){
			//登录密码 设置完。
			LoginController.getInstance().updateIsPwd(true);
			// After the password screen returns OK, LoginController records that a password now
			// exists.
			notifiy(pwdAdapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
		loginInfo = LoginController.getInstance().getLoginInfo();
		// Without login info the screen closes, and nothing is built, registered or requested.
		if(loginInfo==null){
			finish();
		}else{
			// loginSource must be set before initHeader, because initListViews reads it to build
			// the WeChat and email rows.
			loginSource = loginInfo.source;

			initHeader();

			//修改接口
			registerMsgReceiver(212);
			//上传头像 接口
			registerMsgReceiver(218);
			//获取用户信息
			registerMsgReceiver(202);

			//success.
			registerMsgReceiver(MSG_MODIFY_SUCC);

			// The first info request; its 202 reply refreshes the head picture, nickname and date
			// rows.
			int seqNo = ProtocolManager.getInstance().getInfo(false);
			seqNos.add((Integer) seqNo);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the WeChat login listener when the activity is destroyed.
		WeChatLoginController.getInstance().unRegisterListener();
	}

}
