package com.evtatro.gateway.constants;

/**
 * httpAttribute常量
 *
 */
public class AttributeConstants {

    /**
     * 根据路由规则匹配到的dubbo Route
     */
    public final static String DUBBO_ROUTE = "attribute.dubboRoute";

}
