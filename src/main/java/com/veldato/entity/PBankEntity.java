/*
 * Serializable bank record. bankcode is a long, so it holds at most 19 digits and keeps no leading
 * zeros.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PBankEntity implements Serializable {
    private static final long serialVersionUID = -4908700777437832036L;

    public long bankId;						//主键
    public long bankcode;					//银行卡号码
    public String bankname;					//银行名称
    public String createdTime;				//时间
    public int statusid;					//状态
    public String updateBatch;
    public String updatedTime;
}
