/*
 * Loan application data: the applicant's identity, three ID photos, contact details, tuition, urls
 * and loan type, plus the message and success flag inherited from LoanBaseEntity.
 */
package com.bridenia.entity;

import java.util.List;

/**
 * 贷款申请数据实体
 */
public class LoanApplyDetailEntity extends LoanBaseEntity {
    public String name;
    public String idCard;
    public LoanPicEntity frontPic;
    public LoanPicEntity backPic;
    public LoanPicEntity handPic;

    public String tution;
    public String mobile;
    public String address;
    public String remark;
    public List<String> urls;
    public String cid;
    public LoanVTypeEntity loanType;
}
