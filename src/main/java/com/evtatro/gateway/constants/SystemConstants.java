/*
 * Holds the application name as a shared, fixed system-wide constant.
 */
package com.evtatro.gateway.constants;

/**
 * 系统常量
 */
public class SystemConstants {

    public static final String APPLICATION_NAME = "dubbo-gateway";

}
