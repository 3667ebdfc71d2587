package com.bridenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseLoanActivity;
import com.bridenia.activity.dialog.MenuDialog;
import com.bridenia.component.LoanBindCardPhotoView;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanCLoanFirstEntity;
import com.bridenia.entity.LoanCLoanForthEntity;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanCLoanThirdEntity;
import com.bridenia.entity.LoanPThirdCheckEntity;
import com.bridenia.entity.LoanPhoneUserEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.req.LoanSubmitReq;
import com.bridenia.http.req.PostMobileRequest;
import com.bridenia.http.rsp.LoanRspCommit;
import com.bridenia.http.rsp.LoanRspUploadContactEntity;
import com.bridenia.listener.DialogButtonListener;
import com.bridenia.listener.UploadListener;
import com.bridenia.manager.LoanController;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.util.BitmapUtil;
import com.bridenia.util.CommonUtils;
import com.bridenia.util.IntentUtils;
import com.bridenia.util.LoanStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请第四步 of the step-by-step application (after LoanThirdActivity): the photos of the
 * application, uploaded one by one, then "提交申请" uploads the address book (PostMobileRequest)
 * and submits the whole application (LoanSubmitReq, /loan/submit). A successful submit returns
 * key_result_flag 512 and key_public LoanVApplyResultEntity, which LoanThirdActivity passes on.
 * key_public is the course id, key_data the LoanPThirdCheckEntity of the third step.
 */
public class LoanForthActivity extends LoanBaseLoanActivity implements View.OnClickListener {

	/** Picture kinds of this step (LoanPicEntity.mType) and whether each is required. */
	protected static final int[] PIC_TYPES = {1, 2, 3, 4, 5, 7};
	protected static final boolean[] PIC_REQUIRED = {true, true, true, true, false, false};

	private static final int REQ_PIC = 400;

	protected String cid;
	protected LoanPThirdCheckEntity checkEntity;
	private final List<LoanBindCardPhotoView> photoViews = new ArrayList<LoanBindCardPhotoView>();
	private final List<Integer> requestIds = new ArrayList<Integer>();
	private String cameraPath;
	private MenuDialog menuDialog;

	private final UploadListener uploadListener = new UploadListener() {
		@Override
		public void upload(long written, long total, String name, int type) {
			setLoadingTips(getString(R.string.loan_forth_img_uploading, LoanStrUtil.getProgressStr(written, total)));
		}

		@Override
		public void uploadItemSucc(int type, String netPath) {
			hideLoadingDialog();
			LoanPicEntity pic = PicUploadManager.getInstance().getItemBySuccList(type);
			Bitmap thumb = pic != null ? BitmapUtil.getThumbBitmap(pic.path) : null;
			LoanBindCardPhotoView view = viewOf(type);
			if (view != null) {
				view.updateBitmap(thumb, netPath, true);
			}
			keepPicture(type, pic != null ? pic.path : null, netPath);
		}

		@Override
		public void uploadError(int type, String name, String msg) {
			hideLoadingDialog();
			showToast(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_activity_forth_layout);
		Intent intent = getIntent();
		cid = intent.getStringExtra("key_public");
		checkEntity = (LoanPThirdCheckEntity) intent.getSerializableExtra("key_data");
		initViews();
		PicUploadManager.getInstance().setUploadListener(uploadListener);
	}

	private void initViews() {
		LoanKeZhanHeaderView header = (LoanKeZhanHeaderView) findViewById(R.id.header);
		header.updateType(LoanKeZhanHeaderView.TYPE_BACK_TITLE);
		header.setTitle(getString(R.string.loan_forth_title));
		header.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
			@Override
			public void btnLeftClick() {
				finish();
			}
		});
		LinearLayout pics = (LinearLayout) findViewById(R.id.loan_forth_pics);
		LoanCLoanForthEntity forth = LoanController.getInstance().getCLoanForthEntity();
		for (int i = 0; i < PIC_TYPES.length; i++) {
			final int type = PIC_TYPES[i];
			LoanBindCardPhotoView view = new LoanBindCardPhotoView(this);
			view.setTitle(picName(type));
			view.showStar(PIC_REQUIRED[i]);
			String url = netPathOf(forth, type);
			if (checkEntity != null && type == 1 && !TextUtils.isEmpty(checkEntity.idcard_pic)) {
				url = checkEntity.idcard_pic;
			} else if (checkEntity != null && type == 2 && !TextUtils.isEmpty(checkEntity.idcard_pic_back)) {
				url = checkEntity.idcard_pic_back;
			}
			view.updatePicInfo(this, url, true);
			view.setIItemListener(new DialogButtonListener() {
				@Override
				public void btnOk(Object o, int code) {
					if (code == 2) {
						viewOf(type).updateBitmap(null, true);
						PicUploadManager.getInstance().removeItemFromSuccList(type);
						keepPicture(type, null, null);
					} else {
						showPicMenu(type);
					}
				}
			});
			photoViews.add(view);
			pics.addView(view);
		}
		Button commit = (Button) findViewById(R.id.loan_forth_commit);
		commit.setOnClickListener(this);
	}

	private LoanBindCardPhotoView viewOf(int type) {
		for (int i = 0; i < PIC_TYPES.length; i++) {
			if (PIC_TYPES[i] == type) {
				return photoViews.get(i);
			}
		}
		return null;
	}

	private String picName(int type) {
		switch (type) {
			case 1: return getString(R.string.loan_forth_idcard_first);
			case 2: return getString(R.string.loan_forth_idcard_second);
			case 3: return getString(R.string.loan_forth_hold_id_pic);
			case 4: return getString(R.string.loan_forth_title_bankcard);
			case 5: return getString(R.string.loan_forth_title_cj);
			default: return getString(R.string.loan_forth_statement_pic);
		}
	}

	private static String netPathOf(LoanCLoanForthEntity e, int type) {
		switch (type) {
			case 1: return e.netPathID1;
			case 2: return e.netPathID2;
			case 3: return e.netPathPersonHold;
			case 4: return e.netPathBankCard;
			case 5: return e.netPathCJ;
			default: return e.netPathStatement;
		}
	}

	/** Keeps a picture's local and net path in the fourth step's data. */
	private void keepPicture(int type, String path, String netPath) {
		LoanCLoanForthEntity e = LoanController.getInstance().getCLoanForthEntity();
		switch (type) {
			case 1: e.srcPathID1 = path; e.netPathID1 = netPath; break;
			case 2: e.srcPathID2 = path; e.netPathID2 = netPath; break;
			case 3: e.srcFilePathPicPerson = path; e.netPathPersonHold = netPath; break;
			case 4: e.srcFilePathBankCard = path; e.netPathBankCard = netPath; break;
			case 5: e.srcFilePathCJ = path; e.netPathCJ = netPath; break;
			default: e.srcFilePathStatement = path; e.netPathStatement = netPath; break;
		}
		LoanController.getInstance().setCLoanForthEntity(e);
	}

	private void showPicMenu(final int type) {
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
		menuDialog = new MenuDialog(this, R.style.Loan_MyDialogBg);
		menuDialog.updateType(1);
		menuDialog.show();
		menuDialog.setListener(new MenuDialog.MenuItemListener() {
			@Override
			public void ItemTopClick() {
				cameraPath = BitmapUtil.getCammeraImgPath();
				IntentUtils.startSysCammera(LoanForthActivity.this, REQ_PIC + type, cameraPath);
			}

			@Override
			public void ItemMiddleClick() {
				IntentUtils.startSysGallery(LoanForthActivity.this, REQ_PIC + type, 1, null);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode <= REQ_PIC || requestCode > REQ_PIC + 9 || resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = CommonUtils.onPicCammerResult(this, data, cameraPath).path;
		if (TextUtils.isEmpty(path)) {
			showToast(getString(R.string.loan_forth_pic_camera_fail));
			return;
		}
		LoanPicEntity pic = new LoanPicEntity();
		pic.path = path;
		pic.mType = requestCode - REQ_PIC;
		pic.tips = picName(pic.mType);
		showLoading(getString(R.string.loan_modify_pic_loading), false);
		PicUploadManager.getInstance().addUploadPicQueue(pic);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < PIC_TYPES.length; i++) {
			if (PIC_REQUIRED[i] && TextUtils.isEmpty(photoViews.get(i).getUrl())) {
				showToast(getString(R.string.loan_forth_pic_missing, picName(PIC_TYPES[i])));
				return;
			}
		}
		showLoading(getString(R.string.loan_forth_data_commit), false);
		List<LoanPhoneUserEntity> contacts = readContacts();
		if (contacts.isEmpty()) {
			submit();
		} else {
			int id = ProtocolManager.getInstance().reqPostMobile(PostMobileRequest.parseContactData(contacts), 1,
					getResponseCallback());
			requestIds.add(id);
		}
	}

	/** The phone's contacts with their numbers; empty without the contacts permission. */
	private List<LoanPhoneUserEntity> readContacts() {
		List<LoanPhoneUserEntity> list = new ArrayList<LoanPhoneUserEntity>();
		Cursor c = null;
		try {
			c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
			while (c != null && c.moveToNext()) {
				LoanPhoneUserEntity user = new LoanPhoneUserEntity();
				user.LastName = c.getString(0);
				String number = c.getString(1);
				if (number != null) {
					user.phones.add(number.replaceAll("[^0-9]", ""));
				}
				list.add(user);
			}
		} catch (Exception e) {
			// no permission: nothing to upload
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private void submit() {
		int id = ProtocolManager.getInstance().reqLoanSubmit(buildSubmitReq(), getResponseCallback());
		requestIds.add(id);
	}

	/** The application from the data of the four steps. */
	protected LoanSubmitReq buildSubmitReq() {
		LoanSubmitReq req = newSubmitReq();
		LoanCLoanSecondEntity second = LoanController.getInstance().getCLoanSecondEntity();
		if (second != null) {
			req.idcardName = second.name;
			req.idcard = second.id;
			req.phone = second.tel;
			req.vcode = second.vcode;
			req.wechat = second.wechat != null ? second.wechat : "";
			req.email = second.email;
			req.qq = second.qq;
			req.jdId = second.jd_id;
			req.tmallId = second.tmall_id;
			req.bankAccount = second.bankCard;
			req.bankId = second.bankType;
			req.studentClass = second.clazz;
			req.workType = second.work_type;
			req.entryDate = second.cpEntryDate;
			req.courseOpenTime = second.course_open_time;
			req.coursePeriod = second.course_period;
			req.idcardExpire = second.idcard_expire;
			req.idcardStart = second.mIDVaildeDataStart;
			req.workDesc = second.work_desc;
			req.degree = second.degree;
			req.marriageStatus = second.marriageState;
			req.houseStatus = second.housestatus;
			req.homeAddress = second.home_address;
			req.workName = second.cpName;
			req.workPhone = second.cpTel;
			req.workAddress = second.cpAddress;
			req.position = second.position;
			req.monthlyIncome = second.monthly_income;
			req.university = second.university;
			req.universityAddress = second.university_address;
			req.universityContact = second.university_contact;
			req.entranceTime = second.entrance_time;
			req.major = second.stuMajor;
			req.educationSystem = second.stuSchLength;
			req.picEducation = second.stuIdCardPic;
			req.train = second.train;
			req.trainAddress = second.train_address;
			req.trainContact = second.train_contact;
		}
		fillContactsAndPictures(req);
		return req;
	}

	/** A request with the customer and the first step's amounts. */
	protected LoanSubmitReq newSubmitReq() {
		LoanSubmitReq req = new LoanSubmitReq();
		req.cid = cid;
		LoanCLoanFirstEntity first = LoanController.getInstance().getCLoanFirstEntity();
		if (first != null) {
			req.moneyApply = first.strNumber;
			req.moneySelfPay = first.money_self_pay;
			req.loanType = first.mLoanType != null ? first.mLoanType.rateid : null;
		}
		return req;
	}

	protected void fillContactsAndPictures(LoanSubmitReq req) {
		LoanController controller = LoanController.getInstance();
		LoanCLoanThirdEntity third = controller.getCLoanThirdEntity();
		if (third != null) {
			req.contact1 = third.name1;
			req.contact1Relation = third.rela1;
			req.contact1Phone = third.tel1;
			req.contact2 = third.name2;
			req.contact2Relation = third.rela2;
			req.contact2Phone = third.tel2;
		}
		req.idcardPic = photoViews.get(0).getUrl();
		req.idcardPicBack = photoViews.get(1).getUrl();
		req.idcardPersonPic = photoViews.get(2).getUrl();
		req.bankAccountPic = photoViews.get(3).getUrl();
		req.schoolPic = photoViews.get(4).getUrl();
		req.statementPic = photoViews.get(5).getUrl();
		if (checkEntity != null) {
			req.udcreditId = checkEntity.udcredit_id;
		}
		req.carrierTaskId = controller.getITaskId();
	}

	@Override
	protected void onResponse(Object rsp, boolean isOk, int errCode, int requestId, int src) {
		if (!requestIds.remove(Integer.valueOf(requestId))) {
			return;
		}
		if (rsp instanceof LoanRspUploadContactEntity) {
			// the application goes out whether or not the address book was taken
			submit();
		} else if (rsp instanceof LoanRspCommit) {
			hideLoadingDialog();
			LoanRspCommit commit = (LoanRspCommit) rsp;
			if (isOk) {
				LoanVApplyResultEntity result = new LoanVApplyResultEntity();
				result.isSucc = true;
				result.orderId = commit.mEntity != null ? commit.mEntity.lid : null;
				Intent intent = new Intent();
				intent.putExtra("key_result_flag", 512);
				intent.putExtra("key_public", result);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				showToast(LoanStrUtil.getErrorTips(commit, errCode));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PicUploadManager.getInstance().setUploadListener(null);
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
	}
}
