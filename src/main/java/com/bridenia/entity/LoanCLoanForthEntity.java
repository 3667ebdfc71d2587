/*
 * Pairs each attachment photo of the fourth application step with two paths: the local file picked
 * on the device and the address the upload returns.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 申请第四步: 各附件照片的本地路径与上传后的网络路径.
 */
public class LoanCLoanForthEntity implements Serializable {
	public String srcPathID1;			// 身份证正面
	public String srcPathID2;			// 身份证反面
	public String srcFilePathPicPerson;	// 手持身份证
	public String srcFilePathBankCard;	// 银行卡
	public String srcFilePathCJ;		// 场景照
	public String srcFilePathDegree;	// 学历
	public String srcFilePathStatement;	// 声明
	public String srcProFirst;			// 培训协议首页
	public String srcProSecond;			// 培训协议末页

	/**
	 * The net paths line up one to one with the local paths above, in the same order.
	 */
	public String netPathID1;
	public String netPathID2;
	public String netPathPersonHold;
	public String netPathBankCard;
	public String netPathCJ;
	public String netPathDegree;
	public String netPathStatement;
	public String netPathProFirst;
	public String netPathProSecond;
}
