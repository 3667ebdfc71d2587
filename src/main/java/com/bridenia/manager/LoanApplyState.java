/*
 * Singleton holding one loan application's state in memory: the pre-info response set through
 * setLoanRspInfo, the chosen loan type, a carrier task id and the application entity. Most getters
 * and need* flags read preInfo and return a fixed default while it is null, so they only reflect
 * the server once setLoanRspInfo has run. Apart from these fields, buildApplyList copies uploaded
 * pictures from PicUploadManager, and clearCacheFile wipes the per-application stores and the URL
 * cache.
 */
package com.bridenia.manager;

import android.text.TextUtils;

import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.cache.UrlCache;
import com.bridenia.entity.LoanPLoanPreInfoEntityV2;
import com.bridenia.entity.LoanPLoanTypeEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.entity.LoanVApplyEntity;
import com.bridenia.entity.LoanVTypeEntity;
import com.bridenia.file.ApplyPreferences;
import com.bridenia.file.BindCardPreferences;
import com.bridenia.file.LoanSharedPrefsStore;
import com.bridenia.file.LoanTypePreferences;
import com.bridenia.file.PicPreferences;
import com.bridenia.file.SchoolInfoStore;
import com.bridenia.file.SchoolPreferences;
import com.bridenia.file.UnemployedInfoStore;
import com.bridenia.file.store.FileClearable;

import java.util.ArrayList;
import java.util.List;

public class LoanApplyState {
	/**
	 * Created on the first getInstance call; the synchronized accessor keeps two threads from each
	 * building one.
	 */
	private static LoanApplyState instance;
	private final String tag = getClass().getSimpleName();
	
	/**
	 * Null until setLoanRspInfo; every reader below checks for null and falls back to its own
	 * default.
	 */
	private LoanPLoanPreInfoEntityV2 preInfo;
	private LoanVTypeEntity selectLoanType;
	private String carrierTaskId = "1";
	private LoanVApplyEntity vLoanApply;
	
	private LoanApplyState() {
		
	}
	
	public static final synchronized LoanApplyState getInstance() {		
		if (instance == null) {
			instance = new LoanApplyState();
		}
		return instance;
	}
	
	/**
	 * Returns a fresh list with one tip-built copy per non-null picture from PicUploadManager's
	 * success list, in the same order; a null or empty success list gives an empty list, never
	 * null.
	 */
	public ArrayList<LoanPicEntity> buildApplyList(){
		ArrayList<LoanPicEntity> list = new ArrayList<LoanPicEntity>(); 
		AppGlobals.getContext();

		ArrayList<LoanPicEntity> succList = PicUploadManager.getInstance().getSuccList();
		if(succList != null && succList.size() > 0){
			for(int i = 0; i < succList.size(); i++){
				LoanPicEntity entity = succList.get(i);	
				if (entity != null) {
					list.add(entity.buildNewEntityWithTips());		
				}
			}
	}

		return list;
	}
	
	public boolean clearCacheFile(){
		boolean succ = false;
		
		List<FileClearable> list = new ArrayList<FileClearable>();
		list.add(new ApplyPreferences());
		list.add(new BindCardPreferences());
		list.add(new LoanSharedPrefsStore());
		list.add(new LoanTypePreferences());
		list.add(new PicPreferences());
		list.add(new SchoolPreferences());
		list.add(new SchoolInfoStore());
		list.add(new UnemployedInfoStore());
		// Stores are cleared in list order; an exception from one stops the loop, leaves the later
		// stores untouched and makes the result false.
		try{			
			for(int i = 0; i < list.size(); i++){
				FileClearable fc = list.get(i);
				if(fc != null){
					fc.clearFile();
				}
			}			
			succ = true;
		}catch(Exception e){
			DebugLog.error(tag, e);
		}
		
		// Runs even when a store failed, so the URL cache is cleared either way; the return value
		// reflects only the stores.
		UrlCache urlCache = new UrlCache();
		urlCache.clearCache();	
		return succ;
	}
	
	/**
	 * 在succList列表里，找出路径不在imagePathList里的最后一项
	 * @param succList
	 * @param imagePathList
	 * @return 返回找到的最后一项。如果没有找到，返回null
	 */
	public LoanPicEntity findDelItem(List<LoanPicEntity> succList,List<String> imagePathList){
		// If imagePathList is null or empty nothing can match, so the last entity of succList is
		// returned; otherwise each non-matching entity overwrites delEntity. Example: paths [a, b,
		// c] with imagePathList [a, c] give b; an empty succList gives null.
		LoanPicEntity delEntity = null;
		for(int i = 0; i < succList.size(); i++){
			LoanPicEntity entity = succList.get(i);
			boolean found = false;
			String path = entity.path;
			
			if(imagePathList != null && imagePathList.size() > 0){
				for(int j = 0; j < imagePathList.size();j++){
					String imagePath = imagePathList.get(j);
					if(path.equals(imagePath)){
						found = true;
						break;
					}
				}
				
				if(found){
					continue;
				}
			}
			
			delEntity = entity;
		}		
		
		return delEntity;		
	}
	
	public int getCarrierLevel(){
		if(preInfo != null){
			return preInfo.carrier_level;
		}
		// -1 marks that no pre-info is loaded.
		return -1;
	}
	
	public String getCarrierTaskId() {
		return carrierTaskId;
	}

	public int getCourseTution(){
		if(preInfo != null && preInfo.course != null){
			return preInfo.course.tuition;
		}
		
		return 0;
	}	
	
	/**
	 * Prefers the server's money_apply_max, then the course tuition, then 0. Example:
	 * money_apply_max null and tuition 5000 give 5000.0.
	 */
	public double getCourseTutionMax(){
		if(preInfo != null && preInfo.money_apply_max != null){
			return preInfo.money_apply_max;
		}		
		
		if(preInfo != null && preInfo.course != null){
			return preInfo.course.tuition;
		}
		
		return 0;
	}
	
	/**
	 * Unlike the maximum there is no tuition fallback: a missing money_apply_min gives 0.
	 */
	public double getCourseTutionMin(){
		if(preInfo != null && preInfo.money_apply_min != null){
			return preInfo.money_apply_min;
		}			
		return 0;
	}

	public LoanPLoanPreInfoEntityV2 getLoanRspInfo() {
		return preInfo;
	}

	public LoanVTypeEntity getSelectLoanType() {
		return selectLoanType;
	}
	
	public LoanVApplyEntity getVLoanApplyEntity(){
		return vLoanApply;
	}
	
	public boolean isContainLoanType(LoanPLoanTypeEntity pLoanTypeEntity){
		if(pLoanTypeEntity == null || preInfo == null || preInfo.loanTypes == null){
			return false;
		}
		
		
		// Matches by rateid alone; entries with an empty rateid never match, and an argument whose
		// rateid is null matches nothing.
		for(int i = 0; i < preInfo.loanTypes.size();i++){
			LoanPLoanTypeEntity entity = preInfo.loanTypes.get(i);
			if(entity != null && !TextUtils.isEmpty(entity.rateid)
					&& entity.rateid.equals(pLoanTypeEntity.rateid)){
				return true;
			}
		}
		
		return false;
	}
	
	public boolean needOpenCourseTime() {
		if (preInfo != null) {
			return preInfo.course_open_time_switch;
		}
		return false;
	}
	
	public boolean needPersonHold() {
		if (preInfo != null) {
			return preInfo.idcard_person_pic_switch;
		}
		return false;
	}
	
	public boolean needReviewTime() {
		if (preInfo != null) {
			return preInfo.review_time_switch;
		}
		return false;
	}
	
	public boolean needScenePic() {
		if (preInfo != null) {
			return preInfo.school_pic_switch;
		}
		return false;
	}
	
	public boolean needShowClazz() {
		if (preInfo != null) {
			return preInfo.class_switch;
		}
		return false;
	}
	
	/**
	 * The only need* flag that defaults to true while preInfo is missing.
	 */
	public boolean needStatementPic() {
		if (preInfo != null) {
			return preInfo.statement_pic;
		}
		return true;
	}
	
	public boolean needTrainProPic() {
		if (preInfo != null) {
			return preInfo.train;
		}
		return false;
	}
	
	public void setCarrierTaskId(String carrierTaskId) {
		this.carrierTaskId = carrierTaskId;
	}	

	public void setLoanRspInfo(LoanPLoanPreInfoEntityV2 loanRspInfo) {
		this.preInfo = loanRspInfo;
	}

	public void setSelectLoanType(LoanVTypeEntity selectLoanType) {
		this.selectLoanType = selectLoanType;
	}
	
	public void setVLoanApplyEntity(final LoanVApplyEntity entity,boolean persist){
		vLoanApply = entity;
		// The field is set at once; with persist true the save to ApplyPreferences runs later in a
		// task posted through AppGlobals.postDelay, so the stored copy can lag the in-memory one.
		if(persist){
			AppGlobals.postDelay(new Runnable(){
				@Override
				public void run(){
					ApplyPreferences applyPreferences = new ApplyPreferences();
					applyPreferences.saveLoanVEntity(entity);
				}
			});
		}

	}
}
