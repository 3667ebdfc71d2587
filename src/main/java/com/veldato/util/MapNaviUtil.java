/*
 * Builds deep-link URIs for the Baidu Maps and Amap apps and starts them with ACTION_VIEW intents
 * tied to each app's package. The isIntall methods check for installation; the open methods do no
 * check of their own and only log a failed start. Coordinates arrive as BD-09, and only the Amap
 * path converts them.
 */
package com.veldato.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.veldato.async.AppContext;

import java.util.Locale;

/**
 * Hands navigation to an installed map app: Baidu Maps (route from the user to the school) or,
 * without it, Amap/Gaode (navigation to the school). The app's coordinates are Baidu's (BD-09,
 * from the Baidu map and location SDKs); Gaode wants GCJ-02, so they are converted for it.
 */
public class MapNaviUtil {

    public static final String PKG_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PKG_GAODE_MAP = "com.autonavi.minimap";

    private static boolean isInstalled(String pkg) {
        try {
            // Looking up the package's info with flags 0 serves as the installed check: it throws
            // NameNotFoundException when the package is absent.
            AppContext.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isIntallBaiduMap() {
        return isInstalled(PKG_BAIDU_MAP);
    }

    public static boolean isIntallGaodeMap() {
        return isInstalled(PKG_GAODE_MAP);
    }

    /** Baidu Maps' route page from the start point to the school (driving). */
    public static void openBaiduMap(Activity activity, double startLat, double startLng,
                                    double endLat, double endLng, String name) {
        String uri = baiduRouteUri(startLat, startLng, endLat, endLng, name);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the intent to Baidu Maps; when that app is not installed, the start
        // fails and is logged.
        intent.setPackage(PKG_BAIDU_MAP);
        startSafely(activity, intent);
    }

    /** Gaode's navigation to the school. */
    public static void openGaodeMap(Activity activity, double endLat, double endLng, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gaodeNaviUri(endLat, endLng, name)));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(PKG_GAODE_MAP);
        startSafely(activity, intent);
    }

    static String baiduRouteUri(double startLat, double startLng, double endLat, double endLng, String name) {
        // Locale.US keeps a dot as the decimal separator, and %f gives six decimals, e.g. 39.9
        // becomes 39.900000. The origin gets a fixed encoded label, a null name becomes empty, and
        // src carries this app's package name.
        return String.format(Locale.US,
                "baidumap://map/direction?origin=latlng:%f,%f|name:%s&destination=latlng:%f,%f|name:%s&coord_type=bd09ll&mode=driving&src=%s",
                startLat, startLng, Uri.encode("我的位置"), endLat, endLng, Uri.encode(name != null ? name : ""),
                AppContext.getContext().getPackageName());
    }

    static String gaodeNaviUri(double endLat, double endLng, String name) {
        // Only the destination is converted, since this URI is given GCJ-02 coordinates.
        double[] gcj = bd09ToGcj02(endLat, endLng);
        return String.format(Locale.US,
                "androidamap://navi?sourceApplication=%s&poiname=%s&lat=%.6f&lon=%.6f&dev=0&style=2",
                AppContext.getContext().getPackageName(), Uri.encode(name != null ? name : ""), gcj[0], gcj[1]);
    }

    /**
     * BD-09 to GCJ-02 (the inverse of Baidu's published offset).
     *
     * @return {lat, lng}
     */
    public static double[] bd09ToGcj02(double bdLat, double bdLng) {
        final double xPi = Math.PI * 3000.0 / 180.0;
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // Latitude is returned first: z·sin(theta) is the y part and z·cos(theta) the x part.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    private static void startSafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no activity for the intent, is logged, and the user stays on
            // the current screen.
            Logger.error("MapNaviUtil", e);
        }
    }
}
