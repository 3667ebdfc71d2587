/*
 * An activity whose layout is a panel of buttons, and whose onCreate binds each button to a fixed
 * action: launching a screen through IntentUtils with hard-coded ids, amounts and the shared
 * cookie, showing a dialog, or firing a request. Screens opened for a result report back through
 * onActivityResult, which logs, toasts or queues a picked image for upload depending on the
 * request code. Three dialog fields hold at most one live instance each, because every show method
 * dismisses the old one first. The back key is intercepted to close the statement dialog.
 */
package com.bridenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.dalbevio.R;
import com.bridenia.activity.dialog.BankConfigDialog;
import com.bridenia.activity.dialog.LocationSelectDialog;
import com.bridenia.activity.dialog.SchoolPickerDialog;
import com.bridenia.activity.dialog.StatementDialog;
import com.bridenia.activity.base.LoanBaseActivity;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.ApiRoutes;
import com.bridenia.app.DebugLog;
import com.bridenia.component.LoanForthProItemView;
import com.bridenia.entity.LocationEntity;
import com.bridenia.entity.LoanDevType;
import com.bridenia.entity.LoanEPayParaEntity;
import com.bridenia.entity.LoanEPayRechargeParaEntity;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.LoanPResultEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVApplyEntity;
import com.bridenia.entity.LoanVApplyResultEntity;
import com.bridenia.listener.LocationListener;
import com.bridenia.listener.ResponseListener;
import com.bridenia.manager.LocationManager;
import com.bridenia.manager.PicUploadManager;
import com.bridenia.manager.ShowFlagManager;
import com.bridenia.http.ProtocolManager;
import com.bridenia.http.rsp.LoanRspBaiduTokenEntity;
import com.bridenia.util.GalleryUtils;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class LoanTestActivity extends LoanBaseActivity {
	/**
	 * Each dialog field is null whenever no instance is held; the matching dismiss method restores
	 * that state.
	 */
	private StatementDialog stateDialog;
	private LocationSelectDialog locDialog;
	private SchoolPickerDialog schoolDialog;

	/**
	 * 0x100 is 256 and 0x102 is 258; onActivityResult dispatches on these. The pay button also
	 * launches with REQUEST_GALLERY, so an OK result from that screen goes through the gallery
	 * branch.
	 */
	private final int REQUEST_GALLERY = 0x100;
	private final int REQUEST_LOAN = 0x102;
	/**
	 * Checked before every other code in onActivityResult, and handled whatever the result code
	 * is.
	 */
	private final int REQUEST_CARRIER_AUTH = 16;

	/**
	 * Passed as the cookie argument to each launcher here that takes one, and to the bind-card
	 * flag request.
	 */
	private String userCookie = "bx_user=1000000,test_user,18,YOUR_SESSION_SIGNATURE;";
	
	/**
	 * Shared by the btn_common and btn_apply_new handlers, which make the identical call.
	 */
	String transLoanId = "1000118";
	
	/**
	 * Grows by one id per token-request click; ids are appended as returned, so repeats are kept.
	 */
	private List<Integer> requestIds = new ArrayList<Integer>();

	/**
	 * Must run after setContentView, since every findViewById here needs the inflated layout. Each
	 * handler captures only fields or literals, so all values are read at click time, not bind
	 * time.
	 */
	private void bindClickListeners() {
		Button btnStart = (Button) findViewById(R.id.btnstart);
		btnStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Launch failures are caught so a bad argument only logs the message instead of
				// ending the activity.
				try {
					IntentUtils.startLoanActivity(LoanTestActivity.this, "1005303", "12000", userCookie, REQUEST_LOAN, "", "");
				} catch (Exception e) {
					DebugLog.error(TAG, e.getMessage());
				}
			}
		});
		
		Button btn_myloan = (Button) findViewById(R.id.btnmyloan);
		btn_myloan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					IntentUtils.startMyLoanActivity(LoanTestActivity.this, userCookie, "110100", "39.96415441748755", "116.4961555646935", null, -1);
				} catch (Exception e) {
					DebugLog.error(TAG, e);
				}
			}
		});
		
		Button btn_order_info = (Button) findViewById(R.id.btninstalmentorder);
		btn_order_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The argument values here are fixed literals; any handler can be retargeted by
				// editing its literals alone.
				IntentUtils.startInstalmentOrderInfoActivity(LoanTestActivity.this, 1, "199015");
			}
		});
		
		
		Button btn_UploadPic = (Button) findViewById(R.id.btnuploadpic);
		btn_UploadPic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startSysGallery(LoanTestActivity.this, REQUEST_GALLERY, 1, null);
			}
		});
		
		Button btn_contact_second_card = (Button) findViewById(R.id.btn_loan_kezhancard_second);
		
		btn_contact_second_card.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An explicit intent by class; this is the one screen here started without
				// IntentUtils and without asking for a result.
				Intent intent = new Intent();
				intent.setClass(LoanTestActivity.this, LoanKeZhanCardSecondActivity.class);
				startActivity(intent);
			}
		});
		
		Button btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A freshly constructed entity with no fields set is what the pay screen receives.
				LoanEPayParaEntity params = new LoanEPayParaEntity();
				
				try {
					IntentUtils.startLoanPayActivity(LoanTestActivity.this, params, userCookie, null, null, REQUEST_GALLERY);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		Button btn_pay_result = (Button) findViewById(R.id.btn_pay_result);
		btn_pay_result.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startLoanPayResultActivity(LoanTestActivity.this, null, 17);
			}
		});
		
		Button btn_selectaddress = (Button) findViewById(R.id.btn_select_adress);
		btn_selectaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startLoanSelectAddressActivity(LoanTestActivity.this, 18);
			}
		});
		
		Button btn_candy_cal_activity = (Button) findViewById(R.id.btn_loan_cal);
		btn_candy_cal_activity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					IntentUtils.startTransparentActivity(LoanTestActivity.this, "1000052", null, null, 100);
				} catch (Exception e) {
					DebugLog.error(TAG, e);
				}
			}
		});
		
		Button btn_candy_rec_activity = (Button) findViewById(R.id.btn_loan_rec);
		btn_candy_rec_activity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startLoanRecCourseActivity(LoanTestActivity.this, 101);
			}
		});
		
		// Looked up but given no listener, so clicking this button does nothing.
		Button btn_face_verify = (Button) findViewById(R.id.btn_face_verify);
		
		Button btn_bindcard = (Button) findViewById(R.id.btn_bindcard);
		btn_bindcard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startLoanBindCardActivity(LoanTestActivity.this, null, 100);
			}
		});
		
		Button btn_dialog_cfg = (Button) findViewById(R.id.btn_dialog_cfg);
		btn_dialog_cfg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BankConfigDialog dialog = new BankConfigDialog(LoanTestActivity.this, R.style.Loan_MyDialogBg);
				dialog.show();
			}
		});
		
		// Runs once while binding, not on a click, so the item shows type 1 as soon as the layout
		// appears.
		LoanForthProItemView protocoItem = (LoanForthProItemView) findViewById(R.id.loan_item_proto);
		protocoItem.updateType(1);
		
		Button btn_state_dialog = (Button) findViewById(R.id.btn_state_dialog);
		btn_state_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showStateDialog();
			}
		});
		
		Button btn_rebind_bankcard = (Button) findViewById(R.id.btn_rebind_bankcard);
		btn_rebind_bankcard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startRebindCardActivity(LoanTestActivity.this, 10);
			}
		});
		
		Button btn_kz_card = (Button) findViewById(R.id.btn_kz_card);
		btn_kz_card.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					IntentUtils.startLoanActivity(LoanTestActivity.this, "999998", "12000", userCookie, REQUEST_LOAN, "", "");
				} catch (Exception e) {
					DebugLog.error(TAG, e.getMessage());
				}
			}
		});
		
		Button btn_dialog_loc = (Button) findViewById(R.id.btn_dialog_loc);
		btn_dialog_loc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLocDialog();
			}
		});
		
		Button btn_dialog_school = (Button) findViewById(R.id.btn_dialog_school);
		btn_dialog_school.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSchoolDialog();
			}
		});
		
		Button btnJSInject = (Button) findViewById(R.id.btn_js_inject);
		btnJSInject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the given URL in a web screen with a title, a true flag and request code
				// 1000.
				IntentUtils.startWebViewActivity(LoanTestActivity.this, "http://pay.loan.example/common/carrier", "js注入", true, 1000);
			}
		});
		
		Button btn_bindcard_flag = (Button) findViewById(R.id.btn_bindcard_flag);
		btn_bindcard_flag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag request returns its outcome directly on the click thread, and that
				// boolean is only logged.
				boolean isSucc = ShowFlagManager.getInstance().reqLoanBindCardFlag(userCookie);
				DebugLog.debug(TAG, "[onClick] isSucc:" + isSucc);
			}
		});
		
		Button btn_common = (Button) findViewById(R.id.btn_common);
		btn_common.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					IntentUtils.startLoanTransApplyNewActivity(LoanTestActivity.this, transLoanId, "", "",
					        userCookie, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		Button btn_loan_version = (Button) findViewById(R.id.btn_loan_versionlatest);
		btn_loan_version.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					IntentUtils.startLoanApplyTransferActivity(LoanTestActivity.this, "301129703", null, null, userCookie, "", 100);
				} catch (Exception e) {
					DebugLog.error(TAG, e.getMessage());
				}
			}
		});
		
		String str = "￥";
        String unicode = gbEncoding(str);
        String uniStr = "\u00A5";
		uniStr = gbEncoding(uniStr);
		boolean isSame = unicode.equals(uniStr);
        Log.d(TAG, "[initLayout] str:" + unicode + " uniStr1:" + uniStr + " isSame:" + isSame);
        
        Button btn_apply_success = (Button) findViewById(R.id.btn_apply_result);
        btn_apply_success.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a result with fixed loan type, card and success values for the result
				// screen.
				LoanVApplyResultEntity params = new LoanVApplyResultEntity();
				
				LoanVApplyEntity vEntity = new LoanVApplyEntity();
				
				LoanPLoanTypeEntity loanType = new LoanPLoanTypeEntity();
				loanType.name = "弹性8+12";
				loanType.resource_company = "资金方由晋商提供";
				vEntity.loan_type = loanType;
				
				params.vEntity = vEntity;
				params.strBankCardNo = "6222000000000000";
				params.strBankCardName = "招商银行";
				params.isSucc = true;
				
				// Set after vEntity was attached to params, yet still seen by the result screen,
				// because params.vEntity refers to this same object.
				vEntity.money_apply = "28935";
				
				IntentUtils.startLoanResultActivity(LoanTestActivity.this, params, 10);
			}
		});
        
        Button btn_lanlato = (Button) findViewById(R.id.btn_loan_lanlato);
        btn_lanlato.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					LoanEPayRechargeParaEntity params = new LoanEPayRechargeParaEntity();
					// Only lid is filled in; every other field keeps the default the entity gives
					// it.
					params.lid = "100002";
					IntentUtils.startLoanEPayRechargeActivity(-1, params, LoanTestActivity.this, userCookie, "", "", 88);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        
        Button btn_add_bankcard = (Button) findViewById(R.id.btn_add_bankcard);
        btn_add_bankcard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 IntentUtils.startAddBankCardActivity(LoanTestActivity.this, null, null, null, 99);
			}
		});
        
        Button btn_apply_new = (Button) findViewById(R.id.btn_apply_new);
        btn_apply_new.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					IntentUtils.startLoanTransApplyNewActivity(LoanTestActivity.this, transLoanId, "", "",
					        userCookie, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        
        Button btnLoc= (Button) findViewById(R.id.btn_loc);
        btnLoc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is registered before startLoc so that a success or failure reported
				// by the location start already has a receiver.
				LocationManager.getInstance().setListener(locListener);
				LocationManager.getInstance().startLoc();
			}
		});
        
		Button btnCfg = (Button) findViewById(R.id.btn_apply_cfg);
        btnCfg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				IntentUtils.startLoanApplyCfgTransActivity(LoanTestActivity.this, "199015", 100);
			}
		});
        
        Button btn_bank_manager = (Button) findViewById(R.id.btn_bankcard_manager);
        btn_bank_manager.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// In this handler and the next, the exception message is also shown as a
					// toast, besides the stack trace.
					IntentUtils.startLoanBankCardManagerActivity(LoanTestActivity.this, userCookie, null, null, 1, -1);
				} catch (Exception e) {
					e.printStackTrace();
					String msg = e.getMessage();
					showToast(msg);
				}
			}
		});
        
        Button btnFv = (Button) findViewById(R.id.btn_faceverify);
        btnFv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					IntentUtils.startLoanFaceVerifyActivity(LoanTestActivity.this, null, null, userCookie, -1);
				} catch (Exception e) {
					e.printStackTrace();
					String msg = e.getMessage();
					showToast(msg);
				}
			}
		});
        
        Button btn_baidu_token = (Button) findViewById(R.id.btn_baidutoken);
        btn_baidu_token.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id comes back at once, while the response arrives later through
				// tokenCallback.
				int requestId = ProtocolManager.getInstance().reqLoanBaiduToken(tokenCallback);
				requestIds.add(requestId);
			}
		});
        
        Button btn_baidu_ocr = (Button) findViewById(R.id.btn_baidocr);
        btn_baidu_ocr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startBaiduOcrActivity(LoanTestActivity.this);
			}
		});
        
        Button btn_baidu_face = (Button) findViewById(R.id.btn_baidu_face);
        btn_baidu_face.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startBaiduFaceVerify(LoanTestActivity.this, -1);
			}
		});
        
        
        
        Button btn_baidu_verify = (Button) findViewById(R.id.btn_baiduverify);
        btn_baidu_verify.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startLoanBaiduVerify(LoanTestActivity.this, -1);
			}
		});
        
        Button btn_baidu_start = (Button) findViewById(R.id.btn_loan_baidu_verify);
        btn_baidu_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startBaiduFaceVerifyActivity(LoanTestActivity.this, -1, null, "");
			}
		});
        
        Button btnVerifyResult = (Button) findViewById(R.id.btn_loan_baidu_result);
        btnVerifyResult.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.startBaiduVerifyResultActivity(LoanTestActivity.this, true, "", -1);
			}
		});
        
        Button btn_data_check = (Button) findViewById(R.id.btn_data_check);
        btn_data_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared cookie is handed over under another local name; the call itself is
				// like the other cookie launches.
				String personalCookie = userCookie;
				try {
					IntentUtils.startLoanDataModifyActivity("", "", personalCookie, "", false, LoanTestActivity.this, null, -1);
				} catch (Exception e) {
					DebugLog.error(TAG, e);
				}
			}
		});
        
        Button btn_contract_cfn = (Button) findViewById(R.id.btn_contract_cfn);
        btn_contract_cfn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String lid = "199015";
				// The same lid is used both to build the contract URL and as an argument of its
				// own to the web screen.
				String url = ApiRoutes.getContractUrl(lid);
				IntentUtils.startContractWebViewActivity(LoanTestActivity.this, url, "合同确认页", lid, 1001);
			}
		});
	}

	/**
	 * Ignores isSucc, errCode and requestId and logs only when the result is a token entity with a
	 * non-null mEntity; any other result type is dropped without a word.
	 */
	private ResponseListener<Object> tokenCallback = new ResponseListener<Object>() {

		@Override
		public void getResponse(Object result, boolean isSucc, int errCode, int requestId, int src) {
			if (result instanceof LoanRspBaiduTokenEntity) {
				LoanRspBaiduTokenEntity entity = (LoanRspBaiduTokenEntity) result;
				if (entity != null && entity.mEntity != null) {
					DebugLog.debug(TAG, "[getResponse] succ...");
				}
			}
		}
	};

	/**
	 * Safe to call when nothing is shown; the field is cleared so the next show starts fresh.
	 */
	private void dismissSchoolDialog() {
		if (schoolDialog != null) {
			schoolDialog.dismiss();
			schoolDialog = null;
		}
	}
	
	/**
	 * Dismissing first means repeated clicks replace the dialog rather than stacking a second one.
	 */
	private void showSchoolDialog() {
		dismissSchoolDialog();
		
		schoolDialog = new SchoolPickerDialog(this, R.style.Loan_MyDialogBg);
		schoolDialog.show();
	}
	
	private void dismissLocDialog() {
		if (locDialog != null) {
			locDialog.dismiss();
			locDialog = null;
		}
	}

	private void showLocDialog() {
		dismissLocDialog();
		
		locDialog = new LocationSelectDialog(this, R.style.Loan_MyDialogBg);
		locDialog.show();
	}
	
	/**
	 * Same dismiss-then-create pattern as the school and location dialogs.
	 */
	private void showStateDialog() {
		dismissStateDialog();
		stateDialog = new StatementDialog(this, R.style.Loan_MyDialogBg);
		stateDialog.show();
	}

	private void dismissStateDialog() {
		if (stateDialog != null) {
			stateDialog.dismiss();
			stateDialog = null;
		}
	}
	
	 /** 
     * 字符串转换unicode 
     */  
    public static String gbEncoding(final String gbString) { 
        // Works on UTF-16 chars, so a character outside the BMP comes out as two escapes, one per
        // surrogate. An empty input skips the loop and returns an empty string.
        char[] utfBytes = gbString.toCharArray();   
        String unicodeBytes = "";  
        for (int i = 0; i < utfBytes.length; i++) {   
            String hexB = Integer.toHexString(utfBytes[i]);   
            // pad to the four hex digits of a \\uXXXX escape
            while (hexB.length() < 4) {   
                hexB = "0" + hexB;   
            }   
            unicodeBytes = unicodeBytes + "\\u" + hexB;   
        }   
        return unicodeBytes;    
    }   
    
	/**
	 * Both callbacks only log; no state changes on a location result.
	 */
	private LocationListener locListener = new LocationListener() {
		
		@Override
		public void onLocSucc(LocationEntity entity) {
			DebugLog.debug(TAG, "[onLocSucc] entity:" + entity);
		}
		
		@Override
		public void onLocFailure(int code, String msg) {
			DebugLog.debug(TAG, "[onLocFailure] msg:" + msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The super call runs first for every request code, before any branch here.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQUEST_CARRIER_AUTH) {
			String description = null;
			if (resultCode == RESULT_OK) {
				// The "result" extra is read only on RESULT_OK; any other result code gets a fixed
				// message, and both paths toast and return before the switch.
				description = data.getExtras().getString("result");
				DebugLog.debug(TAG, "[onActivityResult] result:" + description);
			} else {
				description = "魔蝎sdk返回出错~";
			}
			
			showToast(description);
			return;
		}
		
		// For the remaining codes, anything other than RESULT_OK (such as a cancel) is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_GALLERY:
				// Only the first returned path is used; an empty list queues nothing.
				ArrayList<String> photos = GalleryUtils.getGalleryImgPath(this, data);
				
				int size = photos.size();
				if (size > 0) {
					String file = photos.get(0);
					DebugLog.debug(TAG, "[onActivityResult] path:" + file);

					LoanPicEntity entity = new LoanPicEntity();
					// Each picked image is queued as type 3 with its file path.
					entity.mType = 3;
					entity.path = file;

					PicUploadManager.getInstance().addUploadPicQueue(entity);
				}

				break;

			case REQUEST_LOAN:
				// A missing extra yields -1, which fails the 512 check, so nothing is read or
				// logged.
				int flag = data.getIntExtra("key_result_flag", -1);
				if (flag == 512) {
					// The cast needs the extra to be a LoanPResultEntity; a null extra is skipped
					// by the check below.
					LoanPResultEntity result = (LoanPResultEntity) data.getSerializableExtra("key_data");
					if (result != null) {
						DebugLog.debug(TAG, "[onActivityResult] cid:" + result.cid + " lid:" + result.lid);
					}
				}

				break;

			default:
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating the layout before binding is required, as noted on bindClickListeners.
		setContentView(R.layout.activity_test_layout);
		
		bindClickListeners();
		
		// Set after binding, yet before any handler can run, since clicks are delivered only after
		// onCreate returns.
		AppGlobals.init(getApplicationContext());
		AppGlobals.setDevType(LoanDevType.TEST);
		AppGlobals.setDebugModel(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.debug(TAG, "[onKeyDown] keyCode:" + keyCode);
		// Every back press is consumed by returning true, so it never reaches super; if no
		// statement dialog is held, the dismiss does nothing. Other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismissStateDialog();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
