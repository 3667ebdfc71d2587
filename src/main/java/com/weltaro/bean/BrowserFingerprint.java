/*
 * Carries twenty-four browser traits as plain strings, one field per trait, and prints them all on
 * one line through toString. Yes-or-no traits, such as the storage flags and the tamper flags, are
 * also Strings, so whoever fills them decides how true or false is spelled. The fields are public
 * and the setters store their argument unchanged, with no check for null or empty text.
 * WebDeviceInfoBean.WebDeviceInfo uses the same twenty-four names, and both toString methods print
 * them with the same lowercase keys in the same order.
 */
package com.weltaro.bean;

public class BrowserFingerprint {

    /**
     * 用户代理
     */
    public String userProxy;
    /**
     * 语言
     */
    public String language;
    /**
     * 颜色深度
     */
    public String colorDepth;
    /**
     * 已安装的flash字体列表
     */
    public String flashFonts;
    /**
     * IE是否指定AddBehavior
     */
    public String addBehavior;
    /**
     * 屏幕分辨率
     */
    public String screenResolution;
    /**
     * 时区
     */
    public String timezone;
    /**
     * 是否有会话存储
     */
    public String sessionStorage;
    /**
     * 是否有本地存储
     */
    public String localStorage;
    /**
     * 索引-数据库
     */
    public String indexedDatabase;
    /**
     * 打开-数据库
     */
    public String openDatabase;
    /**
     * cpu类
     */
    public String cpu;
    /**
     * 平台
     */
    public String platform;
    /**
     * donottrack
     */
    public String doNotTrack;
    /**
     * 插件（包括IE）
     */
    public String plugins;
    /**
     * 帆布指纹
     */
    public String canvasFingerprint;
    /**
     * WebGL指纹识别
     */
    public String webglFingerprint;
    /**
     * 是否安装AdBlock
     */
    public String adBlock;
    /**
     * 用户是否篡改语言
     */
    public String tamperLanguage;
    /**
     * 用户是否篡改了屏幕分辨率
     */
    public String tamperScreen;
    /**
     * 用户是否篡改了其操作系统
     */
    public String tamperOs;
    /**
     * 用户是否篡改浏览器
     */
    public String tamperBrowser;
    /**
     * 触摸屏检测和功能
     */
    public String touchScreen;
    /**
     * js字体
     */
    public String jsFont;

    /**
     * Getters return exactly what was stored, so a field that was never assigned reads as null and
     * not as an empty string.
     */
    public String getUserProxy() {
        return userProxy;
    }

    /**
     * Stores the argument as given, and null or an empty string is accepted. In toString they then
     * show as 'null' or '' so the two cases stay distinguishable.
     */
    public void setUserProxy(String userProxy) {
        this.userProxy = userProxy;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getColorDepth() {
        return colorDepth;
    }

    public void setColorDepth(String colorDepth) {
        this.colorDepth = colorDepth;
    }

    public String getFlashFonts() {
        return flashFonts;
    }

    public void setFlashFonts(String flashFonts) {
        this.flashFonts = flashFonts;
    }

    public String getAddBehavior() {
        return addBehavior;
    }

    public void setAddBehavior(String addBehavior) {
        this.addBehavior = addBehavior;
    }

    /**
     * The resolution is kept as one unparsed string, and this class does no splitting into parts
     * or conversion to numbers.
     */
    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getSessionStorage() {
        return sessionStorage;
    }

    public void setSessionStorage(String sessionStorage) {
        this.sessionStorage = sessionStorage;
    }

    public String getLocalStorage() {
        return localStorage;
    }

    public void setLocalStorage(String localStorage) {
        this.localStorage = localStorage;
    }

    public String getIndexedDatabase() {
        return indexedDatabase;
    }

    public void setIndexedDatabase(String indexedDatabase) {
        this.indexedDatabase = indexedDatabase;
    }

    public String getOpenDatabase() {
        return openDatabase;
    }

    public void setOpenDatabase(String openDatabase) {
        this.openDatabase = openDatabase;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDoNotTrack() {
        return doNotTrack;
    }

    public void setDoNotTrack(String doNotTrack) {
        this.doNotTrack = doNotTrack;
    }

    /**
     * The whole plugin list lives in this single string, so the way entries are separated is
     * decided by the code that sets it.
     */
    public String getPlugins() {
        return plugins;
    }

    public void setPlugins(String plugins) {
        this.plugins = plugins;
    }

    /**
     * Canvas and WebGL fingerprints are opaque strings here, and nothing in this class compares,
     * hashes or limits their length.
     */
    public String getCanvasFingerprint() {
        return canvasFingerprint;
    }

    public void setCanvasFingerprint(String canvasFingerprint) {
        this.canvasFingerprint = canvasFingerprint;
    }

    public String getWebglFingerprint() {
        return webglFingerprint;
    }

    public void setWebglFingerprint(String webglFingerprint) {
        this.webglFingerprint = webglFingerprint;
    }

    public String getAdBlock() {
        return adBlock;
    }

    public void setAdBlock(String adBlock) {
        this.adBlock = adBlock;
    }

    /**
     * The four tamper getters return whatever flag text was set. No default such as false is
     * filled in, so an unset flag reads as null.
     */
    public String getTamperLanguage() {
        return tamperLanguage;
    }

    public void setTamperLanguage(String tamperLanguage) {
        this.tamperLanguage = tamperLanguage;
    }

    public String getTamperScreen() {
        return tamperScreen;
    }

    public void setTamperScreen(String tamperScreen) {
        this.tamperScreen = tamperScreen;
    }

    public String getTamperOs() {
        return tamperOs;
    }

    public void setTamperOs(String tamperOs) {
        this.tamperOs = tamperOs;
    }

    public String getTamperBrowser() {
        return tamperBrowser;
    }

    public void setTamperBrowser(String tamperBrowser) {
        this.tamperBrowser = tamperBrowser;
    }

    /**
     * Touch-screen detection results are stored as one string, so any capability details must be
     * packed into it by the caller.
     */
    public String getTouchScreen() {
        return touchScreen;
    }

    public void setTouchScreen(String touchScreen) {
        this.touchScreen = touchScreen;
    }

    public String getJsFont() {
        return jsFont;
    }

    /**
     * The setter for the last trait follows the same rule as the others and overwrites the
     * previous value without merging.
     */
    public void setJsFont(String jsFont) {
        this.jsFont = jsFont;
    }

    @Override
    public String toString() {
        // Builds one line in which each value is quoted after a Chinese label and a lowercase key.
        // Several keys differ from the field names: for example, screenResolution prints as
        // h5screenres, canvasFingerprint as canvafinger and adBlock as installadblock. Log
        // searches should therefore use the printed keys.
        return "HtmlJsonDataBean{" +
                "用户代理userproxy='" + userProxy + '\'' +
                ", 语言h5language='" + language + '\'' +
                ", 颜色深度colordepth='" + colorDepth + '\'' +
                ", 已安装的flash字体列表flashfont='" + flashFonts + '\'' +
                ", IE是否指定AddBehavior addbehavior='" + addBehavior + '\'' +
                ", 屏幕分辨率 h5screenres='" + screenResolution + '\'' +
                ", 时区 h5timezone='" + timezone + '\'' +
                ",是否有会话存储 sessionstorage='" + sessionStorage + '\'' +
                ",是否有本地存储 localstorage='" + localStorage + '\'' +
                ",索引_数据库 indexdatabase='" + indexedDatabase + '\'' +
                ",打开_数据库 opendatabase='" + openDatabase + '\'' +
                ",cpu类 h5cpu='" + cpu + '\'' +
                ",平台 h5platform='" + platform + '\'' +
                ", donottrack='" + doNotTrack + '\'' +
                ",插件（包括IE） plugin='" + plugins + '\'' +
                ", 帆布指纹 canvafinger='" + canvasFingerprint + '\'' +
                ",WebGL指纹识别 webglfinger='" + webglFingerprint + '\'' +
                ",是否安装AdBlock installadblock='" + adBlock + '\'' +
                ", 用户是否篡改语言 tamperlanager='" + tamperLanguage + '\'' +
                ", 用户是否篡改了屏幕分辨率 tamperscreen='" + tamperScreen + '\'' +
                ",用户是否篡改了其操作系统 tamperos='" + tamperOs + '\'' +
                ",用户是否篡改浏览器 tamperbrowser='" + tamperBrowser + '\'' +
                ",触摸屏检测和功能 detecttouchscreen='" + touchScreen + '\'' +
                ", js字体 jsfont='" + jsFont + '\'' +
                '}';
    }
}
