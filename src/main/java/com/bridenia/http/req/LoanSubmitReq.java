/*
 * Collects a full loan application and flattens it into one parameter map for the loan submit
 * path. Callers set fields directly or copy them from a LoanCLoanSecondEntity through
 * fillInStuEntity, fillInJobEntity or fillInUnEmployeeEntity. Then getReqData writes the core
 * applicant fields, the optional ones that are set, and finally the work and home, university and
 * training groups through three private helpers. Core identity, contact and bank fields are always
 * put, nulls included, while most optional fields are skipped when null or empty. Picture fields
 * of type LoanReqFileEntity are put as objects rather than strings.
 */
package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.entity.LoanCLoanSecondEntity;
import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

public class LoanSubmitReq extends LoanReqBase {

    public String cid;
    public String moneyApply;    // 申请额度
    public String moneySelfPay;
    public String loanType;
    public String idcardName;
    public String idcard;
    public String phone;
    public String vcode;
    public String co;
    /**
     * Defaults to an empty string, so the wechat key is always present and holds "" rather than
     * null when never set.
     */
    public String wechat = "";

    public String email;        // 邮箱
    public String jdId;         // 京东id
    public String tmallId;        // 天猫id
    public String qq;           // qq

    public String bankAccount;  // 银行账号
    public String bankId;       // 银行id
    public String studentClass; // 班级信息

    /**
     * An int, so work_type is always sent and equals 0 until assigned.
     */
    public int workType;        // 工作方式
    public String entryDate;    // 入职时间
    public String contact1;     // 紧急联系人
    public String contact1Relation; // 关系
    public String contact1Phone;    // 紧急联系人电话
    public String contact2;         // 紧急联系人
    public String contact2Relation; // 关系
    public String contact2Phone;    // 紧急联系人电话

    public String courseOpenTime;         // 课程开始时间
    public String coursePeriod;             // 课程周期

    public String idcardPic;            // 身份证正面照
    public String idcardPicBack;        // 身份证反面照
    public String bankAccountPic;       // 银行账户照片
    public String schoolPic;            // 学生证照片
    public String idcardPersonPic;      // 本人照片
    public String picEducation;         // 学生证
    public String statementPic;         // 分期表照片
    public String trainingContractFirst;// 培训协议(首页)
    public String trainingContractEnd;  // 培训协议(末页)

    public String idcardExpire;         // 身份证有效期

    public String workDesc; // 从业/公司描述
    public String degree;   // 文化程度
    public String reviewTime;// 审核时间
    public String udcreditId;// 征信ID
    public String carrierTaskId;// 运营商taskID

    public String secondIdcardName;
    public String secondIdcard;
    public String secondIdcardExpire;
    public String secondIdcardStart;

    /**
     * Sent by getReqData as objects, not strings.
     */
    public LoanReqFileEntity picBirthCertificate;
    public LoanReqFileEntity picFamilyBook;
    public LoanReqFileEntity picFamilyBook2;
    public LoanReqFileEntity picMarriageCertificate;
    public LoanReqFileEntity picFamilyPortraits;

    /**
     * Each of these is sent only when non-empty, unlike the core fields above.
     */
    public String alipay;
    public String university;
    public String graduationTime;
    public String marriageStatus;

    public String houseStatus;
    public String idcardStart;

    /**
     * Filled by fillInJobEntity and sent by addWorkAndHomeInfo.
     */
    public String workName;
    public String workPhone;
    public String workProvince;
    public String workCity;
    public String workArea;
    public String workAddress;

    public String position;
    public String monthlyIncome;
    public String homeProvince;
    public String homeCity;
    public String homeArea;
    public String homeAddress;

    /**
     * Filled by fillInStuEntity and sent by addUniversityInfo, where a "0" fallback counts as
     * present.
     */
    public String universityId;
    public String universityCampus;
    public String universityCampusId;
    public String universityProvince;
    public String universityCity;
    public String universityAddress;
    public String universityContact;
    public String entranceTime;
    public String major;
    public String educationSystem;

    /**
     * Filled by fillInUnEmployeeEntity and sent by addTrainInfo.
     */
    public String train;
    public String trainAddress;
    public String trainContact;

    /**
     * Adds the three training fields, skipping any that are null or empty.
     */
    private void addTrainInfo(Map<String, Object> map) {
        if (!TextUtils.isEmpty(train)) {
            map.put("train", train);
        }
        if (!TextUtils.isEmpty(trainAddress)) {
            map.put("train_address", trainAddress);
        }
        if (!TextUtils.isEmpty(trainContact)) {
            map.put("train_contact", trainContact);
        }
    }

    /**
     * Adds the work place, home location, position and income fields, each only when non-empty.
     * The location fields hold ids copied from the location entities.
     */
    private void addWorkAndHomeInfo(Map<String, Object> map) {
        if (!TextUtils.isEmpty(workName)) {
            map.put("work_name", workName);
        }
        if (!TextUtils.isEmpty(workPhone)) {
            map.put("work_phone", workPhone);
        }
        if (!TextUtils.isEmpty(workProvince)) {
            map.put("work_province", workProvince);
        }
        if (!TextUtils.isEmpty(workCity)) {
            map.put("work_city", workCity);
        }
        if (!TextUtils.isEmpty(workArea)) {
            map.put("work_area", workArea);
        }
        if (!TextUtils.isEmpty(workAddress)) {
            map.put("work_address", workAddress);
        }
        if (!TextUtils.isEmpty(homeProvince)) {
            map.put("home_province", homeProvince);
        }
        if (!TextUtils.isEmpty(homeCity)) {
            map.put("home_city", homeCity);
        }
        if (!TextUtils.isEmpty(homeArea)) {
            map.put("home_area", homeArea);
        }
        if (!TextUtils.isEmpty(homeAddress)) {
            map.put("home_address", homeAddress);
        }
        if (!TextUtils.isEmpty(position)) {
            map.put("position", position);
        }
        // monthly_income is also put in getReqData under the same condition and with the same
        // value, so this second put changes nothing.
        if (!TextUtils.isEmpty(monthlyIncome)) {
            map.put("monthly_income", monthlyIncome);
        }
    }

    /**
     * Adds the school fields, each only when non-empty. Because fillInStuEntity writes "0" for a
     * missing school or campus, university_id, university_campus and university_campus_id are then
     * sent as "0" rather than dropped.
     */
    private void addUniversityInfo(Map<String, Object> map) {
        // university and pic_education are also put by getReqData with the same value and test, so
        // these repeats leave the map as it was.
        if (!TextUtils.isEmpty(university)) {
            map.put("university", university);
        }
        if (!TextUtils.isEmpty(universityId)) {
            map.put("university_id", universityId);
        }
        if (!TextUtils.isEmpty(universityCampus)) {
            map.put("university_campus", universityCampus);
        }
        if (!TextUtils.isEmpty(universityCampusId)) {
            map.put("university_campus_id", universityCampusId);
        }
        if (!TextUtils.isEmpty(universityProvince)) {
            map.put("university_province", universityProvince);
        }
        if (!TextUtils.isEmpty(universityCity)) {
            map.put("university_city", universityCity);
        }
        if (!TextUtils.isEmpty(universityAddress)) {
            map.put("university_address", universityAddress);
        }
        if (!TextUtils.isEmpty(universityContact)) {
            map.put("university_contact", universityContact);
        }
        if (!TextUtils.isEmpty(entranceTime)) {
            map.put("entrance_time", entranceTime);
        }
        if (!TextUtils.isEmpty(major)) {
            map.put("major", major);
        }
        if (!TextUtils.isEmpty(educationSystem)) {
            map.put("education_system", educationSystem);
        }
        if (!TextUtils.isEmpty(picEducation)) {
            map.put("pic_education", picEducation);
        }
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<>();

        // These required fields are put without checks, so an unset value appears in the map as
        // null.
        map.put("cid", cid);
        map.put("money_apply", moneyApply);
        map.put("loan_type", loanType);

        // Optional: dropped when null or empty, like jd_id, tmall_id and qq below.
        if (!TextUtils.isEmpty(moneySelfPay)){
            map.put("money_self_pay", moneySelfPay);
        }

        map.put("idcard_name", idcardName);
        map.put("idcard", idcard);
        map.put("phone", phone);
        map.put("co", co);
        map.put("wechat", wechat);

        if (!TextUtils.isEmpty(jdId)) {
            map.put("jd_id", jdId);
        }
        if (!TextUtils.isEmpty(tmallId)) {
            map.put("tmall_id", tmallId);
        }
        if (!TextUtils.isEmpty(qq)) {
            map.put("qq", qq);
        }

        // email is always put, though jd_id, tmall_id and qq beside it are optional.
        map.put("email", email);
        map.put("bank_account", bankAccount);
        map.put("bank_id", bankId);
        // The field studentClass goes under the key class.
        map.put("class", studentClass);
        map.put("work_type", workType);

        if (!TextUtils.isEmpty(entryDate)) {
            map.put("entry_date", entryDate);
        }

        map.put("contact1", contact1);
        map.put("contact1_relation", contact1Relation);
        map.put("contact1_phone", contact1Phone);
        map.put("contact2", contact2);
        map.put("contact2_relation", contact2Relation);
        map.put("contact2_phone", contact2Phone);

        if (!TextUtils.isEmpty(courseOpenTime)) {
            map.put("course_open_time", courseOpenTime);
        }
        if (!TextUtils.isEmpty(coursePeriod)) {
            map.put("course_period", coursePeriod);
        }

        // Picture fields hold strings here, and each is dropped when null or empty. pic_education
        // is put again by addUniversityInfo with the same value.
        if (!TextUtils.isEmpty(idcardPic)) {
            map.put("idcard_pic", idcardPic);
        }
        if (!TextUtils.isEmpty(idcardPicBack)) {
            map.put("idcard_pic_back", idcardPicBack);
        }
        if (!TextUtils.isEmpty(bankAccountPic)) {
            map.put("bank_account_pic", bankAccountPic);
        }
        if (!TextUtils.isEmpty(schoolPic)) {
            map.put("school_pic", schoolPic);
        }
        if (!TextUtils.isEmpty(idcardPersonPic)) {
            map.put("idcard_person_pic", idcardPersonPic);
        }
        if (!TextUtils.isEmpty(picEducation)) {
            map.put("pic_education", picEducation);
        }
        if (!TextUtils.isEmpty(statementPic)) {
            map.put("statement_pic", statementPic);
        }
        if (!TextUtils.isEmpty(trainingContractFirst)) {
            map.put("training_contract_first", trainingContractFirst);
        }
        if (!TextUtils.isEmpty(trainingContractEnd)) {
            map.put("training_contract_end", trainingContractEnd);
        }

        map.put("idcard_expire", idcardExpire);
        map.put("work_desc", workDesc);
        map.put("degree", degree);

        if (!TextUtils.isEmpty(reviewTime)) {
            map.put("review_time", reviewTime);
        }

        map.put("vcode", vcode);


        // Checked against null only, so an empty name, number or expiry is still sent as "". The
        // start date alone uses TextUtils.isEmpty.
        if (secondIdcardName != null) {
            map.put("second_idcard_name", secondIdcardName);
        }
        if (secondIdcard != null) {
            map.put("second_idcard", secondIdcard);
        }
        if (!TextUtils.isEmpty(secondIdcardStart)) {
            map.put("second_idcard_start", secondIdcardStart);
        }

        if (secondIdcardExpire != null) {
            map.put("second_idcard_expire", secondIdcardExpire);
        }

        // Each picture entity is skipped only when null; an entity with empty content is still
        // put.
        if (picBirthCertificate != null) {
            map.put("pic_birth_certificate", picBirthCertificate);
        }

        if (picFamilyBook != null) {
            map.put("pic_family_book", picFamilyBook);
        }

        if (picFamilyBook2 != null) {
            map.put("pic_family_book_2", picFamilyBook2);
        }

        if (picMarriageCertificate != null) {
            map.put("pic_marriage_certificate", picMarriageCertificate);
        }

        if (picFamilyPortraits != null) {
            map.put("pic_family_portraits", picFamilyPortraits);
        }

        if (!TextUtils.isEmpty(alipay)) {
            map.put("alipay", alipay);
        }
        if (!TextUtils.isEmpty(university)) {
            map.put("university", university);
        }
        if (!TextUtils.isEmpty(graduationTime)) {
            map.put("graduation_time", graduationTime);
        }
        if (!TextUtils.isEmpty(marriageStatus)) {
            map.put("marriage_status", marriageStatus);
        }
        if (!TextUtils.isEmpty(houseStatus)) {
            map.put("house_status", houseStatus);
        }
        if (!TextUtils.isEmpty(monthlyIncome)) {
            map.put("monthly_income", monthlyIncome);
        }
        if (!TextUtils.isEmpty(idcardStart)) {
            map.put("idcard_start", idcardStart);
        }
        if (!TextUtils.isEmpty(udcreditId)) {
            map.put("udcredit_id", udcreditId);
        }

        if (!TextUtils.isEmpty(carrierTaskId)) {
            map.put("carrier_task_id", carrierTaskId);
        }

        // The helpers run last and only add keys. The keys they share with the block above get
        // identical values, so swapping this order would not change the result.
        addWorkAndHomeInfo(map);
        addUniversityInfo(map);
        addTrainInfo(map);

        return map;
    }

    @Override
    public String getReqUrl() {
        return "/loan/submit";
    }

    /**
     * Copies only the three training fields; the rest of the entity is ignored and other request
     * fields keep their values.
     */
    public void fillInUnEmployeeEntity(LoanCLoanSecondEntity entity) {
        train = entity.train;
        trainAddress = entity.train_address;
        trainContact = entity.train_contact;
    }

    /**
     * Copies school details from the entity, turning location and campus selections into ids.
     * Fields whose source entity is null keep their previous value, except universityId and the
     * campus pair, which fall back to "0".
     */
    public void fillInStuEntity(LoanCLoanSecondEntity entity) {
        // When a campus is selected and entity.university is its school name followed directly by
        // its campus name, only the school name is kept. For example, "North U" plus "East Campus"
        // matches "North UEast Campus" and yields "North U". entity.university must be non-null
        // whenever a campus is set, or equals throws NullPointerException.
        if (entity.mEntitySchArea != null && entity.university.equals(entity.mEntitySchArea.universityName + entity.mEntitySchArea.name)) {
            university = entity.mEntitySchArea.universityName;
        } else {
            university = entity.university;
        }
        // No school entity gives "0", which addUniversityInfo then sends because it is non-empty.
        universityId = entity.mEntitySchSch != null ? entity.mEntitySchSch.id : "0";
        universityAddress = entity.university_address;
        universityContact = entity.university_contact;
        entranceTime = entity.entrance_time;
        if (entity.mEntitySchPro != null) {
            // The province uses areaId, while city and campus use id.
            universityProvince = entity.mEntitySchPro.areaId;
        }
        if (entity.mEntitySchCity != null) {
            universityCity = entity.mEntitySchCity.id;
        }
        if (entity.mEntitySchArea != null) {
            universityCampus = entity.mEntitySchArea.name;
            universityCampusId = entity.mEntitySchArea.id;
        } else {
            universityCampusId = "0";
            universityCampus = "0";
        }
        major = entity.stuMajor;
        educationSystem = entity.stuSchLength;
        // stuIdCardPic lands in picEducation, which both getReqData and addUniversityInfo send
        // when non-empty.
        picEducation = entity.stuIdCardPic;
    }

    /**
     * Copies company and current home details. Each province, city and area id is copied only when
     * its location entity is non-null; otherwise the earlier value stays and, if still null,
     * addWorkAndHomeInfo drops it.
     */
    public void fillInJobEntity(LoanCLoanSecondEntity entity) {
        workName = entity.cpName;
        workPhone = entity.cpTel;
        workAddress = entity.cpAddress;
        if (entity.mLocCpProvince != null) {
            workProvince = entity.mLocCpProvince.id;
        }
        if (entity.mLocCpCity != null) {
            workCity = entity.mLocCpCity.id;
        }
        if (entity.mLocCpArea != null) {
            workArea = entity.mLocCpArea.id;
        }
        position = entity.position;
        // monthly_income is then sent from both getReqData and addWorkAndHomeInfo with the same
        // value.
        monthlyIncome = entity.monthly_income;
        if (entity.mLocCurProvince != null) {
            homeProvince = entity.mLocCurProvince.id;
        }
        if (entity.mLocCurCity != null) {
            homeCity = entity.mLocCurCity.id;
        }
        if (entity.mLocCurArea != null) {
            homeArea = entity.mLocCurArea.id;
        }
        homeAddress = entity.home_address;
        // Sent as entry_date only when non-empty.
        entryDate = entity.cpEntryDate;
    }
}
