package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.http.base.LoanReqBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 资料补充请求-基本信息
 *
 * part=
 1,身份信息
 2,居住信息
 3,绑定银行卡
 4,联系人
 5,职业信息
 6,通讯录授权
 */
public class UserSupplyRequest extends LoanReqBase {
    /**
     * Selects which field group getReqData sends; the values 1 to 6 are listed in the class
     * comment.
     */
    public int part; // 选择性获取信息
    // 身份证信息
    public String idcardName; // 姓名
    public String idcard; // 身份证号码
    public String idcardStart; // 有效期起
    public String idcardExpire; // 有效期至
    public String birthday; // 生日
    public String address; // 户籍地址
    public String idcardPic; // 正面照片
    public String idcardPicBack; // 反面照片
    public String udcreditOrder; // udcredit 订单号
    // 居住信息
    public String houseStatus; // 居住状态
    public String homeProvince; // 居住省份
    public String homeCity; // 居住城市
    public String homeArea; // 居住地区
    public String homeAddress; // 详细地址
    public String phone;
    public String verifyCode;
    public String email;
    public String qq;
    public String wechat;
    public String jdId;
    public String tmallId;
    // 绑定银行卡信息
    public String bankId; // 银行卡ID
    public String bankAccount; // 银行账号
    public String bankPic; // 银行卡图片
    // 联系人信息
    public int marriageStatus;
    public String contact1;
    public String contact1Phone;
    public String contact1Relation;
    public String contact2;
    public String contact2Phone;
    public String contact2Relation;
    // 职业信息
    public String monthlyIncome;
    public String degree;
    public String workPhone;
    public int workType;
    public String workDesc;
    public String workName;
    public String position;
    public String entryDate;
    public String workProvince;
    public String workCity;
    public String workArea;
    public String workAddress;
    public String university;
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
    public String trainContact;
    public String picEducation;
    // 通讯记录授权
    public int contactStatus;

    public UserSupplyRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/appuser/Supply";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // Only the group chosen by part is added. An unknown part adds no group fields but still
        // sends part.
        switch(part) {
            case 1:
                this.addIdCardFields(data);
                break;
            case 2:
                this.addHomeFields(data);
                break;
            case 3:
                this.addBankFields(data);
                break;
            case 4:
                this.addContactFields(data);
                break;
            case 5:
                this.addWorkFields(data);
                break;
            case 6:
                this.addContactStatus(data);
                break;
            default:
                break;
        }
        // part and monthly_income are added after the group, for every value of part.
        data.put("part", part);
        // monthly_income is sent whenever it is non-empty, not only for part 5, even though its
        // field sits with the work fields.
        if(!TextUtils.isEmpty(monthlyIncome)){
            data.put("monthly_income", monthlyIncome);
        }

        return data;
    }

    /**
     * Identity fields: each one is sent only when non-empty, so a partial update leaves out the
     * rest.
     */
    private void addIdCardFields(Map<String, Object> data){
        if(!TextUtils.isEmpty(idcardName)){
            data.put("idcard_name", idcardName);
        }
        if(!TextUtils.isEmpty(idcard)){
            data.put("idcard", idcard);
        }
        if(!TextUtils.isEmpty(idcardStart)){
            data.put("idcard_start", idcardStart);
        }
        if(!TextUtils.isEmpty(idcardExpire)){
            data.put("idcard_expire", idcardExpire);
        }
        if(!TextUtils.isEmpty(this.birthday)){
            data.put("birthday", this.birthday);
        }
        if(!TextUtils.isEmpty(address)){
            data.put("address", address);
        }
        if(!TextUtils.isEmpty(idcardPic)){
            data.put("idcard_pic", idcardPic);
        }
        if(!TextUtils.isEmpty(idcardPicBack)){
            data.put("idcard_pic_back", idcardPicBack);
        }
        if(!TextUtils.isEmpty(udcreditOrder)){
            data.put("udcredit_order", udcreditOrder);
        }
    }

    /**
     * House status, the address fields, phone, vcode and email are always put, null included; qq,
     * wechat, jd_id and tmall_id are added only when non-empty.
     */
    private void addHomeFields(Map<String, Object> data){
        data.put("house_status", houseStatus);
        data.put("home_province", homeProvince);
        data.put("home_city", homeCity);
        data.put("home_area", homeArea);
        data.put("home_address", homeAddress);
        data.put("phone", phone);
        data.put("vcode", verifyCode);
        data.put("email", email);
        if(!TextUtils.isEmpty(qq)){
            data.put("qq", qq);
        }
        if(!TextUtils.isEmpty(wechat)){
            data.put("wechat", wechat);
        }
        if(!TextUtils.isEmpty(jdId)){
            data.put("jd_id", jdId);
        }
        if(!TextUtils.isEmpty(tmallId)){
            data.put("tmall_id", tmallId);
        }
    }

    /**
     * All three bank keys are always put, even when null.
     */
    private void addBankFields(Map<String, Object> data){
        data.put("bank_id", bankId);
        data.put("bank_account", bankAccount);
        data.put("bank_pic", bankPic);
    }

    /**
     * marriage_status and the first contact are always sent, with marriage_status as 0 when unset.
     * Each second-contact key is added only when non-empty.
     */
    private void addContactFields(Map<String, Object> data){
        data.put("marriage_status", marriageStatus);
        data.put("contact1", contact1);
        data.put("contact1_phone", contact1Phone);
        data.put("contact1_relation", contact1Relation);
        if(!TextUtils.isEmpty(contact2)){
            data.put("contact2", contact2);
        }
        if(!TextUtils.isEmpty(contact2Relation)){
            data.put("contact2_relation", contact2Relation);
        }
        if(!TextUtils.isEmpty(contact2Phone)){
            data.put("contact2_phone", contact2Phone);
        }
    }

    /**
     * degree and work_type always go out, with work_type as 0 when unset. Every other work and
     * university field is added only when non-empty.
     */
    private void addWorkFields(Map<String, Object> data){
        data.put("degree", degree);
        data.put("work_type", workType);
        if(!TextUtils.isEmpty(workDesc)){
            data.put("work_desc", workDesc);
        }
        if(!TextUtils.isEmpty(workName)){
            data.put("work_name", workName);
        }
        if(!TextUtils.isEmpty(workProvince)){
            data.put("work_province", workProvince);
        }
        if(!TextUtils.isEmpty(workCity)){
            data.put("work_city", workCity);
        }
        if(!TextUtils.isEmpty(workArea)){
            data.put("work_area", workArea);
        }
        if(!TextUtils.isEmpty(workAddress)){
            data.put("work_address", workAddress);
        }
        if(!TextUtils.isEmpty(entryDate)){
            data.put("entry_date", entryDate);
        }
        if(!TextUtils.isEmpty(position)){
            data.put("position", position);
        }
        if(!TextUtils.isEmpty(workPhone)){
            data.put("work_phone", workPhone);
        }
        if(!TextUtils.isEmpty(university)){
            data.put("university", university);
        }
        if(!TextUtils.isEmpty(universityId)){
            data.put("university_id", universityId);
        }
        if(!TextUtils.isEmpty(universityCampus)){
            data.put("university_campus", universityCampus);
        }
        if(!TextUtils.isEmpty(universityCampusId)){
            data.put("university_campus_id", universityCampusId);
        }
        if(!TextUtils.isEmpty(universityProvince)){
            data.put("university_province", universityProvince);
        }
        if(!TextUtils.isEmpty(universityCity)){
            data.put("university_city", universityCity);
        }
        if(!TextUtils.isEmpty(universityAddress)){
            data.put("university_address", universityAddress);
        }
        if(!TextUtils.isEmpty(universityContact)){
            data.put("university_contact", universityContact);
        }
        if(!TextUtils.isEmpty(entranceTime)){
            data.put("entrance_time", entranceTime);
        }
        if(!TextUtils.isEmpty(major)){
            data.put("major", major);
        }
        if(!TextUtils.isEmpty(educationSystem)){
            data.put("education_system", educationSystem);
        }
        if(!TextUtils.isEmpty(trainContact)){
            data.put("train_contact", trainContact);
        }
        if(!TextUtils.isEmpty(picEducation)){
            data.put("pic_education", picEducation);
        }
    }

    private void addContactStatus(Map<String, Object> data){
        // contactStatus is an int, so it is sent as 0 when unset.
        data.put("contact_status", contactStatus);
    }
}
