/*
 * Holds the name and access point address of the connected Wi-Fi.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * 当前连接的wifi: ssid and the access point's mac (bssid).
 */
public class LoanBWifiEntity implements Serializable {
	public String ssid;
	public String mac;
}
