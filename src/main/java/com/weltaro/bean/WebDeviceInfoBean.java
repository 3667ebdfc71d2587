/*
 * Pairs a single-string holder, whose only state is the private param, with a nested WebDeviceInfo
 * that carries twenty-four browser traits as public strings. The outer class keeps param as opaque
 * text: it never parses param into a WebDeviceInfo, and nothing here links the two types.
 * WebDeviceInfo repeats the trait names of BrowserFingerprint and prints them with the same
 * lowercase keys in the same order, without the Chinese labels, so the two toString outputs can be
 * compared key by key.
 */
package com.weltaro.bean;

/**
 * 与html 采集信息相对应
 */
public class WebDeviceInfoBean {
    /**
     * Unlike the public fields elsewhere in this package, this field is private and can be reached
     * only through getParam and setParam.
     */
    private String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        // Prints param without quotes, so an empty value shows as param= and an unset value shows
        // as param=null.
        return "WebDeviceInfoBean{" +
                "param=" + param +
                '}';
    }

    /**
     * Static, so it can be created without any WebDeviceInfoBean instance, and its public fields
     * can be read without the getters.
     */
    public static class WebDeviceInfo {

        /**
         * Each trait starts as null and is plain text. Yes-or-no traits are strings too, so their
         * spelling is left to the code that fills them.
         */
        public String userProxy;
        public String language;
        public String colorDepth;
        public String flashFonts;
        public String addBehavior;
        /**
         * Kept as one unparsed string, so any width and height parts must be split by the reader.
         */
        public String screenResolution;
        public String timezone;
        public String sessionStorage;
        public String localStorage;
        public String indexedDatabase;
        public String openDatabase;
        public String cpu;
        public String platform;
        public String doNotTrack;
        /**
         * The plugin list is a single string, and how its entries are separated is decided by
         * whoever sets it.
         */
        public String plugins;
        /**
         * Canvas and WebGL fingerprints are kept as given, with no hashing, trimming or length
         * limit applied here.
         */
        public String canvasFingerprint;
        public String webglFingerprint;
        public String adBlock;
        /**
         * The four tamper fields are independent, so setting one leaves the others null until they
         * are written too.
         */
        public String tamperLanguage;
        public String tamperScreen;
        public String tamperOs;
        public String tamperBrowser;
        public String touchScreen;
        public String jsFont;

        /**
         * Getters return the stored text unchanged, or null if the trait was never set.
         */
        public String getUserProxy() {
            return userProxy;
        }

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

        public String getScreenResolution() {
            return screenResolution;
        }

        /**
         * Stores the resolution text as passed, with no format check, so a malformed value is
         * accepted as it is.
         */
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

        public String getPlugins() {
            return plugins;
        }

        public void setPlugins(String plugins) {
            this.plugins = plugins;
        }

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
         * The setter for the last trait overwrites any earlier value, like every other setter in
         * this class.
         */
        public void setJsFont(String jsFont) {
            this.jsFont = jsFont;
        }

        @Override
        public String toString() {
            // Builds one line in which each value follows a lowercase key, such as h5language or
            // canvafinger, in single quotes. An empty trait prints as '' and an unset one as
            // 'null', so the two can be told apart in logs.
            return
                    "WebDeviceInfo{" +
                            "userproxy='" + userProxy + '\'' +
                            ", h5language='" + language + '\'' +
                            ", colordepth='" + colorDepth + '\'' +
                            ", flashfont='" + flashFonts + '\'' +
                            ", addbehavior='" + addBehavior + '\'' +
                            ", h5screenres='" + screenResolution + '\'' +
                            ", h5timezone='" + timezone + '\'' +
                            ", sessionstorage='" + sessionStorage + '\'' +
                            ", localstorage='" + localStorage + '\'' +
                            ", indexdatabase='" + indexedDatabase + '\'' +
                            ", opendatabase='" + openDatabase + '\'' +
                            ", h5cpu='" + cpu + '\'' +
                            ", h5platform='" + platform + '\'' +
                            ", donottrack='" + doNotTrack + '\'' +
                            ", plugin='" + plugins + '\'' +
                            ", canvafinger='" + canvasFingerprint + '\'' +
                            ", webglfinger='" + webglFingerprint + '\'' +
                            ", installadblock='" + adBlock + '\'' +
                            ", tamperlanager='" + tamperLanguage + '\'' +
                            ", tamperscreen='" + tamperScreen + '\'' +
                            ", tamperos='" + tamperOs + '\'' +
                            ", tamperbrowser='" + tamperBrowser + '\'' +
                            ", detecttouchscreen='" + touchScreen + '\'' +
                            ", jsfont='" + jsFont + '\'' +
                            '}';
        }
    }
}
