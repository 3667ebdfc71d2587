/*
 * Gathers SIM, carrier and cell-tower details for one device into public fields and prints them as
 * a multi-line block. Every field is a String except cellLocation, which keeps the platform
 * CellLocation object as it was given. The nested NeighboringCell groups a location area code, a
 * cell id and a type for one cell. The outer class holds neighbouring-cell data only as a single
 * string in neighboringCellJsonStr.
 */
package com.weltaro.bean;

import android.telephony.CellLocation;

/**
 * 得到手机相关型号版本型号信息
 */
public class TelephonyInfo {

    /**
     * 基站相关信息
     */
    public String neighboringCellJsonStr;

    /**
     * 国际移动用户识别码
     */
    public String imsi;
    /**
     * 移动网络码
     */
    public String mnc;
    /**
     * 移动国家码
     */
    public String mcc;
    /**
     * 设备所在位置
     */
    public CellLocation cellLocation;
    /**
     * 设备唯一标识
     */
    public String deviceId;
    /**
     * 获取系统平台版本
     */
    public String deviceSoftwareVersion;
    /**
     * 网络运营商代号
     */
    public String networkOperator;
    /**
     * 网络运营商名称
     */
    public String networkOperatorName;
    /**
     * 手机网络类型
     */
    public String phoneType;
    /**
     * SIM卡的国别
     */
    public String simCountryIso;
    /**
     * SIM卡的序列号
     */
    public String simSerialNumber;
    /**
     * SIM卡状态
     */
    public String simState;
    /**
     * 当前设置的电话号码
     */
    public String lineNumber;
    /**
     * 语音邮箱号码
     */
    public String voiceMailNumber;

    /**
     * Returns the stored text untouched. This class neither builds nor parses it, so its JSON
     * shape is set entirely by the caller that sets it.
     */
    public String getNeighboringCellJsonStr() {
        return neighboringCellJsonStr;
    }

    /**
     * Stores the object reference as it was passed, and null is accepted; toString then prints
     * 'null' for it.
     */
    public void setCellLocation(CellLocation cellLocation) {
        this.cellLocation = cellLocation;
    }

    public void setNeighboringCellJsonStr(String neighboringCellJsonStr) {
        this.neighboringCellJsonStr = neighboringCellJsonStr;
    }

    public String getMnc() {
        return mnc;
    }

    /**
     * MNC and MCC are stored separately as text, so a code with a leading zero such as 01 keeps
     * it. Converting it to an int would turn it into 1.
     */
    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getVoiceMailNumber() {
        return voiceMailNumber;
    }

    public void setVoiceMailNumber(String voiceMailNumber) {
        this.voiceMailNumber = voiceMailNumber;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSoftwareVersion() {
        return deviceSoftwareVersion;
    }

    public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
        this.deviceSoftwareVersion = deviceSoftwareVersion;
    }

    /**
     * The operator code is kept independent of mcc and mnc, and this class neither derives them
     * from it nor checks that they agree.
     */
    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    /**
     * This is the text form of the phone type; no mapping from a numeric telephony constant
     * happens here.
     */
    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public CellLocation getCellLocation() {
        return cellLocation;
    }

    public void setSimCountryIso(String simCountryIso) {
        this.simCountryIso = simCountryIso;
    }

    public String getSimCountryIso() {
        return simCountryIso;
    }

    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    /**
     * The SIM state is kept as text, so the stored value is exactly what the caller wrote.
     */
    public void setSimState(String simState) {
        this.simState = simState;
    }

    public String getSimState() {
        return simState;
    }

    @Override
    public String toString() {
        // Lists the fields on CRLF-separated lines with each value in single quotes. cellLocation
        // is turned into text by its own toString, so that part of the output follows the concrete
        // CellLocation subclass, and a null field prints as 'null'.
        return "\r\n" + " TelephonyManagerBean{" +
                "\r\n 设备编号获取设备唯一标识deviceId='" + deviceId + '\'' +
                "\r\n 系统平台版本deviceSoftwareVersion='" + deviceSoftwareVersion + '\'' +
                "\r\n 网络运营商代号networkOperator='" + networkOperator + '\'' +
                "\r\n 网络运营商名称 networkOperatorName='" + networkOperatorName + '\'' +
                "\r\n 手机网络类型phoneType='" + phoneType + '\'' +
                "\r\n 设备所在位置cellLocation='" + cellLocation + '\'' +
                "\r\n SIM卡的国别simCountryIso='" + simCountryIso + '\'' +
                "\r\n SIM卡的序列号simSerialNumber='" + simSerialNumber + '\'' +
                "\r\n SIM卡状态simState='" + simState + '\'' +
                "\r\n 当前设置的电话号码lineNumber='" + lineNumber + '\'' +
                "\r\n 语音邮箱号voiceMailNumber='" + voiceMailNumber + '\'' +
                "\r\n IMSI='" + imsi + '\'' +
                "\r\n 移动国家吗MCC='" + mcc + '\'' +
                "\r\n 移动网络码MNC='" + mnc + '\'' +
                "\r\n 基站信息neighboringCellJsonStr='" + neighboringCellJsonStr + '\'' +
                '}';
    }

    /**
     * 基站相关信息
     */
    public static class NeighboringCell {

        /**
         * 位置区域码
         */
        public String lac;
        /**
         * 小区唯一标识
         */
        public String cid;
        /**
         * Free-form text; this class defines no fixed set of values for it.
         */
        public String type;

        /**
         * Sets all three values at once. Each can be replaced later by its setter, and none is
         * checked, so null or empty strings pass through.
         */
        public NeighboringCell(String lac, String cid, String type) {
            this.lac = lac;
            this.cid = cid;
            this.type = type;
        }

        public String getLac() {
            return lac;
        }

        public void setLac(String lac) {
            this.lac = lac;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Prints the three values on one line in single quotes, without the CRLF layout the
            // outer class uses.
            return "NeighboringCellBean{" +
                    "lac='" + lac + '\'' +
                    ", cid='" + cid + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
