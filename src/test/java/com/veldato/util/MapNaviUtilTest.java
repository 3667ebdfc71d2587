package com.veldato.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A school's place comes in Baidu's coordinates (BD-09); navigation in Amap/Gaode is handed the
 * same place in GCJ-02.
 */
public class MapNaviUtilTest {

    /** Baidu's published GCJ-02 to BD-09 offset, {lat, lng}. */
    private static double[] gcj02ToBd09(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    @Test
    public void aBaiduPointIsMovedBackByBaidusOffsetForGaode() {
        double[][] places = {{39.90872, 116.39747}, {31.23037, 121.47370}, {22.54286, 114.05956}};
        for (double[] gcj : places) {
            double[] bd = gcj02ToBd09(gcj[0], gcj[1]);
            double[] back = MapNaviUtil.bd09ToGcj02(bd[0], bd[1]);
            // within a metre or so
            assertEquals(gcj[0], back[0], 1e-5);
            assertEquals(gcj[1], back[1], 1e-5);
        }
    }
}
