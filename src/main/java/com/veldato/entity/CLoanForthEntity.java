/*
 * Serializable holder for the file paths of the ID card (front and back), bank card, vehicle and
 * person photos.
 */
package com.veldato.entity;

import java.io.Serializable;

public class CLoanForthEntity implements Serializable{

    public String filePathID1; // 身份证正面的照片的文件路径
    public String filePathID2;// 身份证反面的照片的文件路径
    public String filePathBankCard; // 银行卡的照片的文件路径
    public String filePathCJ; // 车驾盘信息的照片的文件路径
    public String filePathPicPerson;

    /**
     * Each src field keeps the original path of the matching path field above.
     */
    public String srcPathID1; // 身份证正面的照片的文件路径(原路径)
    public String srcFilePathBankCard; // 银行卡的照片的文件路径(原路径)
    public String srcFilePathCJ; // 车驾盘信息的照片的文件路径(原路径)
    public String srcPathID2;// 身份证反面的照片的文件路径(原路径)
    public String srcFilePathPicPerson;

}
