/*
 * Holds one snapshot of device, SIM, network, system, app, battery and location attributes, each
 * as a public String field with a plain getter and setter. The class fills no value itself and
 * parses or checks none, so each field starts null and carries whatever text the caller stored.
 * toString joins all fields into one multi-line dump in declaration order.
 */
package com.weltaro.bean;

/**
 * With no declared constructor, the implicit no-argument one leaves every field null.
 */
public class TotalDeviceInfoBean {

    /**
     * Each getter returns the field as stored, or null when it was never set. The fields are
     * public, so code may also read and write them directly without these methods.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Each setter stores the given reference as is, with no trimming, validation or null check,
     * and a later call replaces the earlier value.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSafeconfusekey() {
        return safeconfusekey;
    }

    public void setSafeconfusekey(String safeconfusekey) {
        this.safeconfusekey = safeconfusekey;
    }

    public String getFingertrack() {
        return fingertrack;
    }

    public void setFingertrack(String fingertrack) {
        this.fingertrack = fingertrack;
    }

    /**
     * Yes-or-no facts such as this one are kept as text rather than boolean, so readers must agree
     * with the writer on the exact strings used.
     */
    public String getDevicevirtual() {
        return devicevirtual;
    }

    public void setDevicevirtual(String devicevirtual) {
        this.devicevirtual = devicevirtual;
    }

    /**
     * Stored as text like devicevirtual, and separate from allowmocklocation further down; the two
     * are never compared here.
     */
    public String getVirtuallocationon() {
        return virtuallocationon;
    }

    public void setVirtuallocationon(String virtuallocationon) {
        this.virtuallocationon = virtuallocationon;
    }

    public String getSoftwareinstall() {
        return softwareinstall;
    }

    public void setSoftwareinstall(String softwareinstall) {
        this.softwareinstall = softwareinstall;
    }

    public String getFmversion() {
        return fmversion;
    }

    public void setFmversion(String fmversion) {
        this.fmversion = fmversion;
    }

    /**
     * os, sdkversion and releaseversion are three independent fields, and setting one never
     * derives or updates another.
     */
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getTokenid() {
        return tokenid;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getSdkversion() {
        return sdkversion;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    /**
     * display carries the same field description as this one, but the two are separate fields and
     * toString prints both.
     */
    public String getReleaseversion() {
        return releaseversion;
    }

    public void setReleaseversion(String releaseversion) {
        this.releaseversion = releaseversion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Like every identifier here, the serial is plain text, and an empty string and null stay
     * distinct because nothing converts between them.
     */
    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * Separate from phone at the top, so the two can hold different values.
     */
    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVoicemail() {
        return voicemail;
    }

    public void setVoicemail(String voicemail) {
        this.voicemail = voicemail;
    }

    public String getSimserial() {
        return simserial;
    }

    public void setSimserial(String simserial) {
        this.simserial = simserial;
    }

    public String getCountryiso() {
        return countryiso;
    }

    public void setCountryiso(String countryiso) {
        this.countryiso = countryiso;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    /**
     * mnc and mcc are held apart from simoperator, and nothing here splits or joins them.
     */
    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getSimoperator() {
        return simoperator;
    }

    public void setSimoperator(String simoperator) {
        this.simoperator = simoperator;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getRadiotype() {
        return radiotype;
    }

    public void setRadiotype(String radiotype) {
        this.radiotype = radiotype;
    }

    public String getCelllocation() {
        return celllocation;
    }

    public void setCelllocation(String celllocation) {
        this.celllocation = celllocation;
    }

    public String getDevicesvn() {
        return devicesvn;
    }

    public void setDevicesvn(String devicesvn) {
        this.devicesvn = devicesvn;
    }

    /**
     * The network address fields from wifiip through cellip are free text, and no address format
     * is checked.
     */
    public String getWifiip() {
        return wifiip;
    }

    public void setWifiip(String wifiip) {
        this.wifiip = wifiip;
    }

    public String getWifimac() {
        return wifimac;
    }

    public void setWifimac(String wifimac) {
        this.wifimac = wifimac;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getWifinetmask() {
        return wifinetmask;
    }

    public void setWifinetmask(String wifinetmask) {
        this.wifinetmask = wifinetmask;
    }

    public String getProxyinfo() {
        return proxyinfo;
    }

    public void setProxyinfo(String proxyinfo) {
        this.proxyinfo = proxyinfo;
    }

    public String getDnsaddress() {
        return dnsaddress;
    }

    public void setDnsaddress(String dnsaddress) {
        this.dnsaddress = dnsaddress;
    }

    public String getVpnip() {
        return vpnip;
    }

    public void setVpnip(String vpnip) {
        this.vpnip = vpnip;
    }

    public String getVpnnetmask() {
        return vpnnetmask;
    }

    public void setVpnnetmask(String vpnnetmask) {
        this.vpnnetmask = vpnnetmask;
    }

    public String getCellip() {
        return cellip;
    }

    public void setCellip(String cellip) {
        this.cellip = cellip;
    }

    /**
     * Kept as a String, so a label such as WIFI or 4G is compared as text by readers.
     */
    public String getNetworktype() {
        return networktype;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    /**
     * All time fields are Strings, so their unit and format are whatever the writer chose.
     */
    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getBoottime() {
        return boottime;
    }

    public void setBoottime(String boottime) {
        this.boottime = boottime;
    }

    public String getActivetime() {
        return activetime;
    }

    public void setActivetime(String activetime) {
        this.activetime = activetime;
    }

    /**
     * Stored as text and not interpreted by this class.
     */
    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getApkversion() {
        return apkversion;
    }

    public void setApkversion(String apkversion) {
        this.apkversion = apkversion;
    }

    public String getSdkmd5() {
        return sdkmd5;
    }

    public void setSdkmd5(String sdkmd5) {
        this.sdkmd5 = sdkmd5;
    }

    /**
     * The hash fields sdkmd5, signmd5 and apkmd5 are plain strings, with no check of length or hex
     * digits.
     */
    public String getSignmd5() {
        return signmd5;
    }

    public void setSignmd5(String signmd5) {
        this.signmd5 = signmd5;
    }

    public String getApkmd5() {
        return apkmd5;
    }

    public void setApkmd5(String apkmd5) {
        this.apkmd5 = apkmd5;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public String getBatterystatus() {
        return batterystatus;
    }

    public void setBatterystatus(String batterystatus) {
        this.batterystatus = batterystatus;
    }

    /**
     * Numeric readings such as level, temperature, brightness, memory and storage are kept as
     * text, so a numeric comparison needs parsing by the reader.
     */
    public String getBatterylevel() {
        return batterylevel;
    }

    public void setBatterylevel(String batterylevel) {
        this.batterylevel = batterylevel;
    }

    public String getBatterytemp() {
        return batterytemp;
    }

    public void setBatterytemp(String batterytemp) {
        this.batterytemp = batterytemp;
    }

    public String getScreenres() {
        return screenres;
    }

    public void setScreenres(String screenres) {
        this.screenres = screenres;
    }

    public String getFonthash() {
        return fonthash;
    }

    public void setFonthash(String fonthash) {
        this.fonthash = fonthash;
    }

    public String getBluemac() {
        return bluemac;
    }

    public void setBluemac(String bluemac) {
        this.bluemac = bluemac;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getCpufrequency() {
        return cpufrequency;
    }

    public void setCpufrequency(String cpufrequency) {
        this.cpufrequency = cpufrequency;
    }

    public String getCpuhardware() {
        return cpuhardware;
    }

    public void setCpuhardware(String cpuhardware) {
        this.cpuhardware = cpuhardware;
    }

    public String getCputype() {
        return cputype;
    }

    public void setCputype(String cputype) {
        this.cputype = cputype;
    }

    public String getTotalmemory() {
        return totalmemory;
    }

    public void setTotalmemory(String totalmemory) {
        this.totalmemory = totalmemory;
    }

    public String getAvailablememory() {
        return availablememory;
    }

    public void setAvailablememory(String availablememory) {
        this.availablememory = availablememory;
    }

    public String getTotalstorage() {
        return totalstorage;
    }

    public void setTotalstorage(String totalstorage) {
        this.totalstorage = totalstorage;
    }

    public String getAvailablestorage() {
        return availablestorage;
    }

    public void setAvailablestorage(String availablestorage) {
        this.availablestorage = availablestorage;
    }

    public String getBasebandversion() {
        return basebandversion;
    }

    public void setBasebandversion(String basebandversion) {
        this.basebandversion = basebandversion;
    }

    public String getKernelversion() {
        return kernelversion;
    }

    public void setKernelversion(String kernelversion) {
        this.kernelversion = kernelversion;
    }

    /**
     * The location is one string, and any split into latitude and longitude is left to its
     * readers.
     */
    public String getGpslocation() {
        return gpslocation;
    }

    public void setGpslocation(String gpslocation) {
        this.gpslocation = gpslocation;
    }

    public String getAllowmocklocation() {
        return allowmocklocation;
    }

    public void setAllowmocklocation(String allowmocklocation) {
        this.allowmocklocation = allowmocklocation;
    }

    public String getTrueip() {
        return trueip;
    }

    public void setTrueip(String trueip) {
        this.trueip = trueip;
    }

    public String getGeoip() {
        return geoip;
    }

    public void setGeoip(String geoip) {
        this.geoip = geoip;
    }

    /**
     * The last field, printed just before the closing brace in toString.
     */
    public String getInittime() {
        return inittime;
    }

    public void setInittime(String inittime) {
        this.inittime = inittime;
    }

    /**
     * 电话信息
     */
    public String phone;
    /**
     * 秘钥
     */
    public String safeconfusekey;
    /**
     * 指纹
     */
    public String fingertrack;
    /**
     * 是否虚拟设备
     */
    public String devicevirtual;

    /**
     * 是否位置模拟
     */
    public String virtuallocationon;
    /**
     * 软件安装信息
     */
    public String softwareinstall;
    /**
     * fm版本号
     */
    public String fmversion;
    /**
     * 操作系统
     */
    public String os;
    /**
     * token ID
     */
    public String tokenid;
    /**
     * 设备ID
     */
    public String deviceid;
    /**
     * SDK版本
     */
    public String sdkversion;
    /**
     * 系统版本
     */
    public String releaseversion;
    /**
     * 设备型号信息
     */
    public String model;
    /**
     * 产品参考信息
     */
    public String product;
    /**
     * 制造商
     */
    public String brand;
    /**
     * 硬件序列号
     */
    public String serialno;
    /**
     * 系统版本
     */
    public String display;
    /**
     * 主机标识
     */
    public String host;
    /**
     * 设备名称
     */
    public String devicename;
    /**
     * 硬件信息
     */
    public String hardware;
    /**
     * 标记信息
     */
    public String tags;
    /**
     * IMSI设备号
     */
    public String imsi;
    /**
     * 手机号码
     */
    public String phonenumber;
    /**
     * IMEI设备号
     */
    public String imei;
    /**
     * 电话默认的语音信箱编号
     */
    public String voicemail;
    /**
     * SIM序列号
     */
    public String simserial;
    /**
     * ISO国家代码
     */
    public String countryiso;
    /**
     * 运营商
     */
    public String carrier;
    /**
     * 移动网络代码
     */
    public String mnc;
    /**
     * 移动国家代码
     */
    public String mcc;
    /**
     * SIM运营商信息
     */
    public String simoperator;
    /**
     * 电话类型
     */
    public String phonetype;
    /**
     * 网络制式
     */
    public String radiotype;
    /**
     * 基站位置信息
     */
    public String celllocation;
    /**
     * 设备SVN
     */
    public String devicesvn;
    /**
     * 无线局域网IP
     */
    public String wifiip;
    /**
     * 无线局域网MAC
     */
    public String wifimac;
    /**
     * WIFI SSID
     */
    public String ssid;
    /**
     * WIFI BSSID
     */
    public String bssid;
    /**
     * 网关
     */
    public String gateway;
    /**
     * 无线局域网子网掩码
     */
    public String wifinetmask;
    /**
     * 代理服务信息
     */
    public String proxyinfo;
    /**
     * DNS地址
     */
    public String dnsaddress;
    /**
     * 虚拟专用网络IP
     */
    public String vpnip;
    /**
     * 虚拟专用网络子网掩码
     */
    public String vpnnetmask;
    /**
     * 蜂窝IP
     */
    public String cellip;
    /**
     * 当前的网络连接类型，如WIFI、4G
     */
    public String networktype;
    /**
     * 当前时间戳
     */
    public String currenttime;
    /**
     * 系统已运行时间
     */
    public String uptime;
    /**
     * 系统启动时间
     */
    public String boottime;
    /**
     * 系统活跃时间
     */
    public String activetime;
    /**
     * root信息
     */
    public String root;
    /**
     * 应用包名信息
     */
    public String packagename;
    /**
     * 版本号
     */
    public String apkversion;
    /**
     * sdk的MD5信息
     */
    public String sdkmd5;
    /**
     * 签名的MD5信息
     */
    public String signmd5;
    /**
     * apk的MD5信息
     */
    public String apkmd5;
    /**
     * 系统时区信息
     */
    public String timezone;
    /**
     * 系统当前语言
     */
    public String language;
    /**
     * 屏幕亮度
     */
    public String brightness;
    /**
     * 当前的电池状态
     */
    public String batterystatus;
    /**
     * 当前的电池电量值信息
     */
    public String batterylevel;
    /**
     * 当前的电池温度信息
     */
    public String batterytemp;
    /**
     * 屏幕分辨率
     */
    public String screenres;
    /**
     * 系统字体哈希
     */
    public String fonthash;
    /**
     * 蓝牙MAC信息
     */
    public String bluemac;
    /**
     * Android ID
     */
    public String androidid;
    /**
     * CPU频率
     */
    public String cpufrequency;
    /**
     * cpu内核信息
     */
    public String cpuhardware;
    /**
     * cpu名字
     */
    public String cputype;
    /**
     * 总RAM 容量
     */
    public String totalmemory;
    /**
     * 可用RAM 容量
     */
    public String availablememory;
    /**
     * 总内部存储器容量
     */
    public String totalstorage;
    /**
     * 可用内部存储器容量
     */
    public String availablestorage;
    /**
     * 基带版本
     */
    public String basebandversion;
    /**
     * 当前的内核版本
     */
    public String kernelversion;
    /**
     * 当前的GPS位置
     */
    public String gpslocation;
    /**
     * 是否允许模拟位置
     */
    public String allowmocklocation;
    /**
     * 真实IP
     */
    public String trueip;
    /**
     * 真实IP地理位置
     */
    public String geoip;
    /**
     * 初始化时间
     */
    public String inittime;

    @Override
    public String toString() {
        // Each entry is the field name, =', the value and CRLF, with the next entry starting with
        // a comma; a null value prints as null. With phone "138" and safeconfusekey unset, the
        // output starts TotalDeviceInfoBean{phone='138, then CRLF, then , safeconfusekey='null and
        // another CRLF.
        return "TotalDeviceInfoBean{" +
                "phone='" + phone + "\r\n" +
                ", safeconfusekey='" + safeconfusekey + "\r\n" +
                ", fingertrack='" + fingertrack + "\r\n" +
                ", devicevirtual='" + devicevirtual + "\r\n" +
                ", virtuallocationon='" + virtuallocationon + "\r\n" +
                ", softwareinstall='" + softwareinstall + "\r\n" +
                ", fmversion='" + fmversion + "\r\n" +
                ", os='" + os + "\r\n" +
                ", tokenid='" + tokenid + "\r\n" +
                ", deviceid='" + deviceid + "\r\n" +
                ", sdkversion='" + sdkversion + "\r\n" +
                ", releaseversion='" + releaseversion + "\r\n" +
                ", model='" + model + "\r\n" +
                ", product='" + product + "\r\n" +
                ", brand='" + brand + "\r\n" +
                ", serialno='" + serialno + "\r\n" +
                ", display='" + display + "\r\n" +
                ", host='" + host + "\r\n" +
                ", devicename='" + devicename + "\r\n" +
                ", hardware='" + hardware + "\r\n" +
                ", tags='" + tags + "\r\n" +
                ", imsi='" + imsi + "\r\n" +
                ", phonenumber='" + phonenumber + "\r\n" +
                ", imei='" + imei + "\r\n" +
                ", voicemail='" + voicemail + "\r\n" +
                ", simserial='" + simserial + "\r\n" +
                ", countryiso='" + countryiso + "\r\n" +
                ", carrier='" + carrier + "\r\n" +
                ", mnc='" + mnc + "\r\n" +
                ", mcc='" + mcc + "\r\n" +
                ", simoperator='" + simoperator + "\r\n" +
                ", phonetype='" + phonetype + "\r\n" +
                ", radiotype='" + radiotype + "\r\n" +
                ", celllocation='" + celllocation + "\r\n" +
                ", devicesvn='" + devicesvn + "\r\n" +
                ", wifiip='" + wifiip + "\r\n" +
                ", wifimac='" + wifimac + "\r\n" +
                ", ssid='" + ssid + "\r\n" +
                ", bssid='" + bssid + "\r\n" +
                ", gateway='" + gateway + "\r\n" +
                ", wifinetmask='" + wifinetmask + "\r\n" +
                ", proxyinfo='" + proxyinfo + "\r\n" +
                ", dnsaddress='" + dnsaddress + "\r\n" +
                ", vpnip='" + vpnip + "\r\n" +
                ", vpnnetmask='" + vpnnetmask + "\r\n" +
                ", cellip='" + cellip + "\r\n" +
                ", networktype='" + networktype + "\r\n" +
                ", currenttime='" + currenttime + "\r\n" +
                ", uptime='" + uptime + "\r\n" +
                ", boottime='" + boottime + "\r\n" +
                ", activetime='" + activetime + "\r\n" +
                ", root='" + root + "\r\n" +
                ", packagename='" + packagename + "\r\n" +
                ", apkversion='" + apkversion + "\r\n" +
                ", sdkmd5='" + sdkmd5 + "\r\n" +
                ", signmd5='" + signmd5 + "\r\n" +
                ", apkmd5='" + apkmd5 + "\r\n" +
                ", timezone='" + timezone + "\r\n" +
                ", language='" + language + "\r\n" +
                ", brightness='" + brightness + "\r\n" +
                ", batterystatus='" + batterystatus + "\r\n" +
                ", batterylevel='" + batterylevel + "\r\n" +
                ", batterytemp='" + batterytemp + "\r\n" +
                ", screenres='" + screenres + "\r\n" +
                ", fonthash='" + fonthash + "\r\n" +
                ", bluemac='" + bluemac + "\r\n" +
                ", androidid='" + androidid + "\r\n" +
                ", cpufrequency='" + cpufrequency + "\r\n" +
                ", cpuhardware='" + cpuhardware + "\r\n" +
                ", cputype='" + cputype + "\r\n" +
                ", totalmemory='" + totalmemory + "\r\n" +
                ", availablememory='" + availablememory + "\r\n" +
                ", totalstorage='" + totalstorage + "\r\n" +
                ", availablestorage='" + availablestorage + "\r\n" +
                ", basebandversion='" + basebandversion + "\r\n" +
                ", kernelversion='" + kernelversion + "\r\n" +
                ", gpslocation='" + gpslocation + "\r\n" +
                ", allowmocklocation='" + allowmocklocation + "\r\n" +
                ", trueip='" + trueip + "\r\n" +
                ", geoip='" + geoip + "\r\n" +
                ", inittime='" + inittime + "\r\n" +
                '}';
    }
}
