package com.evtatro.gateway.constants;

/**
 * httpAttibute常量
 *
 */
public class AttributeConstans {

    /**
     * 根据路由规则匹配到的dubbo Route
     */
    public final static String DUBBO_ROUTE = "attribute.dubboRoute";

}
