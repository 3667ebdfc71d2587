/*
 * Collects Android build and system identifiers in twenty-five public String fields and prints
 * them as a multi-line block through toString. Numeric values such as the build time and the API
 * level are held as text too, so nothing here converts or validates them. Getters and setters only
 * read and write the fields, and the setters accept null.
 */
package com.weltaro.bean;

/**
 * 得到系统版本信息对象
 */
public class BuildInfo {
    /**
     * 产品品牌
     */
    public String brand;
    /**
     * 产品制造商
     */
    public String manufacturer;
    /**
     * 产品型号产品全称
     */
    public String product;
    /**
     * 主板型号
     */
    public String board;
    /**
     * 设备引导程序版本号
     */
    public String bootLoader;
    /**
     * CPU ABI
     */
    public String cpuAbi;
    /**
     * CPU 第二ABI
     */
    public String cpuAbi2;
    /**
     * 设备驱动名称
     */
    public String device;
    /**
     * 设备显示的版本包（在系统设置中显示为版本号）和ID一样
     */
    public String display;
    /**
     * 设备指纹
     */
    public String fingerPrint;
    /**
     * 设备硬件名称,一般和基板名称一样（BOARD）
     */
    public String hardWare;
    /**
     * 设备主机地址
     */
    public String host;
    /**
     * 设备版本号ID
     */
    public String buildId;
    /**
     * 手机的型号 设备名称
     */
    public String model;
    /**
     * 设备序列号
     */
    public String serial;
    /**
     * 设备标签
     */
    public String tags;
    /**
     * 系统build时间
     */
    public String buildTime;
    /**
     * builder类型
     */
    public String builderType;
    /**
     * 设备用户名
     */
    public String user;
    /**
     * 设备当前的系统开发代号
     */
    public String codeName;
    /**
     * 系统源代码控制值
     */
    public String incremental;
    /**
     * android release版本
     */
    public String release;
    /**
     * Android API版本（String类型）
     */
    public String sdkString;
    /**
     * Android API版本（int类型）
     */
    public String sdkInt;

    /**
     * 系统初始化时随机生成的ID
     */
    public String androidId;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getBootLoader() {
        return bootLoader;
    }

    public void setBootLoader(String bootLoader) {
        this.bootLoader = bootLoader;
    }

    public String getCpuAbi() {
        return cpuAbi;
    }

    public void setCpuAbi(String cpuAbi) {
        this.cpuAbi = cpuAbi;
    }

    /**
     * No fallback to cpuAbi is made when this second ABI is unset, so callers get null and must
     * choose a fallback themselves.
     */
    public String getCpuAbi2() {
        return cpuAbi2;
    }

    public void setCpuAbi2(String cpuAbi2) {
        this.cpuAbi2 = cpuAbi2;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * This class does not copy display into buildId or the other way round, so each one must be
     * set on its own.
     */
    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    /**
     * hardWare and board are independent fields, and setting one leaves the other unchanged even
     * when they usually hold the same text.
     */
    public String getHardWare() {
        return hardWare;
    }

    public void setHardWare(String hardWare) {
        this.hardWare = hardWare;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The serial is returned as stored, and the class adds no masking or formatting.
     */
    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The build time is whatever text was stored, and this class fixes no unit or date format for
     * it.
     */
    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getBuilderType() {
        return builderType;
    }

    public void setBuilderType(String builderType) {
        this.builderType = builderType;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    @Override
    public String toString() {
        // Produces a block that starts with a blank line and gives each field its own
        // CRLF-terminated line after a Chinese label and key. A value's opening quote ends one
        // string piece and its closing quote starts the next one, so a brand of Foo prints as
        // brand='Foo'. The final androidId value is printed without quotes, directly before the
        // closing brace.
        return "\r\n"
                + " BuildInfoBean{"
                + "\r\n 产品品牌brand='" + brand
                + "'\r\n 产品制造商manufactruer='" + manufacturer
                + "'\r\n 产品型号产品全称product='" + product
                + "'\r\n 主板型号board='" + board
                + "'\r\n 设备引导程序版本号bootLoader='" + bootLoader
                + "'\r\n CPU ABIcpu_ABI='" + cpuAbi
                + "'\r\n CPU第二ABIcpu_ABI2='" + cpuAbi2
                + "'\r\n 设备驱动名称device='" + device
                + "'\r\n 设备显示的版本包（在系统设置中显示为版本号）和ID一样display='" + display
                + "'\r\n 设备指纹fingerPrint='" + fingerPrint
                + "'\r\n 设备硬件名称,一般和基板名称一样（BOARD）hardWare='" + hardWare
                + "'\r\n 设备主机地址host='" + host
                + "'\r\n 设备版本号ID='" + buildId
                + "'\r\n 手机的型号 设备名称model='" + model
                + "'\r\n 设备序列号serial='" + serial
                + "'\r\n 设备标签tags='" + tags
                + "'\r\n 系统build时间times='" + buildTime
                + "'\r\n builder类型builderType='" + builderType
                + "'\r\n 设备用户名user='" + user
                + "'\r\n 设备当前的系统开发代号codeName='" + codeName
                + "'\r\n 系统源代码控制值incremental='" + incremental
                + "'\r\n Android release版本release='" + release
                + "'\r\n Android API版本（String类型）androidSdkStr='" + sdkString
                + "'\r\n Android API版本（int类型）androidSdkInt='" + sdkInt
                + "'\r\n系统初始化时随机生成的ID androidID=" + androidId
                + "}";
    }

    /**
     * The accessors for incremental, release, the two SDK fields and androidId come after
     * toString. toString still prints all of them, because field order in the class does not
     * affect it.
     */
    public String getIncremental() {
        return incremental;
    }

    public void setIncremental(String incremental) {
        this.incremental = incremental;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    /**
     * sdkString and sdkInt are separate fields that this class does not keep in sync. Setting one
     * leaves the other as it was, possibly null.
     */
    public String getSdkString() {
        return sdkString;
    }

    public void setSdkString(String sdkString) {
        this.sdkString = sdkString;
    }

    /**
     * The API level named as an int is still a String, so callers comparing levels must parse it
     * first. For example, "29" becomes 29 with Integer.parseInt, which throws on null or
     * non-numeric text.
     */
    public String getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(String sdkInt) {
        this.sdkInt = sdkInt;
    }

    /**
     * The class only stores the ID handed to setAndroidId and generates none itself.
     */
    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
