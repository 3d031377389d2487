/*
 * Serializes an object to a JSON string with fastjson, leaving out any property named class and
 * turning off circular-reference detection.
 */
package com.evtatro.gateway.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

/**
 * JSON工具类
 */
public class JSONUtils {

    private final static String CLASS = "class";

    /**
     * 去除class属性
     * @param object object
     * @return 去除class属性的json字符串
     */
    public static String filterJsonResponseBody(Object object) {
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
        // The filter has no target class, so the exclusion also applies to nested objects.
        filter.getExcludes().add(CLASS);
        // With detection off, a repeated reference is written out in full instead of as a $ref
        // marker.
        return JSON.toJSONString(object, filter, SerializerFeature.DisableCircularReferenceDetect);
    }
}
