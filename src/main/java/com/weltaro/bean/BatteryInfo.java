/*
 * Holds three battery readings as plain strings and prints them on one line through toString. The
 * fields are public, so callers can write them directly or through the setters, and no value is
 * checked or converted.
 */
package com.weltaro.bean;

public class BatteryInfo {
    /**
     * 电池充电状态
     */
    public String batteryStatus;
    /**
     * 电池电量
     */
    public String batteryLevel;
    /**
     * 电池温度
     */
    public String batteryTemp;


    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getBatteryTemp() {
        return batteryTemp;
    }

    public void setBatteryTemp(String batteryTemp) {
        this.batteryTemp = batteryTemp;
    }

    @Override
    public String toString() {
        // Each value is put in single quotes after its Chinese label and field name, and a field
        // that was never set prints as the text null.
        return "BatteryUtils{" +
                "电池充电状态batteryStatus='" + batteryStatus + '\'' +
                ", 电池电量batteryLevel='" + batteryLevel + '\'' +
                ", 电池温度batteryTemp='" + batteryTemp + '\'' +
                '}';
    }
}
