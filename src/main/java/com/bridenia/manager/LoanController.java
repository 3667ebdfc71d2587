/*
 * Keeps the loan application's working state in one lazily created shared instance: the server
 * pre-info response, the four step entities of the form, cookie and header data, location, area
 * and several selection results. Most getters read fields of the cached pre-info and fall back to
 * a default (empty string, false, 0, -1 or null) when it or its inner mEntity is absent. Setters
 * for pre-info, cookie, area and location update memory immediately and queue the disk write
 * through AppGlobals.postDelay. The matching load methods read CookieStore or LoanInfoStore back
 * synchronously. loanFileInfo restores pre-info through updateLoanInfo with saving turned off.
 */
package com.bridenia.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalbevio.R;
import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanAuthFaceResultEntity;
import com.bridenia.entity.LoanCKeZhanCardSecondEntity;
import com.bridenia.entity.LoanCLoanFirstEntity;
import com.bridenia.entity.LoanCLoanForthEntity;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanCLoanThirdEntity;
import com.bridenia.entity.LoanPBankEntity;
import com.bridenia.entity.LoanPHttpHeader;
import com.bridenia.entity.LoanPLoanPreInfoEntity;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.LoanPUDCreditEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVPayResultEntity;
import com.bridenia.file.CookieStore;
import com.bridenia.file.LoanInfoStore;
import com.bridenia.http.rsp.LoanRspImgVerifyEntity;
import com.bridenia.http.rsp.LoanRspPreInfoEntity;
import com.bridenia.util.CommonUtils;
import com.bridenia.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 贷款控制
 */
public class LoanController {

	/**
	 * Created on the first getInstance call; every caller shares this object and all of its state.
	 */
	private static LoanController instance;
	private final String TAG = "LoanController";

	public String areaId;
	public String latitude;
	public String longitude;

	private boolean isZeroLoan;
	private LoanRspPreInfoEntity preInfoEntity;
	private LoanCLoanFirstEntity firstEntity;
	private LoanCLoanSecondEntity secondEntity;
	private LoanCKeZhanCardSecondEntity kzCardSecondEntity;
	private LoanCLoanThirdEntity thirdEntity;
	private LoanCLoanForthEntity forthEntity;
	private LoanPHttpHeader header;
	private boolean isUnderAge;
	private String cookieInfo;
	private String uid;
	private LoanVPayResultEntity payResultEntity;
	private LoanAuthFaceResultEntity authFaceResultEntity;
	private LoanRspImgVerifyEntity imgVerifyEntity;
	private LoanPLoanTypeEntity loanTypeSelect;
	private LoanPUDCreditEntity udCreditEntity;
	/**
	 * Starts as "1" until setITaskId replaces it.
	 */
	private String iTaskId = "1";



	/**
	 * The third and fourth step entities exist from the start, so their getters return non-null
	 * until a setter replaces them, and clearCache can clear them in place.
	 */
	private LoanController() {
		forthEntity = new LoanCLoanForthEntity();
		thirdEntity = new LoanCLoanThirdEntity();
	}

	public static final synchronized LoanController getInstance() {
		if (null == instance) {
			instance = new LoanController();
		}

		return instance;
	}


	/**
	 * Collects each non-empty picture path of the fourth step entity into a display list in a
	 * fixed order. Each entry gets a type number and a tip text from string resources. The degree
	 * picture is added only when showDegreePic is true. With only the first ID picture and the
	 * bank card path set, the result has two entries, of type 1 and 4. When no path is set, the
	 * list is empty.
	 */
	public ArrayList<LoanPicEntity> buildShowList(boolean showDegreePic) {
		ArrayList<LoanPicEntity> showList = new ArrayList<LoanPicEntity>();
		String srcPathID1 = LoanController.getInstance().getCLoanForthEntity().srcPathID1;
		Context ctx = AppGlobals.getContext();
		if (!TextUtils.isEmpty(srcPathID1)) {
			LoanPicEntity pic = new LoanPicEntity();
			pic.path = srcPathID1;
			pic.mType = 1;
			pic.tips = ctx.getResources().getString(R.string.loan_forth_idcard_first);
			showList.add(pic);
		}

		String srcPathID2 = LoanController.getInstance().getCLoanForthEntity().srcPathID2;
		if (!TextUtils.isEmpty(srcPathID2)) {
			LoanPicEntity pic = new LoanPicEntity();
			pic.path = srcPathID2;
			pic.mType = 2;
			pic.tips = ctx.getResources().getString(R.string.loan_forth_idcard_second);
			showList.add(pic);
		}

		String srcFilePathBankCard = LoanController.getInstance().getCLoanForthEntity().srcFilePathBankCard;
		if (!TextUtils.isEmpty(srcFilePathBankCard)) {
			LoanPicEntity pic = new LoanPicEntity();
			pic.path = srcFilePathBankCard;
			pic.mType = 4;
			pic.tips = ctx.getResources().getString(R.string.loan_forth_title_bankcard);
			showList.add(pic);
		}

		String srcFilePathCJ = LoanController.getInstance().getCLoanForthEntity().srcFilePathCJ;
		if (!TextUtils.isEmpty(srcFilePathCJ)) {
			LoanPicEntity pic = new LoanPicEntity();
			pic.path = srcFilePathCJ;
			pic.mType = 5;
			pic.tips = ctx.getResources().getString(R.string.loan_forth_title_cj);
			showList.add(pic);
		}

		String srcFilePathPicPerson = LoanController.getInstance().getCLoanForthEntity().srcFilePathPicPerson;
		if (!TextUtils.isEmpty(srcFilePathPicPerson)) {
			LoanPicEntity pic = new LoanPicEntity();
			pic.path = srcFilePathPicPerson;
			pic.mType = 3;
			pic.tips = ctx.getResources().getString(R.string.loan_forth_hold_id_pic);
			showList.add(pic);
		}

		String srcFilePathStatement = LoanController.getInstance().getCLoanForthEntity().srcFilePathStatement;
		if (!TextUtils.isEmpty(srcFilePathStatement)) {
			LoanPicEntity pic = new LoanPicEntity();
			pic.path = srcFilePathStatement;
			pic.mType = 7;
			pic.tips = ctx.getResources().getString(R.string.loan_forth_statement_pic);
			showList.add(pic);
		}

		if (showDegreePic) {
			String srcFilePathDegree = LoanController.getInstance().getCLoanForthEntity().srcFilePathDegree;
			if (!TextUtils.isEmpty(srcFilePathDegree)) {
				LoanPicEntity pic = new LoanPicEntity();
				pic.path = srcFilePathDegree;
				pic.mType = 6;
				pic.tips = ctx.getResources().getString(R.string.loan_forth_title_degree);
				showList.add(pic);
			}
		}

		String srcProFirst = LoanController.getInstance().getCLoanForthEntity().srcProFirst;
		if (!TextUtils.isEmpty(srcProFirst)) {
			LoanPicEntity pic = new LoanPicEntity();
			pic.path = srcProFirst;
			pic.mType = 8;
			pic.tips = ctx.getResources().getString(R.string.loan_forth_pro_first);
			showList.add(pic);
		}

		String srcProSecond = LoanController.getInstance().getCLoanForthEntity().srcProSecond;
		if (!TextUtils.isEmpty(srcProSecond)) {
			LoanPicEntity pic = new LoanPicEntity();
			pic.path = srcProSecond;
			pic.mType = 9;
			pic.tips = ctx.getResources().getString(R.string.loan_forth_pro_second);
			showList.add(pic);
		}
		return showList;
	}


	public void clearAuthFaceResult() {
		authFaceResultEntity = null;
	}

	/**
	 * Drops the first two steps and empties the third step object in place. It also blanks the
	 * first five picture paths of the fourth step; its other paths are left as they are.
	 */
	public void clearCache() {
		firstEntity = null;
		secondEntity = null;
		thirdEntity.clear();
		forthEntity.srcPathID1 = "";
		forthEntity.srcPathID2 = "";
		forthEntity.srcFilePathBankCard = "";
		forthEntity.srcFilePathCJ = "";
		forthEntity.srcFilePathPicPerson = "";
	}

	/**
	 * Forgets the header and cookie in memory at once; the stored cookie is removed by the posted
	 * task.
	 */
	public void clearCookiInfo(){
		header = null;
		cookieInfo = null;
		AppGlobals.postDelay(new Runnable() {
			@Override
			public void run() {
				CookieStore store = new CookieStore();
				store.clearCookie();
			}
		});
	}

	/**
	 * Returns the last picture whose path is not in oldList, or null if every path matches or
	 * picList is empty. When oldList is null nothing matches, so the last picture is returned.
	 * Example: paths a, b, c checked against old a, c give the picture with path b.
	 */
	public LoanPicEntity findDelItem(List<LoanPicEntity> picList, List<String> oldList) {
		LoanPicEntity ret = null;
		for (int i = 0; i < picList.size(); i++) {
			LoanPicEntity picEntity = picList.get(i);
			String picPath = picEntity.path;
			boolean found = false;
			if (null != oldList) {
				for (int j = 0; j < oldList.size(); j++) {
					String path = oldList.get(j);
					if (picPath.equals(path)) {
						found = true;
						break;
					}
				}
			}
			if (!found) {
				ret = picEntity;
			}
		}
		return ret;
	}

	/**
	 *  区域ID
	 */
	public String getAreaId() {
		return areaId;
	}

	public LoanAuthFaceResultEntity getAuthFaceResultEntity() {
		return authFaceResultEntity;
	}

	/**
	 * 获取银行名称对应的银行编号
	 */
	public long getBankCodeByName(String id, String bankName){
		// Stays 0 when the pre-info, its bank list or a bank with exactly this name is missing;
		// the first matching name wins.
		long bankCode = 0;
		LoanRspPreInfoEntity entity = getLoanInfoById(id);
		if(null != entity && null != entity.mEntity && null != entity.mEntity.banks){
			List<LoanPBankEntity> bankList = entity.mEntity.banks;
			for (int i = 0; i < bankList.size(); i++) {
				LoanPBankEntity bankEntity = bankList.get(i);
				if(null != bankEntity && bankName.equals(bankEntity.bankname)){
					bankCode = bankEntity.bankcode;
					break;
				}
			}
		}
		return bankCode;
	}

	public LoanCLoanFirstEntity getCLoanFirstEntity() {
		return firstEntity;
	}

	public LoanCLoanForthEntity getCLoanForthEntity() {
		return forthEntity;
	}

	public LoanCLoanSecondEntity getCLoanSecondEntity() {
		return secondEntity;
	}

	public LoanCKeZhanCardSecondEntity getCLoanSecondKZCard(){
		return kzCardSecondEntity;
	}

	public LoanCLoanThirdEntity getCLoanThirdEntity() {
		return thirdEntity;
	}

	public int getCarrierLevel() {
		int carrier_level = 0;
		if (preInfoEntity != null && null != preInfoEntity.mEntity) {
			carrier_level = preInfoEntity.mEntity.carrier_level;
		}
		return carrier_level;
	}

	public String getCid(){
		String strCid = "";
		if(null != preInfoEntity && null != preInfoEntity.mEntity){
			strCid = preInfoEntity.mEntity.cid;
		}
		return strCid;
	}

	public String getCookieData(){
		// Empty and null cookies both come back as null here, while getCookieInfo can return an
		// empty string.
		if(TextUtils.isEmpty(cookieInfo)){
			return null;
		}
		return cookieInfo;
	}

	public String getCookieInfo() {
		// With a header set, its kz_vp value is appended after a semicolon, so cookie a=1 and
		// kz_vp v give a=1;v. Without a header the stored cookie is returned unchanged. The debug
		// log records only whether the result is empty, never its content.
		String cookie = cookieInfo;
		if (null != header) {
			cookie = cookieInfo + ";" + header.kz_vp;
		}
		if (DebugLog.debugEnabled) {
			DebugLog.debug(TAG, "[getCookieInfo]" + (TextUtils.isEmpty(cookie) ? "empty" : "set"));
		}
		return cookie;
	}

	/**
	 * 课程周期单位，默认为天
	 */
	public String getCoursePeriodStr() {
		String typeStr = "";
		if (null != preInfoEntity && null != preInfoEntity.mEntity) {
			typeStr = preInfoEntity.mEntity.course_period_type;
		}
		// Falls back to 天 both when no pre-info is loaded and when the server value is empty.
		if (TextUtils.isEmpty(typeStr)) {
			typeStr = "天";
		}
		return typeStr;
	}

	public String getDefaultClazzStartTime(){
		if (null != preInfoEntity && null != preInfoEntity.mEntity) {
			return preInfoEntity.mEntity.courseOpenDefaultTime;
		}
		return null;
	}

	public boolean getHasPicTrainPro(){
		boolean hasPro = false;
		if(null != preInfoEntity && null != preInfoEntity.mEntity){
			hasPro = preInfoEntity.mEntity.train;
		}
		return hasPro;
	}

	public boolean getHasStatementPic(){
		boolean hasPro= false;
		if(null != preInfoEntity && null != preInfoEntity.mEntity){
			hasPro = preInfoEntity.mEntity.statement_pic;
		}
		return hasPro;
	}

	public List<String> getHouseStateList(){
		if(null != preInfoEntity && null != preInfoEntity.mEntity){
			return preInfoEntity.mEntity.house_status;
		}
		return null;
	}

	public String getIDCard() {
		// Reads from the card-variant entity when the pre-info marks a card, otherwise from the
		// second step entity. Neither is checked for null, so the one that applies must have been
		// set first. getPhone and getRealName choose their source the same way.
		if(isKZCard()){
			return kzCardSecondEntity.mCardId;
		}
		return secondEntity.id;
	}

	public String getITaskId(){
		return iTaskId;
	}

	public int getIndexByHourseState(String status){
		// Returns the position of status in the house_status list, or -1 when it is missing or the
		// list is absent; empty entries never match. With list A, B and status B, the result is 1.
		int index = -1;
		if(null != preInfoEntity && null != preInfoEntity.mEntity && null != preInfoEntity.mEntity.house_status){
			for (int i = 0; i < preInfoEntity.mEntity.house_status.size(); i++) {
				String schType = preInfoEntity.mEntity.house_status.get(i);
				if(!TextUtils.isEmpty(schType) && schType.equals(status)){
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public int getIndexByMarriageState(String status){
		// Same lookup as getIndexByHourseState but against marriage_status, so the index lines up
		// with getMarriageStateList.
		int index = -1;
		if(null != preInfoEntity && null != preInfoEntity.mEntity && null != preInfoEntity.mEntity.marriage_status){
			for (int i = 0; i < preInfoEntity.mEntity.marriage_status.size(); i++) {
				String schType = preInfoEntity.mEntity.marriage_status.get(i);
				if(!TextUtils.isEmpty(schType) && schType.equals(status)){
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public boolean getIsUnderAge() {
		return isUnderAge;
	}

	public boolean getIsZeroLoan() {
		return isZeroLoan;
	}

	/**
	 * 纬度
	 */
	public String getLa(){
		return latitude;
	}

	/**
	 * 经度
	 */
	public String getLo(){
		return longitude;
	}

	public LoanRspPreInfoEntity getLoanInfoById(String cid){
		// Returns the one cached pre-info response that updateLoanInfo stored.
		return preInfoEntity;
	}

	public LoanPLoanTypeEntity getLoanTypeSelect() {
		return loanTypeSelect;
	}

	public int getLoanTypeSelectK12(){
		// Returns 0 when no loan type has been selected.
		int isK12 = 0;
		if(null != loanTypeSelect){
			isK12 = loanTypeSelect.isK12;
		}
		return isK12;
	}

	public String getLoginTel(){
		String tel = "";
		if(null != preInfoEntity && null != preInfoEntity.mEntity && null != preInfoEntity.mEntity.user){
			tel = preInfoEntity.mEntity.user.authmobile;
		}
		return tel;
	}

	public List<String> getMarriageStateList(){
		if(null != preInfoEntity && null != preInfoEntity.mEntity){
			return preInfoEntity.mEntity.marriage_status;
		}
		return null;
	}

	public long getMillseconds() {
		// The pre-info time is multiplied by 1000, so 1700000000 becomes 1700000000000
		// milliseconds. When there is no pre-info, or the product is zero or negative, the current
		// system time is used instead.
		long millseconds = 0;
		if (null != preInfoEntity) {
			millseconds = preInfoEntity.time * 1000L;
		}
		if (millseconds <= 0) {
			millseconds = System.currentTimeMillis();
		}
		return millseconds;
	}

	public String getPhone() {
		if(isKZCard()){
			return  kzCardSecondEntity.mTel;
		}
		return secondEntity.tel;
	}

	public List<String> getPosList(){
		if(null != preInfoEntity && null != preInfoEntity.mEntity){
			return preInfoEntity.mEntity.position;
		}
		return null;
	}

	public String getRealName() {

		if(isKZCard()){
			return kzCardSecondEntity.mName;
		}
		return secondEntity.name;
	}

	public List<String> getReviewTime() {
		if(null != preInfoEntity && null != preInfoEntity.mEntity){
			return preInfoEntity.mEntity.reviewTime;
		}
		return null;
	}

	public LoanRspImgVerifyEntity getRspImgVerify() {
		return imgVerifyEntity;
	}

	public List<String> getSchLength() {
		// Builds a fresh three-item list on each call, so a caller may change it without affecting
		// others.
		List<String> schTypeList = new ArrayList<>();
		schTypeList.add("专科");
		schTypeList.add("本科");
		schTypeList.add("研究生");
		return schTypeList;
	}

	/**
	 * Reports the first step, 1 to 4, whose entity is still null, or 0 when all four are present.
	 * After clearCache the first and second steps are null, so it returns 1. With only the second
	 * step missing, it returns 2.
	 */
	public int getStateOkay() {
		if (null == firstEntity) {
			return 1;
		}
		if (null == secondEntity) {
			return 2;
		}
		if (null == thirdEntity) {
			return 3;
		}
		if (null == forthEntity) {
			return 4;
		}
		return 0;
	}

	public LoanPUDCreditEntity getUDCreditEntity() {
		return udCreditEntity;
	}

	public String getUid(){
		return uid;
	}

	public boolean isKZCard(){
		// Defaults to false when there is no pre-info, which sends the name, ID and phone getters
		// to the second step entity.
		if(null != preInfoEntity && null != preInfoEntity.mEntity){
			return preInfoEntity.mEntity.card;
		}
		return false;
	}

	public boolean isOpenUDCredit(){
		if(null != preInfoEntity && null != preInfoEntity.mEntity){
			return preInfoEntity.mEntity.need_auth;
		}
		return false;
	}

	public void loadCookieInfo(){
		CookieStore store = new CookieStore();
		// Loads synchronously from CookieStore and replaces the in-memory cookie with whatever it
		// returns.
		cookieInfo = store.loadCookie();

	}

	public void loadLBSInfo(){
		CookieStore store = new CookieStore();
		String la = store.loadLBSLa();
		String lo = store.loadLBSLo();
		latitude = la;
		longitude = lo;
	}

	public void loanAreaId(){
		CookieStore store = new CookieStore();
		areaId = store.loadAreaId();
	}

	/**
	 * Reads the JSON saved by updateLoanInfo and wraps the parsed body in a new response entity.
	 * It installs that entity with save set to false, so restoring does not queue a write of the
	 * same data. An empty file leaves the current pre-info unchanged.
	 */
	public void loanFileInfo(String cid){
		LoanInfoStore store = new LoanInfoStore();
		String content = store.loanLoanInfo();
		if (!TextUtils.isEmpty(content)) {
			Gson gson = new Gson();
			LoanRspPreInfoEntity tmpEntity = new LoanRspPreInfoEntity();
			LoanPLoanPreInfoEntity entity = gson.fromJson(content, LoanPLoanPreInfoEntity.class);
			tmpEntity.mEntity = entity;
			LoanController.getInstance().updateLoanInfo(null, tmpEntity, false);
		}
	}

	public void onWechatCallBack(Activity activity, boolean ok, String msg, int flag) {
		// On success with a stored pay result, opens the result screen with flag; on success
		// without one, only shows a toast. On failure, shows msg only when it is non-empty.
		if (ok) {
			if (null != payResultEntity) {
				IntentUtils.startLoanPayResultActivity(activity, payResultEntity, flag);
			} else {
				CommonUtils.toast("支付成功~", true);
			}
		} else {
			if (!TextUtils.isEmpty(msg)) {
				CommonUtils.toast(msg, true);
			}
		}
	}

	public void setAreaId(final String areaId){
		this.areaId = areaId;
		// The field always takes the new value, even an empty one, but only a non-empty area is
		// persisted, so an empty value leaves the stored one in place.
		if(!TextUtils.isEmpty(areaId)){
			AppGlobals.postDelay(new Runnable() {
				@Override
				public void run() {
					CookieStore store = new CookieStore();
					store.saveAreaId(areaId);
				}
			});
		}
	}

	public void setCLoanFirstEntity(LoanCLoanFirstEntity entity) {
		firstEntity = entity;
	}

	public void setCLoanForthEntity(LoanCLoanForthEntity entity) {
		forthEntity = entity;
	}

	public void setCLoanSecondEntity(LoanCLoanSecondEntity entity) {
		secondEntity = entity;
	}

	public void setCLoanSecondKZCard(LoanCKeZhanCardSecondEntity entity){
		kzCardSecondEntity = entity;
	}

	public void setCLoanThirdEntity(LoanCLoanThirdEntity entity) {
		thirdEntity = entity;
	}


	public void setCookieInfo(final String cookie) {
		// An empty cookie is ignored and the current one kept. A new cookie clears the header, so
		// getCookieInfo stops appending kz_vp until setPHttpHeader is called again.
		if(!TextUtils.isEmpty(cookie)) {
			header = null;
			cookieInfo = cookie;
			AppGlobals.postDelay(new Runnable() {
				@Override
				public void run() {
					CookieStore store = new CookieStore();
					// Reads the field when the task runs rather than the argument, so the saved
					// value is whatever cookie is current at that point.
					store.saveCookie(cookieInfo);
				}
			});
		}
	}

	public void setITaskId(String iTaskId) {
		this.iTaskId = iTaskId;
	}

	public void setIsUnderAge(boolean isUnderAge) {
		this.isUnderAge = isUnderAge;
	}

	public void setLBSInfo(final String la,final String lo){
		latitude = la;
		longitude = lo;
		// Memory takes both values as given, but they are written to CookieStore only when both
		// are non-empty.
		if(!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lo)) {
			AppGlobals.postDelay(new Runnable() {
				@Override
				public void run() {
					CookieStore store = new CookieStore();
					store.saveLBSInfo(la, lo);
				}
			});
		}
	}

	public void setLoanAuthFaceEntity(LoanAuthFaceResultEntity entity) {
		authFaceResultEntity = entity;
	}

	public void setLoanPayResultEntity(LoanVPayResultEntity entity) {
		payResultEntity = entity;
	}

	public void setLoanTypeSelect(LoanPLoanTypeEntity loanTypeSelect) {
		this.loanTypeSelect = loanTypeSelect;
	}

	public void setPHttpHeader(LoanPHttpHeader header) {
		this.header = header;
	}

	public void setRspImgVerify(LoanRspImgVerifyEntity imgVerifyEntity) {
		this.imgVerifyEntity = imgVerifyEntity;
	}

	public void setUDCreditEntity(LoanPUDCreditEntity udCreditEntity){
		this.udCreditEntity = udCreditEntity;
	}

	public void setZeronLoan(boolean isZeroLoan) {
		this.isZeroLoan = isZeroLoan;
	}

	public void updateLoanInfo(String cid, final LoanRspPreInfoEntity entity,
							   boolean save) {
		// The in-memory swap is immediate. The write happens in the posted task and is skipped
		// when the response or its body is null.
		preInfoEntity = entity;
		if (save) {
			AppGlobals.postDelay(new Runnable() {
				@Override
				public void run() {
					LoanInfoStore store = new LoanInfoStore();
					if (entity != null && entity.mEntity != null) {
						Gson gson = new Gson();
						String content = gson.toJson(entity.mEntity);
						store.saveLoanInfo(content);
					}
				}
			});
		}
	}

	
}
