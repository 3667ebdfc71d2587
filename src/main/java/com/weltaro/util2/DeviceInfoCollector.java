/*
 * Gathers device, SIM, battery, network, screen, app and location details into one
 * TotalDeviceInfoBean and reports it through a three-step callback. collect calls onStart first,
 * then validates the page data and builds the bean. Any exception from either step goes to onError
 * and stops; otherwise onCollected receives the bean. Optional sources are each wrapped, so one
 * failing reading only leaves its field empty. Failures in the unwrapped reads (build, telephony,
 * display) abort the whole collection. All work runs synchronously on the caller's thread.
 */
package com.weltaro.util2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.weltaro.bean.BatteryInfo;
import com.weltaro.bean.BuildInfo;
import com.weltaro.bean.TelephonyInfo;
import com.weltaro.bean.TotalDeviceInfoBean;
import com.weltaro.bean.WebDeviceInfoBean;
import com.weltaro.open.RongCapitalReqBean;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 采集上报风控的设备信息（TotalDeviceInfoBean）：系统、SIM与基站、电池、内存、网络、屏幕和定位。
 * 拿不到的项（没有权限、没有硬件）留空，不算失败。
 * h5Data 是WebView页面交来的浏览器指纹 {"param":"[{…}]"}，之后要拼进上报的JSON，
 * 所以给了却不是这个形状时回调 onError；原生流程传 null。
 */
public class DeviceInfoCollector {

    /**
     * Callbacks fire on the thread that called collect: onStart first, then exactly one of
     * onCollected or onError.
     */
    public interface DeviceInfoCallback {
        void onStart();

        void onCollected(TotalDeviceInfoBean infoBean);

        void onError(Throwable throwable);
    }

    /**
     * Common locations of an su binary. Finding any one of them marks the device as rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    private final Activity activity;
    private final String h5Data;
    private final RongCapitalReqBean reqBean;

    public DeviceInfoCollector(Activity activity, String h5Data, RongCapitalReqBean reqBean) {
        this.activity = activity;
        this.h5Data = h5Data;
        this.reqBean = reqBean;
    }

    /**
     * onStart always fires first, even when validation then fails.
     */
    public void collect(DeviceInfoCallback callback) {
        callback.onStart();
        TotalDeviceInfoBean bean;
        try {
            checkH5Data();
            bean = build();
        } catch (Exception e) {
            LogUtil.logWarn(e.toString());
            callback.onError(e);
            return;
        }
        callback.onCollected(bean);
    }

    private void checkH5Data() {
        if (h5Data == null) {
            return;
        }
        WebDeviceInfoBean web = JSON.parseObject(h5Data, WebDeviceInfoBean.class);
        String param = web == null ? null : web.getParam();
        // Only the outer shape is checked. For example, "[{\"a\":1}]" passes, while "[]" or a
        // missing param throws, and that exception reaches the caller through onError.
        if (param == null || !param.startsWith("[{") || !param.endsWith("}]")) {
            throw new IllegalArgumentException("页面设备信息格式错误");
        }
    }

    private TotalDeviceInfoBean build() {
        new DeviceInfo(activity); // getBluetoothMac、getTotalMemory 读它设置的 context
        TotalDeviceInfoBean bean = new TotalDeviceInfoBean();
        bean.phone = reqBean.getMobilePhones();
        bean.os = "android";

        BuildInfo build = DeviceInfo.getBuildInfo(activity);
        bean.sdkversion = build.sdkInt;
        bean.releaseversion = build.release;
        bean.model = build.model;
        bean.product = build.product;
        bean.brand = build.brand;
        bean.serialno = build.serial;
        bean.display = build.display;
        bean.host = build.host;
        bean.devicename = build.device;
        bean.hardware = build.hardWare;
        bean.tags = build.tags;
        bean.androidid = build.androidId;
        bean.cputype = build.cpuAbi;
        bean.cpuhardware = build.hardWare;
        bean.kernelversion = System.getProperty("os.version");
        bean.basebandversion = Build.getRadioVersion();
        // Both flags are stored as the strings "1" or "0" rather than as booleans.
        bean.devicevirtual = isEmulator() ? "1" : "0";
        bean.root = isRooted() ? "1" : "0";

        TelephonyInfo tel = DeviceInfo.getTelephonyInfo(activity);
        bean.deviceid = DeviceInfo.getDeviceId2(activity);
        bean.imei = tel.deviceId;
        bean.imsi = tel.imsi;
        bean.phonenumber = tel.lineNumber;
        bean.voicemail = tel.voiceMailNumber;
        bean.simserial = tel.simSerialNumber;
        bean.countryiso = tel.simCountryIso;
        bean.carrier = tel.networkOperatorName;
        bean.simoperator = tel.networkOperator;
        bean.mnc = tel.mnc;
        bean.mcc = tel.mcc;
        bean.phonetype = tel.phoneType;
        bean.celllocation = tel.neighboringCellJsonStr;
        bean.devicesvn = tel.deviceSoftwareVersion;

        try {
            BatteryInfo battery = DeviceInfo.getBatteryInfo(activity);
            bean.batterystatus = battery.batteryStatus;
            bean.batterylevel = battery.batteryLevel;
            bean.batterytemp = battery.batteryTemp;
        } catch (Exception e) {
            LogUtil.logWarn("电池信息:" + e);
        }
        try {
            bean.bluemac = DeviceInfo.getBluetoothMac();
        } catch (Exception e) {
            LogUtil.logWarn("蓝牙地址:" + e);
        }
        try {
            bean.wifimac = DeviceInfo.getWifiMacAddress(activity);
        } catch (Exception e) {
            LogUtil.logWarn("wifi地址:" + e);
        }
        try {
            // A separate DeviceInfo is created for this call. If it fails, only totalmemory stays
            // unset.
            bean.totalmemory = String.valueOf(new DeviceInfo(activity).getTotalMemory());
        } catch (Exception e) {
            LogUtil.logWarn("内存:" + e);
        }
        bean.networktype = networkType();

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Raw pixel size, for example "1080x2340". Which number comes first follows the current
        // orientation.
        bean.screenres = dm.widthPixels + "x" + dm.heightPixels;
        bean.timezone = TimeZone.getDefault().getID();
        bean.language = Locale.getDefault().toString();

        bean.packagename = activity.getPackageName();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            bean.apkversion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logWarn(e.toString());
        }

        // Both clocks are read back to back so the derived boot time stays consistent. For
        // example, with now at 1,700,000 ms and 200,000 ms since boot, boottime is 1,500,000 ms of
        // wall-clock time.
        long now = System.currentTimeMillis();
        long sinceBoot = SystemClock.elapsedRealtime();
        bean.currenttime = TimeUtils.currentTime();
        bean.uptime = String.valueOf(sinceBoot);
        bean.boottime = String.valueOf(now - sinceBoot);

        // Only the exact setting value "1" counts as allowed. A missing setting reads as "0".
        bean.allowmocklocation = "1".equals(Settings.Secure.getString(activity.getContentResolver(),
                "mock_location")) ? "1" : "0";
        Location location = lastLocation();
        if (location != null) {
            bean.gpslocation = location.getLatitude() + "," + location.getLongitude();
            bean.virtuallocationon = location.isFromMockProvider() ? "1" : "0";
        } else {
            // Without a fix, virtuallocationon stays unset and gpslocation becomes the empty
            // string, which RequestExecutor checks with isBlank.
            bean.gpslocation = "";
        }
        return bean;
    }

    /** 最近一次 GPS 或网络定位（取较新的）；没有定位权限或没有定位时为 null */
    private Location lastLocation() {
        // Either fine or coarse permission is enough. null is returned only when both are missing.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // Both providers are asked and the later timestamp wins. For example, a GPS fix at time
        // 100 loses to a network fix at 150. On a tie the GPS fix is kept because the comparison
        // is strict.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A provider that is absent or refused is logged and skipped, so the other
                // provider can still supply the fix.
                LogUtil.logWarn(provider + ":" + e);
            }
        }
        return best;
    }

    private String networkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, reports "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // For mobile data the subtype, such as "LTE", is preferred. A blank subtype falls back
            // to the type name, such as "MOBILE". Any failure gives "".
            return StringUtils.isBlank(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
        } catch (Exception e) {
            LogUtil.logWarn("网络类型:" + e);
            return "";
        }
    }

    /**
     * A heuristic based only on build strings. A single match is enough to mark the device as an
     * emulator.
     */
    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }

    private static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // With no su binary found, a build whose tags contain test-keys still counts as rooted.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
