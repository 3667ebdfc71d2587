/*
 * Copies an OCR IDCardResult into a flat serializable object of plain strings and ints, so the
 * recognised ID card fields can be passed on without the SDK types. The constructor reads each
 * field's words, and toString prints every field. The constructor does not set picUrl; callers
 * fill it.
 */
package com.bridenia.baidu.entity;

import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.Serializable;

/**
 * 百度实名认证
 */

public class LoanBaiduIDCardEntity implements Serializable {

    /**
     * Side labels; the constructor copies the side from the result instead of using these.
     */
    public static final String ID_CARD_FONT = "front";
    public static final String ID_CARD_BACK = "back";

    public int direction;
    public int wordsResultNumber;
    public String address;
    public String idNumber;
    public String birthday;
    public String name;
    public String gender;
    public String ethnic;
    public String idCardSide;
    public String riskType;
    public String imageStatus;
    public String signDate;
    public String expiryDate;
    public String issueAuthority;
    public String picUrl;// 图片url

    @Override
    public String toString() {
        // Joins each field after a short label; null fields print as the text null.
        return "direct:" + this.direction + " wordRNumber:" + this.wordsResultNumber + " addr:" + this.address + " idNumber:" + this.idNumber + " birth:" + this.birthday + " name:" + this.name
                + " gendar:" + this.gender + " ethnic:" + this.ethnic + " idCardSide:" + this.idCardSide + " riskType:" + this.riskType + " imageStatus:" + this.imageStatus + " signDate:" + this.signDate
                + "ex:" + this.expiryDate + " iss:" + this.issueAuthority + " picUrl:" + this.picUrl;
    }

    /**
     * result must not be null, since its getters are called without a check.
     */
    public LoanBaiduIDCardEntity(IDCardResult result) {

        this.direction = result.getDirection();
        this.wordsResultNumber = result.getWordsResultNumber();

        // Word fields may be null in the result; such fields stay null here instead of throwing.
        if (result.getAddress()!= null )
            this.address = result.getAddress().getWords();

        if (result.getIdNumber() != null )
            this.idNumber = result.getIdNumber().getWords();

        if (result.getBirthday() != null )
            this.birthday = result.getBirthday().getWords();

        if (result.getName() != null )
            this.name = result.getName().getWords();

        if (result.getGender() != null )
            this.gender = result.getGender().getWords();

        if (result.getEthnic() != null )
            this.ethnic = result.getEthnic().getWords();

        // Side, risk type and image status are plain strings and are copied directly, with no null
        // check.
        this.idCardSide = result.getIdCardSide();

        this.riskType = result.getRiskType();

        this.imageStatus = result.getImageStatus();

        if (result.getSignDate()!= null)
            this.signDate = result.getSignDate().getWords();

        if (result.getExpiryDate() != null)
            this.expiryDate = result.getExpiryDate().getWords();

        if (result.getIssueAuthority() != null)
            this.issueAuthority = result.getIssueAuthority().getWords();
    }
}
