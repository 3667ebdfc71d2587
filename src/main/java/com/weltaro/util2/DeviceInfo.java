/*
 * Reads build, telephony, battery and memory details from Android system services and Build
 * constants, returning them as strings or as BuildInfo, TelephonyInfo and BatteryInfo beans. Most
 * methods are static and take a Context. getBluetoothMac, getImei, getTotalMemory and
 * getDeviceInfoString instead use the static appContext, which only the constructor sets, so a
 * DeviceInfo must be created before any of them is called. getTelephonyInfo calls getPhoneTypeName
 * and getOperatorName to turn raw telephony codes into carrier labels. Several methods catch
 * failures and return defaults instead of throwing.
 */
package com.weltaro.util2;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Log;

import com.weltaro.bean.BatteryInfo;
import com.weltaro.bean.BuildInfo;
import com.weltaro.bean.TelephonyInfo;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceInfo {

    /**
     * 日志TAG
     */
    private static final String TAG = "k";
    /**
     * Five-digit MCC+MNC codes that getOperatorName compares against the network operator string
     * reported by TelephonyManager.
     */
    private static final String MOBILE_CODE_46000 = "46000";
    private static final String MOBILE_CODE_46002 = "46002";
    private static final String UNICOM_CODE_46001 = "46001";
    private static final String TELECOM_CODE_46003 = "46003";
    /**
     * Static, so every instance shares one context, and the most recently constructed DeviceInfo
     * decides which context the static getters use; it stays null until a constructor runs.
     */
    private static Context appContext;

    public DeviceInfo(Context context) {
        // Writes the static field through the instance, so constructing a second DeviceInfo
        // replaces the context for all callers.
        this.appContext = context;

    }

    /**
     * Maps TelephonyManager phone types: 2 (PHONE_TYPE_CDMA) gives the telecom label, 1
     * (PHONE_TYPE_GSM) the mobile-and-unicom label, and anything else, such as 0, gives the
     * unknown label.
     */
    public static String getPhoneTypeName(int phonetype) {
        String phonetypeName = "未知";
        if (2 == phonetype) {
            phonetypeName = "电信";
        } else if (1 == phonetype) {
            phonetypeName = "移动和联通";
        }
        return phonetypeName;
    }

    /**
     * The two mobile codes need an exact match, while unicom and telecom only need a matching
     * prefix, so "46000" maps to mobile, "460011" maps to unicom, and null or any other value
     * returns an empty string.
     */
    public static String getOperatorName(String imsi) {
        String operatorName = "";
        if (imsi != null) {
            if (imsi.equals(MOBILE_CODE_46000) || imsi.equals(MOBILE_CODE_46002)) {
                operatorName = "中国移动";
            } else if (imsi.startsWith(UNICOM_CODE_46001)) {
                operatorName = "中国联通";
            } else if (imsi.startsWith(TELECOM_CODE_46003)) {
                operatorName = "中国电信";
            }
        }
        return operatorName;
    }

    public static String getPhoneNumber(Context context) {
        String phoneNumber = "";
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a SecurityException without phone-state permission, is
            // swallowed and "" is returned; getLine1Number itself may still return null.
            phoneNumber = phoneMgr.getLine1Number();
        } catch (Exception e) {
        }
        return phoneNumber;
    }

    /**
     * 获取设备信息
     */
    public static BuildInfo getBuildInfo(Context context) {
        // The bean is created before the try, so the caller always gets an object back, even if
        // the reads fail.
        BuildInfo build = new BuildInfo();
        try {
            String androidId;
            String model = Build.MODEL;// 手机型号
            String brand = Build.BRAND;// 手机品牌
            String manufacturer = Build.MANUFACTURER;// 手机制造商
            String product = Build.PRODUCT;
            String board = Build.BOARD;
            String bootLoader = Build.BOOTLOADER;
            String cpuAbi = Build.CPU_ABI;
            String cpuAbi2 = Build.CPU_ABI2;
            String device = Build.DEVICE;
            String display = Build.DISPLAY;
            String fingerPrint = Build.FINGERPRINT;
            String hardWare = Build.HARDWARE;
            String host = Build.HOST;
            String buildId = Build.ID;
            String serial1 = Build.SERIAL;
            String tags = Build.TAGS;
            String time = String.valueOf(Build.TIME);
            String type = Build.TYPE;
            String user = Build.USER;
            String codeName = Build.VERSION.CODENAME;
            String incremental = Build.VERSION.INCREMENTAL;
            String release = Build.VERSION.RELEASE;
            String versionSdk = Build.VERSION.SDK;
            String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
            // Reads the "android_id" key through Settings.System rather than Settings.Secure.
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
            // Fields are only copied after every read has succeeded, so an exception above leaves
            // the whole bean at its defaults instead of half filled.
            build.brand = brand;
            build.manufacturer = manufacturer;
            build.product = product;
            build.board = board;
            build.bootLoader = bootLoader;
            build.cpuAbi = cpuAbi;
            build.cpuAbi2 = cpuAbi2;
            build.device = device;
            build.display = display;
            build.fingerPrint = fingerPrint;
            build.hardWare = hardWare;
            build.host = host;
            build.buildId = buildId;
            build.model = model;
            build.serial = serial1;
            build.tags = tags;
            build.buildTime = time;
            build.builderType = type;
            build.user = user;
            build.codeName = codeName;
            build.incremental = incremental;
            build.release = release;
            build.sdkString = versionSdk;
            build.sdkInt = sdkInt;
            build.androidId = androidId;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logWarn(e.toString());
        } finally {
            // Returning from finally discards any exception, checked or unchecked, so this method
            // never throws.
            return build;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 系统版本
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取目标sdk版本
     */
    public static int getTargetSdkVersion(Context context) {
        // Stays 1 when the package lookup fails, so callers cannot tell a failed lookup from a
        // real target of 1.
        int targetVersion = 1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetVersion = packageInfo.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            return targetVersion;
        }
    }

    public static String getDeviceId2(Context context) {
        String deviceid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceid = telephonyManager.getDeviceId();
            // Null or empty IDs become the placeholder "0000000000". If the lookup throws, the
            // method returns "" instead.
            if (deviceid == null || "".equals(deviceid)) {
                deviceid = "0000000000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceid;
    }

    /**
     * 获取蓝牙Mac地址
     */
    public static String getBluetoothMac() {
        // Below API 23 the adapter address is used, with "00" when the device has no Bluetooth
        // adapter. From 23 on it reads the secure setting and needs appContext to be set, or it
        // throws NullPointerException.
        if (Build.VERSION.SDK_INT < 23) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            return bluetoothAdapter!=null?bluetoothAdapter.getAddress():"00";
        } else {
            return Settings.Secure.getString(appContext.getContentResolver(), "bluetooth_address");
        }
    }

    /**
     * 获取手机唯一标识，如果imei获取不到，则获取mac地址
     */
    public static String getDeviceIdOrMac(Context context) {
        // Nothing here is caught, so a missing permission or a null service throws to the caller.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            // Falls back to the Wi-Fi MAC only when the device ID is null or empty.
            id = getWifiMacAddress(context);
        }
        return id;
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String wifiMac = wifi.getConnectionInfo().getMacAddress();
        return wifiMac;
    }

    /**
     * 获取 网络信息
     */
    public static TelephonyInfo getTelephonyInfo(Context context) {

        // Defaults that are kept for any value whose read fails before the bean is filled.
        String IMEI = "";
        String DEVICE_SOFT_VERSION = "";
        String NETOWRK_OPERATOR = "";
        String NETOWRK_OPERATOR_NAME = "";
        String SPHONE_TYPE_NAME = "";
        String SIM_COUNTRY_ISO = "";
        String SIM_SERIAL_NUMBER = "";
        String SIM_STATE = "";
        String LINE1_NUMBER = "";
        String VOICE_MAIL_NUMBER = "";
        String SUBSCRIBER_ID = "";
        String MNC = "";
        String MCC = "";
        String NEIGHBOR_BASETATION_JSONSTR = "";
        CellLocation CELL_LOCATION = null;
        TelephonyInfo telephonyInfo = new TelephonyInfo();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            ConnectivityManager cMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE); // 获取当前连接网络wifi\mobile
            NetworkInfo info = cMgr.getActiveNetworkInfo();
            IMEI = telephonyManager.getDeviceId();
            // Null or empty IMEIs get the same placeholder as getDeviceId2.
            if (IMEI == null || "".equals(IMEI)) {
                IMEI = "0000000000";
            }
            DEVICE_SOFT_VERSION = telephonyManager.getDeviceSoftwareVersion();
            NETOWRK_OPERATOR = telephonyManager.getNetworkOperator();
            NETOWRK_OPERATOR_NAME = telephonyManager.getNetworkOperatorName();
            SPHONE_TYPE_NAME = getPhoneTypeName(telephonyManager.getPhoneType());
            CELL_LOCATION = telephonyManager.getCellLocation();
            SIM_COUNTRY_ISO = telephonyManager.getSimCountryIso();
            SIM_SERIAL_NUMBER = telephonyManager.getSimSerialNumber();
            SIM_STATE = String.valueOf(telephonyManager.getSimState());
            LINE1_NUMBER = telephonyManager.getLine1Number() == null ? "" : telephonyManager
                    .getLine1Number();
            VOICE_MAIL_NUMBER = telephonyManager.getVoiceMailNumber() == null ? ""
                    : telephonyManager.getVoiceMailNumber();
            SUBSCRIBER_ID = telephonyManager.getSubscriberId();
            // MCC is the first three IMSI digits and MNC the next two, so "460001234567890" yields
            // MCC "460" and MNC "00"; shorter or null IMSIs leave them "".
            MCC = (SUBSCRIBER_ID != null) && (SUBSCRIBER_ID.length() >= 3) ? SUBSCRIBER_ID
                    .substring(0, 3) : "";
            MNC = (SUBSCRIBER_ID != null) && (SUBSCRIBER_ID.length() >= 5) ? SUBSCRIBER_ID
                    .substring(3, 5) : "";
            // 获取邻区基站信息
            List<HashMap<String, Object>> NEIGHBOR_BASETATION_LIST = new ArrayList<HashMap<String, Object>>();
            HashMap<String, Object> NEIGHBOR_BASETATION = new HashMap<String, Object>();
            // Inner try so that a failure reading cell data leaves the JSON string "" while the
            // other telephony fields are still stored.
            try {
                int type = telephonyManager.getNetworkType();
                // 中国电信
                if (type == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || type == TelephonyManager.NETWORK_TYPE_CDMA
                        || type == TelephonyManager.NETWORK_TYPE_1xRTT) {
                    // The cast assumes CDMA network types report a CdmaCellLocation. A different
                    // location class, a null location or a null active network (info) throws and
                    // is caught below.
                    CdmaCellLocation location = (CdmaCellLocation) telephonyManager
                            .getCellLocation();

                    NEIGHBOR_BASETATION.put("cid", location.getBaseStationId()); // 取出当前移动终端附近位置CID
                    NEIGHBOR_BASETATION.put("lac", location.getNetworkId()); // 取出当前移动终端附近LAC
                    NEIGHBOR_BASETATION.put("type", info.getSubtypeName()); // 取出当前使用的基站类型

                } else { // 中国移动和中国联通
                    // Every non-CDMA type, including LTE and unknown types, is read as GSM. A cast
                    // failure or a null location ends in the inner catch.
                    GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                    NEIGHBOR_BASETATION.put("cid", location.getCid()); // 取出当前移动终端附近位置CID
                    NEIGHBOR_BASETATION.put("lac", location.getLac()); // 取出当前移动终端附近LAC
                    NEIGHBOR_BASETATION.put("type", info.getSubtypeName()); // 取出当前使用的基站类型

                }
                // The list holds a single map for the cell that getCellLocation reports,
                // serialized with fastjson as a one-element JSON array.
                NEIGHBOR_BASETATION_LIST.add(NEIGHBOR_BASETATION);
                NEIGHBOR_BASETATION_JSONSTR = JSON.toJSONString(
                        NEIGHBOR_BASETATION_LIST);
                // A blank network subtype name replaces the JSON with an empty array "[]", even
                // when cid and lac were read.
                if (StringUtils.isBlank(info.getSubtypeName())) {
                    NEIGHBOR_BASETATION_JSONSTR = "[]";
                }
                LogUtil.logWarn(" 获取邻区基站信息:" + NEIGHBOR_BASETATION_JSONSTR);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Assignments happen only after every read above succeeds, so an early exception
            // returns a TelephonyInfo with no fields set.
            telephonyInfo.deviceId = IMEI;
            telephonyInfo.deviceSoftwareVersion = DEVICE_SOFT_VERSION;
            // Stores the carrier label derived from the MCC+MNC operator string rather than the
            // raw code; the raw display name goes into networkOperatorName.
            telephonyInfo.networkOperator = getOperatorName(NETOWRK_OPERATOR);
            telephonyInfo.networkOperatorName = NETOWRK_OPERATOR_NAME;
            telephonyInfo.phoneType = SPHONE_TYPE_NAME;
            telephonyInfo.cellLocation = CELL_LOCATION;
            telephonyInfo.simCountryIso = SIM_COUNTRY_ISO;
            telephonyInfo.simSerialNumber = SIM_SERIAL_NUMBER;
            telephonyInfo.simState = SIM_STATE;
            telephonyInfo.lineNumber = LINE1_NUMBER;
            telephonyInfo.voiceMailNumber = VOICE_MAIL_NUMBER;
            telephonyInfo.imsi = SUBSCRIBER_ID;
            telephonyInfo.neighboringCellJsonStr = NEIGHBOR_BASETATION_JSONSTR;
            telephonyInfo.mnc = MNC;
            telephonyInfo.mcc = MCC;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logWarn(e.toString());
        } finally {
            return telephonyInfo;
        }
    }

    /**
     * Instance method that needs no appContext, but unlike getDeviceId2 it returns getDeviceId as
     * is, including null, and lets exceptions through.
     */
    public final String getImeiFromContext(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei;
    }

    /**
     * 获取IMEI  需要权限 android.permission.READ_PHONE_STATE
     */
    public static String getImei() {
        // Uses the static appContext, so it throws NullPointerException if no DeviceInfo has been
        // constructed yet.
        String imei = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        return imei;
    }

    /**
     * 获取电池信息
     */
    public static BatteryInfo getBatteryInfo(Context context) {
        int status;
        String info = null;
        BatteryInfo batteryInfo = new BatteryInfo();
        Intent batteryIntent;
        Context aplicationcontext = context.getApplicationContext();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the
        // last battery intent without leaving a receiver registered. If no such intent exists, the
        // next line throws NullPointerException.
        batteryIntent = aplicationcontext.registerReceiver(null, ifilter);
        status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                info = "unknown";
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                info = "charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                info = "discharging";

                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                info = "not charging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                info = "full";
                break;
            // A status outside the five known constants, including the -1 default, leaves
            // batteryStatus null.
            default:
                break;
        }

        // "level" is the EXTRA_LEVEL key. The raw level is stored without dividing by EXTRA_SCALE,
        // and "-1" means it was missing.
        int level = batteryIntent.getIntExtra("level", -1);
        int battery = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        batteryInfo.batteryStatus = info;
        batteryInfo.batteryLevel = String.valueOf(level);
        // Temperature arrives in tenths of a degree Celsius, so a raw 250 becomes "25.0" and a
        // missing value (-1) becomes "-0.1".
        batteryInfo.batteryTemp = String.valueOf(0.1 * battery);
        return batteryInfo;
    }

    public final long getTotalMemory() {
        // From Jelly Bean on, the total comes from MemoryInfo.totalMem in bytes, which needs
        // appContext to be set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(
                    Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            return mi.totalMem;
        }
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        try {
            RandomAccessFile memInfoFile = new RandomAccessFile(memInfoPath, "r");
            firstLine = memInfoFile.readLine();
            // The first line of /proc/meminfo is the total in kilobytes, so unlike the branch
            // above this value is in kB. "MemTotal: 2048000 kB" becomes "2048000" once all
            // non-digits are removed. Parsing with Integer means a total above Integer.MAX_VALUE
            // throws NumberFormatException, which the IOException catch does not handle.
            long initial_memory = Integer.parseInt(firstLine.replaceAll("\\D+", ""));
            memInfoFile.close();
            return initial_memory;
        } catch (IOException e) {
            e.printStackTrace();
            return 0L;
        }
    }
    public static String getDeviceInfoString(){
        StringBuilder sb=new StringBuilder();
        sb.append("Product: " + Build.PRODUCT).append(",\n CPU_ABI: " + Build.CPU_ABI);
        sb.append(",\n MODEL: " + Build.MODEL);
        sb.append(",\n DEVICE: " +Build.DEVICE);
        sb.append(",\n BRAND: " + Build.BRAND);
        sb.append(",\n HARDWARE: " + Build.HARDWARE);
        sb.append(",\n MANUFACTURER: " +  Build.MANUFACTURER);
        sb.append(",\n TYPE:" + Build.TYPE);
        // getBluetoothMac and getImei both need appContext, and getImei also needs phone-state
        // permission, or this method throws.
        sb.append(",\n BluetoothMAC:" + getBluetoothMac());
        sb.append(",\n IMEI:" + getImei());
        Log.i("tag","设备信息="+sb.toString());
        return sb.toString();
    }

}
