/*
 * Header names through which a client picks the Dubbo application, group, version and route when
 * calling the gateway.
 */
package com.evtatro.gateway.constants;

/**
 * http头相关常量
 */
public class CustomHeaderNames {

    /**
     * Custom request header names, all lowercase with an x- prefix.
     */
    public static final String APP_NAME = "x-app-name";

    public static final String GROUP = "x-group";

    public static final String VERSION = "x-version";

    public static final String ROUTE_RULE = "x-route-rule";
}
