/*
 * Finds the host's first non-loopback address whose text has no colon and returns it as a string,
 * or an empty string when there is none or the lookup fails.
 */
package com.evtatro.gateway.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * InetAddress 工具类
 */
public class InetAddressUtils {

    public static String getLocalIP() {
        try {
            Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface.getNetworkInterfaces();
            while (allNetInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = allNetInterfaces.nextElement();
                Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress ip = addresses.nextElement();
                    // A colon in the text marks an IPv6 form such as fe80::1, which is skipped;
                    // the first address left in enumeration order is returned.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (Throwable ignored) {}
        // Reached when no address qualifies or when the enumeration threw, since every Throwable
        // is swallowed.
        return "";
    }
}
