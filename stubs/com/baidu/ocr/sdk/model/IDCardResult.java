/*
 * Stand-in for com.baidu.ocr.sdk.model.IDCardResult of the Baidu OCR Android SDK: the fields read
 * from one side of an ID card. A field the service did not find is null; imageStatus says what
 * the service made of the image (normal, non_idcard, over_exposure, over_dark, ...).
 */
package com.baidu.ocr.sdk.model;

/**
 * Nothing here sets these fields, so any instance holds only nulls and zeros; the real SDK fills
 * them from the service's answer.
 */
public class IDCardResult {

    private int direction;
    private int wordsResultNumber;
    private String idCardSide;
    private String riskType;
    private String imageStatus;
    private Word address;
    private Word idNumber;
    private Word birthday;
    private Word name;
    private Word gender;
    private Word ethnic;
    private Word signDate;
    private Word expiryDate;
    private Word issueAuthority;

    public int getDirection() {
        return direction;
    }

    public int getWordsResultNumber() {
        return wordsResultNumber;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public String getRiskType() {
        return riskType;
    }

    public String getImageStatus() {
        return imageStatus;
    }

    public Word getAddress() {
        return address;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }
}
