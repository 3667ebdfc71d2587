package com.bridenia.http.req;

import android.text.TextUtils;

import com.bridenia.http.base.LoanReqBase;
import com.bridenia.util.LoanStrUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 资料补充请求-身份证
 */
public class IdCardSupplyRequest extends LoanReqBase {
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
    public String nation; // 民族
    public String issuingAuthority; // 签发机关
    public String bestImage; // 最佳图片

    public IdCardSupplyRequest() {

    }

    @Override
    public String getReqUrl() {
        return "/app/appuser/supply";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> data = new HashMap<>();
        // All core identity keys are put even when null; only bestImage and birthday are
        // conditional.
        data.put("part", part);
        data.put("idcard", idcard);
        data.put("idcard_name", idcardName);
        data.put("idcard_start", idcardStart);
        data.put("idcard_expire", idcardExpire);
        data.put("address", this.address);
        data.put("idcard_pic", idcardPic);
        data.put("idcard_pic_back", idcardPicBack);
        data.put("nation", nation);
        data.put("issuing_authority", issuingAuthority);
        if(!TextUtils.isEmpty(bestImage)) {
            data.put("bestImage", bestImage);
        }
        // 生日由身份证号码推算
        birthday = LoanStrUtil.getBornDate(idcard);
        // The line above replaces any caller-set birthday on every call. The key is left out when
        // the derived value is null or empty.
        if(!TextUtils.isEmpty(birthday)){
            data.put("birthday", birthday);
        }

        return data;
    }
}
