/*
 * Saves the steps of a loan application form in one private SharedPreferences file, keyed so that
 * each user's drafts sit side by side. Each key this class writes there holds the current uid from
 * LoanController, either at the end or, for the net variants, in the middle. Save methods copy
 * entity fields into an editor and commit. The second-step, third-step and card-step loaders
 * rebuild an entity only when a marker name is non-empty, and otherwise return null. Work details,
 * current-location parts and picture records go through JobPreferences, SchoolInfoStore,
 * UnemployedInfoStore, AddressPreferences and PicPreferences, and clearFile wipes this file for
 * all uids.
 */
package com.bridenia.file;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bridenia.app.AppGlobals;
import com.bridenia.app.DebugLog;
import com.bridenia.entity.LoanCKeZhanCardSecondEntity;
import com.bridenia.entity.LoanCLoanForthEntity;
import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.entity.LoanCLoanThirdEntity;
import com.bridenia.entity.LoanPAddrEnity;
import com.bridenia.entity.LoanPSelectAddressItemEntity;
import com.bridenia.entity.LoanPicEntity;
import com.bridenia.file.store.FileClearable;
import com.bridenia.manager.LoanController;

/**
 * Implements FileClearable so a caller holding that interface can wipe this store through
 * clearFile. An instance holds only constant key strings and a log tag, so every method reopens
 * the preferences file through AppGlobals.getContext().
 */
public class LoanSharedPrefsStore implements FileClearable{
	/**
	 * Name of the preferences file; each method opens it with MODE_PRIVATE, so only the calling
	 * app can read it.
	 */
	private final String prefsName="RMS_LOAN";

	/**
	 * Keys for the second loan step, each used only with the uid appended: with uid "42",
	 * secondNameKey becomes "key_second_name42", and by Java string concatenation a null uid would
	 * give "key_second_namenull".
	 */
	private final String secondNameKey="key_second_name";
	private final String secondIdKey="key_second_id";
	private final String secondTelKey="key_second_tel";
	private final String secondWechatKey="key_second_wechat";
	private final String secondJdKey="key_second_jd";
	private final String secondTaobaoKey="key_second_taobao";
	private final String secondQqKey="key_second_qq";
	private final String secondMailKey="key_second_mail";
	private final String secondBankCardKey="key_second_bankcard";
	private final String secondCpNameKey="key_second_cpname";
	private final String secondAddressKey="key_second_address";
	private final String secondCpTelKey="key_second_cp_tel";
	private final String secondClazzKey="key_second_clazz";
	private final String secondBankTypeKey="key_second_banktype";
	private final String secondWorkStateKey="key_second_workstate";
	private final String secondExpireKey="key_second_expire";
	private final String secondWordDescKey="key_second_word_desc";
	private final String secondDegreeKey="key_second_degree";
	private final String secondClazzTimeKey="key_second_clazztime";
	private final String secondClazzPeriodKey="key_second_clazzperiod";
	private final String secondIdDateStartKey="key_second_id_datestart";
	private final String secondMarriageKey="key_second_marriage";
	/**
	 * These four keys hold the second identity card fields of the same entity and are blanked
	 * together with the rest by clearSecondLoanEntity.
	 */
	private final String secondK12SecondNameKey="key_second_k12_second_name";
	private final String secondK12SecondIdKey="key_second_k12_second_id";
	private final String secondK12SecondIdExpireKey="key_second_k12_second_id_expire";
	private final String secondK12SecondIdStartKey="key_second_k12_second_id_start";
	private final String secondHouseStatusKey="key_second_house_status";
	private final String secondCurAddrKey="key_second_cur_addr";
	
	/**
	 * Keys for the third step's two contacts; loadThirdLoanEntity treats an empty value under
	 * thirdName1Key as no saved data at all.
	 */
	private final String thirdName1Key="key_third_name1";
	private final String thirdTel1Key="key_third_tel1";
	private final String thirdRela1Key="key_third_rela1";
	private final String thirdName2Key="key_third_name2";
	private final String thirdTel2Key="key_third_tel2";
	private final String thirdRela2Key="key_third_rela2";
	
	 
	/**
	 * Public keys for local picture paths, each written by one save method below;
	 * clearLoanForthEntity blanks forthId1Key through forthPersonKey, while clearThirdLoanEntity
	 * blanks the k12 keys.
	 */
	public final String forthId1Key="key_forth_id1";
	public final String forthId2Key="key_forth_id2";
	public final String forthBankCardKey="key_forth_bankcard";
	public final String forthCjKey="key_forth_cj";
	public final String forthPersonKey="key_forth_person";
	public final String degreeKey="key_degree";
	public final String k12BirthCertKey="key_k12_brith_cert";
	public final String k12FamilyBookKey="key_k12_family_book";
	public final String k12FamilyBook2Key="key_k12_family_book2";
	public final String k12MarriageCertKey="key_k12_marriage_cert";
	public final String k12FamilyProKey="key_k12_family_pro";
	
	
	/**
	 * Keys for uploaded picture URLs, written by the setNetPic methods; forthStatementLocKey holds
	 * the local statement path instead, and netKey is never a prefix but a suffix added after the
	 * uid by the two Pro save methods.
	 */
	public final String forthId1KzcardKey="key_forth_id1_kzcard";
	public final String forthId2KzcardKey="key_forth_id2_kzcard";
	public final String forthBankCardKzcardKey="key_forth_bankcard_kzcard";
	public final String forthCjKzcardKey="key_forth_cj_kzcard";
	public final String forthPersonKzcardKey="key_forth_person_kzcard";
	public final String forthDegreeKzcardKey="key_forth_degree_kzcard";
	public final String forthStatementNetKey="key_forth_statement_net";
	public final String forthStatementLocKey="key_forth_statement_loc";
	public final String forthProFirstKey="key_forth_pro_first";
	public final String forthProSecondKey="key_forth_pro_second";
	public final String netKey="key_net";
	
	 
	 
	//咖展卡用户第二步
	private final String kzcardNameKey="kzcard_name";
	/**
	 * Keys for the card-step entity; like the others they get the uid appended, and their values
	 * are read back only when kzcardNameKey holds a non-empty name.
	 */
	private final String kzcardIdNoKey="kzcard_id_no";
	private final String kzcardExpireKey="kzcard_expire";
	private final String kzcardTelKey="kzcard_tel";
	private final String kzcardClazzKey="kzcard_clazz";
	private final String kzcardWechatKey="kzcard_wechat";
	private final String kzcardZhifubaoKey="kzcard_zhifubao";
	private final String kzcardEmailKey="kzcard_emal";
	private final String kzcardBankTypeKey="kzcard_banktype";
	private final String kzcardBankAccKey="kzcard_bankacc";
	private final String kzcardDegreeKey="kzcard_degree";
	private final String kzcardEduSchoolKey="kzcard_eduschool";
	private final String kzcardEduTimeKey="kzcard_edutime";
	private final String kzcardMarriageKey="kzcard_marriage";
	private final String kzcardHouseKey="kzcard_house";
	private final String kzcardWorkStatusKey="kzcard_workstatus";
	private final String kzcardWorkTypeKey="kzcard_worktype";
	private final String kzcardClazzOpenTimeKey="kzcard_clazz_open_time";
	private final String kzcardClazzPeriodKey="kzcard_clazz_period";
	private final String kzcardMonthIncomeKey="kzcard_month_income";
	
	/**
	 * The only key stored with putBoolean, and read back with a default of true when it is absent.
	 */
	private final String kzcardIsZeroLoanKey="kzcard_iszero_loan";

	private final String kzcardTaobaoKey="kzcard_taobao";
	private final String kzcardDateStartKey="kzcard_date_start";
	
	

	/**
	 * Removes every entry in the file, for all uids at once, and commits synchronously; the
	 * boolean returned by commit is not checked.
	 */
	@Override
	public void clearFile() {
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefs.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Writes all second-step strings under uid-suffixed keys in one commit, then passes the entity
	 * to the single work store chosen by work_type. A null entity throws NullPointerException at
	 * the first field access, and a null field passed to putString counts as removing that key, so
	 * it later loads as "".
	 */
	public void saveSecondLoanEntity(LoanCLoanSecondEntity entity){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(secondNameKey+uid, entity.name);
		editor.putString(secondIdKey+uid, entity.id);
		editor.putString(secondIdDateStartKey+uid, entity.mIDVaildeDataStart);
		editor.putString(secondTelKey+uid, entity.tel);
		editor.putString(secondWechatKey+uid, entity.wechat);
		editor.putString(secondJdKey+uid, entity.jd_id);
		editor.putString(secondTaobaoKey+uid, entity.tmall_id);
		editor.putString(secondQqKey+uid, entity.qq);
		editor.putString(secondMailKey+uid, entity.email);
		editor.putString(secondBankCardKey+uid, entity.bankCard);
		editor.putString(secondCpNameKey+uid, entity.cpName);
		editor.putString(secondAddressKey+uid, entity.cpAddress);
		editor.putString(secondCpTelKey+uid, entity.cpTel);
		editor.putString(secondClazzKey+uid, entity.clazz);
		editor.putString(secondBankTypeKey+uid, entity.bankType);
		// work_type is stored as text, e.g. 2 becomes "2", and loadSecondLoanEntity parses it back
		// with an isDigitsOnly check.
		editor.putString(secondWorkStateKey+uid, entity.work_type+"");
		editor.putString(secondExpireKey+uid, entity.idcard_expire);
		editor.putString(secondWordDescKey+uid, entity.work_desc);
		editor.putString(secondDegreeKey+uid, entity.degree);
		editor.putString(secondHouseStatusKey+uid, entity.housestatus);
		// The current-location parts go through AddressPreferences under fixed key strings that
		// carry no uid here, and they are not part of this editor's commit.
		AddressPreferences addrPref=new AddressPreferences();
		addrPref.saveInfo("key_cur_loc_pro", entity.mLocCurProvince);
		addrPref.saveInfo("key_cur_loc_city", entity.mLocCurCity);
		addrPref.saveInfo("key_cur_loc_area", entity.mLocCurArea);
		editor.putString(secondCurAddrKey+uid, entity.home_address);
		editor.putString(secondMarriageKey+uid, entity.marriageState);
		editor.putString(secondK12SecondNameKey+uid, entity.second_idcard_name);
		editor.putString(secondK12SecondIdKey+uid, entity.second_idcard);
		editor.putString(secondK12SecondIdExpireKey+uid, entity.second_idcard_expire);
		editor.putString(secondK12SecondIdStartKey+uid, entity.second_idcard_start);
		editor.putString(secondClazzTimeKey+uid, entity.course_open_time);
		editor.putString(secondClazzPeriodKey+uid, entity.course_period);
		// The commit comes before the work-store call below, so the main fields are already
		// written even if that call fails.
		editor.commit();
		
		//工作
		switch(entity.work_type){
			// A work_type other than 1, 2 or 3 matches no case, so no work details are saved for
			// it; the switch in loadSecondLoanEntity maps the same three values to the same three
			// stores.
			case 1:
				new JobPreferences().saveInfo(entity);
				break;
			case 2:
				new SchoolInfoStore().saveInfo(entity);
				break;
			case 3:
				new UnemployedInfoStore().saveInfo(entity);
				break;
		}
	}
	
	/**
	 * Returns null when no name is stored for the current uid, which also covers the state after
	 * clearSecondLoanEntity, since that writes an empty name. Otherwise it fills every field,
	 * using "" for any missing key. For example, with uid "42" and "key_second_name42" absent,
	 * nothing else is read and null comes back.
	 */
	public LoanCLoanSecondEntity loadSecondLoanEntity(){
		LoanCLoanSecondEntity entity=null;
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		String str=prefs.getString(secondNameKey+uid, "");
		if(!TextUtils.isEmpty(str)){
			entity=new LoanCLoanSecondEntity();
			entity.name=str;
			entity.id=prefs.getString(secondIdKey+uid, "");
			entity.mIDVaildeDataStart=prefs.getString(secondIdDateStartKey+uid, "");
			entity.tel=prefs.getString(secondTelKey+uid, "");
			entity.wechat=prefs.getString(secondWechatKey+uid, "");
			entity.jd_id=prefs.getString(secondJdKey+uid, "");
			entity.tmall_id=prefs.getString(secondTaobaoKey+uid, "");
			entity.qq=prefs.getString(secondQqKey+uid, "");
			entity.email=prefs.getString(secondMailKey+uid, "");
			entity.bankCard=prefs.getString(secondBankCardKey+uid, "");
			entity.cpName=prefs.getString(secondCpNameKey+uid, "");
			entity.cpAddress=prefs.getString(secondAddressKey+uid, "");
			entity.cpTel=prefs.getString(secondCpTelKey+uid, "");
			entity.clazz=prefs.getString(secondClazzKey+uid, "");
			entity.bankType=prefs.getString(secondBankTypeKey+uid, "");
			// An empty stored work type leaves work_type at the entity's initial value. A
			// non-empty one starts at 1 and is replaced only if it is all digits: "3" gives 3 and
			// later loads UnemployedInfoStore data, while "x2" or "-1" fall back to 1. A digit
			// string beyond the int range makes Integer.valueOf throw NumberFormatException.
			String work_type_str=prefs.getString(secondWorkStateKey+uid, "");
			if(!TextUtils.isEmpty(work_type_str)){
				entity.work_type=1;
				if(TextUtils.isDigitsOnly(work_type_str)){
					entity.work_type=Integer.valueOf(work_type_str);
				}
				// The raw stored string is logged only when DebugLog.debugEnabled is set, so the
				// message is not built otherwise.
				if(DebugLog.debugEnabled){
					DebugLog.debug(logTag, "[loadSecondLoanEntity] workState:"+work_type_str);
				}
			}
			entity.idcard_expire=prefs.getString(secondExpireKey+uid, "");
			entity.work_desc=prefs.getString(secondWordDescKey+uid, "");
			entity.degree=prefs.getString(secondDegreeKey+uid, "");
			entity.housestatus=prefs.getString(secondHouseStatusKey+uid, "");
			// Reads the same fixed AddressPreferences keys that saveSecondLoanEntity wrote, so
			// these three fields do not vary with uid in this code.
			AddressPreferences addrPref=new AddressPreferences();
			entity.mLocCurProvince=addrPref.loadInfo("key_cur_loc_pro");
			entity.mLocCurCity=addrPref.loadInfo("key_cur_loc_city");
			entity.mLocCurArea=addrPref.loadInfo("key_cur_loc_area");
			entity.home_address=prefs.getString(secondCurAddrKey+uid, "");
			entity.marriageState=prefs.getString(secondMarriageKey+uid, "");
			entity.second_idcard_name=prefs.getString(secondK12SecondNameKey+uid, "");
			entity.second_idcard=prefs.getString(secondK12SecondIdKey+uid, "");
			entity.second_idcard_expire=prefs.getString(secondK12SecondIdExpireKey+uid, "");
			entity.second_idcard_start=prefs.getString(secondK12SecondIdStartKey+uid, "");
			entity.course_open_time=prefs.getString(secondClazzTimeKey+uid, "");
			entity.course_period=prefs.getString(secondClazzPeriodKey+uid, "");
			//工作
			switch(entity.work_type){
				// Runs after all plain fields are set, so the work store receives a filled entity;
				// because work_type defaults to 1, a non-numeric stored value loads job details.
				case 1:
					new JobPreferences().loadInfo(entity);
					break;
				case 2:
					new SchoolInfoStore().loadInfo(entity);
					break;
				case 3:
					new UnemployedInfoStore().loadInfo(entity);
					break;
			}
		}
		// A null result means nothing was saved under this uid, and callers have to handle it.
		return entity;
	}
	/**
	 * Overwrites the listed second-step keys with empty strings instead of removing them; the
	 * empty name alone makes loadSecondLoanEntity return null afterwards. Data kept through
	 * AddressPreferences and the work stores is not touched here.
	 */
	public void clearSecondLoanEntity(){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefs.edit();
		String uid = LoanController.getInstance().getUid();
		editor.putString(secondNameKey+uid, "");
		editor.putString(secondIdKey+uid, "");
		editor.putString(secondTelKey+uid, "");
		editor.putString(secondWechatKey+uid, "");
		editor.putString(secondJdKey+uid, "");
		editor.putString(secondTaobaoKey+uid, "");
		editor.putString(secondQqKey+uid, "");
		editor.putString(secondMailKey+uid, "");
		editor.putString(secondBankCardKey+uid, "");
		editor.putString(secondCpNameKey+uid, "");
		editor.putString(secondCpTelKey+uid, "");
		editor.putString(secondClazzKey+uid, "");
		editor.putString(secondBankTypeKey+uid, "");
		editor.putString(secondWorkStateKey+uid, "");
		editor.putString(secondExpireKey+uid, "");
		editor.putString(secondWordDescKey+uid, "");
		editor.putString(secondDegreeKey+uid, "");
		editor.putString(secondK12SecondNameKey+uid, "");
		editor.putString(secondK12SecondIdKey+uid, "");
		editor.putString(secondK12SecondIdExpireKey+uid, "");
		editor.putString(secondK12SecondIdStartKey+uid, "");
		editor.putString(secondClazzTimeKey+uid, "");
		editor.putString(secondClazzPeriodKey+uid, "");
		editor.commit();
	}
	
	/**
	 * Writes both contacts under uid-suffixed keys in one commit without checking them, so a save
	 * with an empty name1 is later reported as absent by loadThirdLoanEntity.
	 */
	public void saveThirdLoanEntity(LoanCLoanThirdEntity entity){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(thirdName1Key+uid, entity.name1);
		editor.putString(thirdTel1Key+uid, entity.tel1);
		editor.putString(thirdRela1Key+uid, entity.rela1);
		editor.putString(thirdName2Key+uid, entity.name2);
		editor.putString(thirdTel2Key+uid, entity.tel2);
		editor.putString(thirdRela2Key+uid, entity.rela2);
		editor.commit();
	}
	
	/**
	 * Uses name1 as the marker: if it is empty or missing the result is null, otherwise the other
	 * five fields are read with "" as their default.
	 */
	public LoanCLoanThirdEntity loadThirdLoanEntity(){
		LoanCLoanThirdEntity entity=null;
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		String str=prefs.getString(thirdName1Key+uid, "");
		if(!TextUtils.isEmpty(str)){
			entity=new LoanCLoanThirdEntity();
			entity.name1=str;
			entity.tel1=prefs.getString(thirdTel1Key+uid, "");
			entity.rela1=prefs.getString(thirdRela1Key+uid, "");
			entity.name2=prefs.getString(thirdName2Key+uid, "");
			entity.tel2=prefs.getString(thirdTel2Key+uid, "");
			entity.rela2=prefs.getString(thirdRela2Key+uid, "");
		}
		return entity;
	}
	
	/**
	 * Besides the six contact keys, this also blanks the five k12 document-path keys that the
	 * saveLoanForthEntityK12 methods write, so clearing the third step drops those paths too.
	 */
	public void clearThirdLoanEntity(){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefs.edit();
		String uid = LoanController.getInstance().getUid();
		editor.putString(thirdName1Key+uid, "");
		editor.putString(thirdTel1Key+uid, "");
		editor.putString(thirdRela1Key+uid, "");
		editor.putString(thirdName2Key+uid, "");
		editor.putString(thirdTel2Key+uid, "");
		editor.putString(thirdRela2Key+uid, "");
		editor.putString(k12FamilyBook2Key+uid, "");
		editor.putString(k12FamilyBookKey+uid, "");
		editor.putString(k12FamilyProKey+uid, "");
		editor.putString(k12BirthCertKey+uid, "");
		editor.putString(k12MarriageCertKey+uid, "");
		editor.commit();
	}
	
	/**
	 * Set when the instance is built, before any method runs, so loadSecondLoanEntity can use it
	 * although it is declared further down; for an instance of this class it is
	 * "LoanSharedPrefsStore".
	 */
	private final String logTag=getClass().getSimpleName();
	/**
	 * Always returns a new entity, never null, filled from PicPreferences rather than from this
	 * class's own keys. Each index from 1 to 9 is looked up with kyText and the current uid, and a
	 * null result leaves that pair of path fields at the entity's defaults. The index alone
	 * decides which fields a record fills: index 3 sets srcFilePathPicPerson and
	 * netPathPersonHold, while index 4 sets the bank card pair.
	 */
	public LoanCLoanForthEntity loadLoanForthEntity(String kyText){
		LoanCLoanForthEntity entity=new LoanCLoanForthEntity();
		String uid = LoanController.getInstance().getUid();
		// One PicPreferences instance serves all nine lookups, and picItem is reused for each
		// result.
		PicPreferences picPref=new PicPreferences();
		LoanPicEntity picItem=picPref.loadPicInfo(1, kyText, uid);
		if(picItem!=null){
			entity.srcPathID1=picItem.path;
			entity.netPathID1=picItem.mNetPath;
		}
		
		picItem=picPref.loadPicInfo(2, kyText, uid);
		if(picItem!=null){
			entity.srcPathID2=picItem.path;
			entity.netPathID2=picItem.mNetPath;
		}
		
		picItem=picPref.loadPicInfo(3, kyText, uid);
		if(picItem!=null){
			entity.srcFilePathPicPerson=picItem.path;
			entity.netPathPersonHold=picItem.mNetPath;
		}
		
		picItem=picPref.loadPicInfo(4, kyText, uid);
		if(picItem!=null){
			entity.srcFilePathBankCard=picItem.path;
			entity.netPathBankCard=picItem.mNetPath;
		}
		
		picItem=picPref.loadPicInfo(5, kyText, uid);
		if(picItem!=null){
			entity.srcFilePathCJ=picItem.path;
			entity.netPathCJ=picItem.mNetPath;
		}
		
		picItem=picPref.loadPicInfo(6, kyText, uid);
		if(picItem!=null){
			entity.srcFilePathDegree=picItem.path;
			entity.netPathDegree=picItem.mNetPath;
		}
		
		// Index 7 fills the statement pair; the statement keys that setNetPicStatement and
		// saveLoanForthEntityStatement write in this class play no part in this lookup.
		picItem=picPref.loadPicInfo(7, kyText, uid);
		if(picItem!=null){
			entity.srcFilePathStatement=picItem.path;
			entity.netPathStatement=picItem.mNetPath;
		}
		picItem=picPref.loadPicInfo(8, kyText, uid);
		if(picItem!=null){
			entity.srcProFirst=picItem.path;
			entity.netPathProFirst=picItem.mNetPath;
		}
		picItem=picPref.loadPicInfo(9, kyText, uid);
		if(picItem!=null){
			entity.srcProSecond=picItem.path;
			entity.netPathProSecond=picItem.mNetPath;
		}
		return entity;
	}
	
	
	/**
	 * Writes the card-step entity, and its company and home locations when present, in a single
	 * commit. If mLocCpEntity or mLocHomeEntity is null, that location's keys are not written, so
	 * values from an earlier save stay in the file and are loaded again.
	 */
	public void saveSecondKZCardEntity(LoanCKeZhanCardSecondEntity entity){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(kzcardNameKey+uid, entity.mName);
		editor.putString(kzcardIdNoKey+uid, entity.mCardId);
		editor.putString(kzcardDateStartKey+uid, entity.mCardStartDate);
		editor.putString(kzcardExpireKey+uid, entity.mCardValidDate);
		editor.putString(kzcardTelKey+uid, entity.mTel);
		editor.putBoolean(kzcardIsZeroLoanKey+uid, entity.isFirstSelect);
		
		editor.putString(kzcardClazzKey+uid, entity.mClass);
		editor.putString(kzcardWechatKey+uid, entity.mWeChat);
		editor.putString(kzcardZhifubaoKey+uid, entity.mZhifubao);
		editor.putString(kzcardTaobaoKey+uid, entity.mTaobao);
		editor.putString(kzcardEmailKey+uid, entity.mEmail);
		editor.putString(kzcardBankTypeKey+uid, entity.mBlankType);
		editor.putString(kzcardBankAccKey+uid, entity.mBlankId);
		
		editor.putString(kzcardDegreeKey+uid, entity.mDegree);
		editor.putString(kzcardEduSchoolKey+uid, entity.mEduSchool);
		editor.putString(kzcardEduTimeKey+uid, entity.mEduDate);
		editor.putString(kzcardMarriageKey+uid, entity.mMaritalStatus);
		editor.putString(kzcardHouseKey+uid, entity.mHouseStatus);
		editor.putString(kzcardWorkStatusKey+uid, entity.mWorkStatus);
		editor.putString(kzcardWorkTypeKey+uid, entity.mWorkType);
		editor.putString(kzcardClazzOpenTimeKey+uid, entity.mClazzOpenTime);
		editor.putString(kzcardClazzPeriodKey+uid, entity.mClazzPeriod);
		editor.putString(kzcardMonthIncomeKey+uid, entity.mMonthIncome);
		// cpName and the location keys below use literal prefixes instead of constants, and each
		// must match the spelling in loadSecondKZCardEntity, e.g. "proviceName", or the saved
		// value will not be found.
		editor.putString("cpName"+uid, entity.mCpName);
		if(entity.mLocCpEntity!=null){
			// Each location part starts as "", so a missing province, city or area entity stores
			// empty strings, and an empty province name makes the loader skip rebuilding that
			// location's parts.
			String proviceName="";
			String provinceJoinName="";
			String proviceId="";
			String cityName="";
			String cityId="";
			String areaName="";
			String areaId="";
			String addr_cp=entity.mLocCpEntity.address;
			String tel_cp=entity.mLocCpEntity.tel;
			// Only the province keeps joinname; city and area store just name and id.
			if(entity.mLocCpEntity.mProEntity!=null){
				proviceName=entity.mLocCpEntity.mProEntity.name;
				provinceJoinName=entity.mLocCpEntity.mProEntity.joinname;
				proviceId=entity.mLocCpEntity.mProEntity.id;
			}
			if(entity.mLocCpEntity.mCityEntity!=null){
				cityName=entity.mLocCpEntity.mCityEntity.name;
				cityId=entity.mLocCpEntity.mCityEntity.id;
			}
			if(entity.mLocCpEntity.mAreaEntity!=null){
				areaName=entity.mLocCpEntity.mAreaEntity.name;
				areaId=entity.mLocCpEntity.mAreaEntity.id;
			}
			editor.putString("proviceName"+uid, proviceName);
			editor.putString("proviceJoinName"+uid, provinceJoinName);
			editor.putString("proviceId"+uid, proviceId);
			editor.putString("cityName"+uid, cityName);
			editor.putString("cityId"+uid, cityId);
			editor.putString("areaName"+uid, areaName);
			editor.putString("areaId"+uid, areaId);
			editor.putString("tel_cp"+uid, tel_cp);
			editor.putString("addr_cp"+uid, addr_cp);
		}
		
		// The home location uses its own key names, such as "proviceHomeName" and
		// "provinceHomeJoinName", which the loader reads with the same spelling.
		if(entity.mLocHomeEntity!=null){
			String proviceName="";
			String provinceJoinName="";
			String proviceId="";
			if(entity.mLocHomeEntity.mProEntity!=null){
				proviceName=entity.mLocHomeEntity.mProEntity.name;
				provinceJoinName=entity.mLocHomeEntity.mProEntity.joinname;
				proviceId=entity.mLocHomeEntity.mProEntity.id;
			}
			
			String cityName="";
			String cityId="";
			if(entity.mLocHomeEntity.mCityEntity!=null){
				cityName=entity.mLocHomeEntity.mCityEntity.name;
				cityId=entity.mLocHomeEntity.mCityEntity.id;
			}
			String areaName="";
			String areaId="";
			if(entity.mLocHomeEntity.mAreaEntity!=null){
				areaName=entity.mLocHomeEntity.mAreaEntity.name;
				areaId=entity.mLocHomeEntity.mAreaEntity.id;
			}
			// Named addr_cp but holds the home address, stored under "addrHome".
			String addr_cp=entity.mLocHomeEntity.address;
			
			editor.putString("proviceHomeName"+uid, proviceName);
			editor.putString("provinceHomeJoinName"+uid, provinceJoinName);
			editor.putString("provinceHomeId"+uid, proviceId);
			editor.putString("cityHomeName"+uid, cityName);
			editor.putString("cityHomeId"+uid, cityId);
			editor.putString("areaHomeName"+uid, areaName);
			editor.putString("areaHomeId"+uid, areaId);
			editor.putString("addrHome"+uid, addr_cp);
		}
		
		editor.commit();
	}
	
	/**
	 * Returns null when no card-step name is stored for the uid. Otherwise it always attaches a
	 * company location object, filled only when a company province name was saved. A home location
	 * is attached only when a home province name was saved, and a missing isFirstSelect key reads
	 * as true.
	 */
	public LoanCKeZhanCardSecondEntity loadSecondKZCardEntity(){
		LoanCKeZhanCardSecondEntity entity=null;
		String uid = LoanController.getInstance().getUid();
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String name=prefs.getString(kzcardNameKey+uid, "");
		if(!TextUtils.isEmpty(name)){
			entity=new LoanCKeZhanCardSecondEntity();
			entity.mName=name;
			entity.mCardId=prefs.getString(kzcardIdNoKey+uid, "");
			entity.mCardValidDate=prefs.getString(kzcardExpireKey+uid, "");
			entity.mCardStartDate=prefs.getString(kzcardDateStartKey+uid, "");
			entity.mTel=prefs.getString(kzcardTelKey+uid, "");
			entity.isFirstSelect=prefs.getBoolean(kzcardIsZeroLoanKey+uid, true);
			
			entity.mClass=prefs.getString(kzcardClazzKey+uid, "");
			entity.mWeChat=prefs.getString(kzcardWechatKey+uid, "");
			entity.mZhifubao=prefs.getString(kzcardZhifubaoKey+uid, "");
			entity.mTaobao=prefs.getString(kzcardTaobaoKey+uid, "");
			entity.mEmail=prefs.getString(kzcardEmailKey+uid, "");
			entity.mBlankType=prefs.getString(kzcardBankTypeKey+uid, "");
			entity.mBlankId=prefs.getString(kzcardBankAccKey+uid, "");
			
			entity.mDegree=prefs.getString(kzcardDegreeKey+uid, "");
			entity.mEduSchool=prefs.getString(kzcardEduSchoolKey+uid, "");
			entity.mEduDate=prefs.getString(kzcardEduTimeKey+uid, "");
			entity.mMaritalStatus=prefs.getString(kzcardMarriageKey+uid, "");
			entity.mHouseStatus=prefs.getString(kzcardHouseKey+uid, "");
			entity.mWorkStatus=prefs.getString(kzcardWorkStatusKey+uid, "");
			entity.mWorkType=prefs.getString(kzcardWorkTypeKey+uid, "");
			entity.mClazzOpenTime=prefs.getString(kzcardClazzOpenTimeKey+uid, "");
			entity.mClazzPeriod=prefs.getString(kzcardClazzPeriodKey+uid, "");
			entity.mMonthIncome=prefs.getString(kzcardMonthIncomeKey+uid, "");
			entity.mCpName=prefs.getString("cpName"+uid, "");
			
			String proviceName=prefs.getString("proviceName"+uid, "");
			String provinceJoinName=prefs.getString("proviceJoinName"+uid, "");
			String proviceId=prefs.getString("proviceId"+uid, "");
			// Declared without values and assigned in each branch before use; the same locals
			// serve both the company and the home location.
			String cityName;
			String cityId;
			String areaName;
			String areaId;
			String tel_cp;
			String addr_cp;
			// entityCp is attached before the province check, so with nothing saved for the
			// company the caller still gets a non-null mLocCpEntity, just without province, city
			// or area entities.
			LoanPAddrEnity entityCp=new LoanPAddrEnity();
			entity.mLocCpEntity=entityCp;
			if(!TextUtils.isEmpty(proviceName)){
				LoanPSelectAddressItemEntity spEntityPro=new LoanPSelectAddressItemEntity();
				spEntityPro.name=proviceName;
				spEntityPro.joinname=provinceJoinName;
				spEntityPro.id=proviceId;
				entityCp.mProEntity=spEntityPro;
				
				// City and area entities are built whenever a province name exists, even if their
				// own stored names are empty, so callers see empty strings there rather than null.
				LoanPSelectAddressItemEntity spEntityCity=new LoanPSelectAddressItemEntity();
				cityName=prefs.getString("cityName"+uid, "");
				cityId=prefs.getString("cityId"+uid, "");
				spEntityCity.name=cityName;
				spEntityCity.id=cityId;
				entityCp.mCityEntity=spEntityCity;
				
				
				LoanPSelectAddressItemEntity spEntityArea=new LoanPSelectAddressItemEntity();
				areaName=prefs.getString("areaName"+uid, "");
				areaId=prefs.getString("areaId"+uid, "");
				spEntityArea.name=areaName;
				spEntityArea.id=areaId;
				entityCp.mAreaEntity=spEntityArea;
				
				tel_cp=prefs.getString("tel_cp"+uid, "");
				addr_cp=prefs.getString("addr_cp"+uid, "");
				entityCp.address=addr_cp;
				entityCp.tel=tel_cp;
			}
			
			
			// proviceName is reused for the home province; when it is empty, mLocHomeEntity is
			// left as the new entity set it.
			proviceName=prefs.getString("proviceHomeName"+uid, "");
			if(!TextUtils.isEmpty(proviceName)){
				LoanPAddrEnity entityHome=new LoanPAddrEnity();
				entity.mLocHomeEntity=entityHome;
				
				provinceJoinName=prefs.getString("provinceHomeJoinName"+uid, "");
				proviceId=prefs.getString("provinceHomeId"+uid, "");
				cityName=prefs.getString("cityHomeName"+uid, "");
				cityId=prefs.getString("cityHomeId"+uid, "");
				areaName=prefs.getString("areaHomeName"+uid, "");
				areaId=prefs.getString("areaHomeId"+uid, "");
				addr_cp=prefs.getString("addrHome"+uid, "");
				
				LoanPSelectAddressItemEntity spEntityPro=new LoanPSelectAddressItemEntity();
				entityHome.mProEntity=spEntityPro;
				spEntityPro.name=proviceName;
				spEntityPro.joinname=provinceJoinName;
				spEntityPro.id=proviceId;
				
				LoanPSelectAddressItemEntity spEntityCity=new LoanPSelectAddressItemEntity();
				entityHome.mCityEntity=spEntityCity;
				spEntityCity.name=cityName;
				spEntityCity.id=cityId;
				
				LoanPSelectAddressItemEntity spEntityArea=new LoanPSelectAddressItemEntity();
				entityHome.mAreaEntity=spEntityArea;
				spEntityArea.name=areaName;
				spEntityArea.id=areaId;
				entityHome.address=addr_cp;
			}
		}
		return entity;
	}
	
	/**
	 * Blanks the five picture-path keys from forthId1Key to forthPersonKey for the current uid;
	 * the degree, k12, statement, Pro and kzcard picture keys keep their values.
	 */
	public void clearLoanForthEntity(){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthId1Key+uid, "");
		editor.putString(forthId2Key+uid, "");
		editor.putString(forthBankCardKey+uid, "");
		editor.putString(forthCjKey+uid, "");
		editor.putString(forthPersonKey+uid, "");
		editor.commit();
	}
	 
	/**
	 * Each single-key save method opens the file, writes one path under its key plus uid and
	 * commits at once, so calling several in a row means one synchronous write each.
	 */
	public void saveLoanForthEntityID1(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthId1Key+uid, filePath);
		editor.commit();
	}
	
	public void saveLoanForthEntityID2(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthId2Key+uid, filePath);
		editor.commit();
	}
	
	public void saveLoanForthEntityPerson(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthPersonKey+uid, filePath);
		editor.commit();
	}
	
	public void saveLoanForthEntityBankCard(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthBankCardKey+uid, filePath);
		editor.commit();
	}
	
	public void saveLoanForthEntityCJ(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthCjKey+uid, filePath);
		editor.commit();
	}
	
	/**
	 * Stores under degreeKey, which has no forth prefix and is blanked neither by
	 * clearLoanForthEntity nor by clearThirdLoanEntity.
	 */
	public void saveLoanForthEntityDegree(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(degreeKey+uid, filePath);
		editor.commit();
	}
	/**
	 * The k12 paths written by this and the next four methods are blanked by clearThirdLoanEntity,
	 * not by clearLoanForthEntity.
	 */
	public void saveLoanForthEntityK12FamilyPro(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(k12FamilyProKey+uid, filePath);
		editor.commit();
	}
	public void saveLoanForthEntityK12FamilyBook2(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(k12FamilyBook2Key+uid, filePath);
		editor.commit();
	}
	public void saveLoanForthEntityK12FamilyBook(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(k12FamilyBookKey+uid, filePath);
		editor.commit();
	}
	public void saveLoanForthEntityK12MarriageCert(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(k12MarriageCertKey+uid, filePath);
		editor.commit();
	}
	
	public void saveLoanForthEntityK12BirthCert(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(k12BirthCertKey+uid, filePath);
		editor.commit();
	}
	
	
	/**
	 * Writes the local statement path under forthStatementLocKey; setNetPicStatement writes the
	 * uploaded URL separately under forthStatementNetKey.
	 */
	public void saveLoanForthEntityStatement(String filePath){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthStatementLocKey+uid, filePath);
		editor.commit();
	}
	
	/**
	 * Keeps a local and a net path apart only by key: with uid "42", isNet true writes
	 * "key_forth_pro_first42key_net", and false writes "key_forth_pro_first42".
	 */
	public void saveLoanForthProFirst(String filePath,boolean isNet){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		String netStr="";
		// the net variant appends netKey after the user id
		if(isNet){
			netStr=forthProFirstKey+uid+netKey;
		}else{
			netStr=forthProFirstKey+uid;
		}
		editor.putString(netStr, filePath);
		editor.commit();
	}
	
	/**
	 * Same scheme as saveLoanForthProFirst but with forthProSecondKey, e.g.
	 * "key_forth_pro_second42key_net" for the net path with uid "42".
	 */
	public void saveLoanForthProEnd(String filePath,boolean isNet){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		String netStr="";
		// the net variant appends netKey after the user id
		if(isNet){
			netStr=forthProSecondKey+uid+netKey;
		}else{
			netStr=forthProSecondKey+uid;
		}
		editor.putString(netStr, filePath);
		editor.commit();
	}
	
	/**
	 * Each setNetPic method writes one URL under a kzcard key plus uid and commits at once:
	 * setNetPicID with uid "42" writes "key_forth_id1_kzcard42", apart from the local path under
	 * "key_forth_id142".
	 */
	public void setNetPicID(String netUrl){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthId1KzcardKey+uid, netUrl);
		editor.commit();
	}
	
	/**
	 * Stores under forthId2KzcardKey, the partner of setNetPicID for the second picture.
	 */
	public void setNetPicIDBack(String netUrl){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthId2KzcardKey+uid, netUrl);
		editor.commit();
	}
	
	public void setNetPicCJ(String netUrl){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthCjKzcardKey+uid, netUrl);
		editor.commit();
	}
	
	public void setNetPicDegree(String netUrl){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthDegreeKzcardKey+uid, netUrl);
		editor.commit();
	}
	
	public void setNetPicBankCard(String netUrl){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthBankCardKzcardKey+uid, netUrl);
		editor.commit();
	}
	
	public void setNetPicPersonHold(String netUrl){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthPersonKzcardKey+uid, netUrl);
		editor.commit();
	}
	
	/**
	 * Uses forthStatementNetKey, the net counterpart of the key that saveLoanForthEntityStatement
	 * writes.
	 */
	public void setNetPicStatement(String netUrl){
		SharedPreferences prefs = AppGlobals.getContext().getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE);
		String uid = LoanController.getInstance().getUid();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString(forthStatementNetKey+uid, netUrl);
		editor.commit();
	}
	
}
