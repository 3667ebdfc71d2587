/*
 * Holds twelve network details as String fields: Wi-Fi IP, MAC, name, BSSID, gateway and netmask,
 * plus an agent string, DNS, VPN IP and netmask, the local IP and the network type. toString
 * prints them as a multi-line block. Addresses are kept as text, so no parsing or format check
 * happens here, and an unset field stays null.
 */
package com.weltaro.bean;

public class NetWorkInfo {
    /**
     * wifi信息的ip
     */
    public String wifiIp;
    /**
     * wifi信息的mac
     */
    public String wifiMac;
    /**
     * wifi信息的name
     */
    public String wifiName;
    /**
     * wifi信息的BSSID
     */
    public String wifiBssid;
    /**
     * wifi信息的wifiGatewayName
     */
    public String wifiGatewayName;
    /**
     * wifi信息的netmask
     */
    public String wifiNetmask;
    /**
     * Stored and printed like the other fields, and nothing in this class gives it a format or a
     * default.
     */
    public String agent;
    /**
     * 手机DNS信息
     */
    public String dns;
    /**
     * 手机VPN连接的ip
     */
    public String vpnIp;
    /**
     * 手机连接VPN的子网信息
     */
    public String vpnNetmask;
    /**
     * 手机本地的IP
     */
    public String localIp;
    /**
     * 网络类型
     */
    public String netType;

    public String getWifiIp() {
        return wifiIp;
    }

    public void setWifiIp(String wifiIp) {
        this.wifiIp = wifiIp;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiBssid() {
        return wifiBssid;
    }

    public void setWifiBssid(String wifiBssid) {
        this.wifiBssid = wifiBssid;
    }

    public String getWifiGatewayName() {
        return wifiGatewayName;
    }

    public void setWifiGatewayName(String wifiGatewayName) {
        this.wifiGatewayName = wifiGatewayName;
    }

    public String getWifiNetmask() {
        return wifiNetmask;
    }

    public void setWifiNetmask(String wifiNetmask) {
        this.wifiNetmask = wifiNetmask;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getDns() {
        return dns;
    }

    /**
     * A single String holds the DNS value, so if there is more than one server the caller must
     * pack them into it; no list type is used.
     */
    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getVpnIp() {
        return vpnIp;
    }

    /**
     * The VPN IP and VPN netmask are independent. Setting a new IP neither clears nor checks the
     * netmask, so an old netmask can remain beside a new address.
     */
    public void setVpnIp(String vpnIp) {
        this.vpnIp = vpnIp;
    }

    public String getVpnNetmask() {
        return vpnNetmask;
    }

    public void setVpnNetmask(String vpnNetmask) {
        this.vpnNetmask = vpnNetmask;
    }

    public String getLocalIp() {
        return localIp;
    }

    /**
     * The local IP is kept apart from wifiIp and vpnIp, and the class does not choose between them
     * or copy one into another.
     */
    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getNetType() {
        return netType;
    }

    /**
     * Stored as text, not as an enum or an int constant, so any network-type label is accepted
     * unchanged.
     */
    public void setNetType(String netType) {
        this.netType = netType;
    }

    @Override
    public String toString() {
        // Starts with a blank line, then puts each field on its own CRLF line with its value in
        // single quotes. A null field prints as 'null'.
        return "\r\n" + "NetWorkInfoBean{" +
                " \r\n wifiIP='" + wifiIp + '\'' +
                "\r\n wifiMac='" + wifiMac + '\'' +
                "\r\n wifiName='" + wifiName + '\'' +
                "\r\n wifiBSSID='" + wifiBssid + '\'' +
                "\r\n wifiGatewayName='" + wifiGatewayName + '\'' +
                "\r\n wifiNetmask='" + wifiNetmask + '\'' +
                "\r\n agent='" + agent + '\'' +
                "\r\n dns='" + dns + '\'' +
                "\r\n vpnIP='" + vpnIp + '\'' +
                "\r\n vpnNetmask='" + vpnNetmask + '\'' +
                "\r\n localIP='" + localIp + '\'' +
                "\r\n netType='" + netType + '\'' +
                '}';
    }
}
