package com.evtatro.gateway.http;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMethod;

import java.util.Optional;

/**
 * 网关自定义HTTP请求
 */
public interface GatewayHttpRequest {

    /**
     * 获取请求头
     * @return 请求头key-value
     */
    HttpHeaders headers();

    /**
     * 获取请求method
     * @return httpMethod
     */
    HttpMethod method();

    /**
     * 获取请求头value
     * @return 请求头value
     */
    Optional<String> getHeader(String headerKey);

    /**
     * 获取请求Content-Type
     * @return content type
     */
    Optional<String> contentType();

    /**
     * 请求uri
     * @return uri
     */
    String path();

    /**
     * 设置http request attribute属性
     * @param key key
     * @param value value
     */
    void setAttribute(String key, Object value);

    /**
     * 获取http request attribute属性
     * @param key key
     * @param clazz value类型class
     * @param <T> value类型
     * @return value
     */
    <T> T getAttribute(String key, Class<T> clazz);

    /**
     * 获取远程ip地址
     * @return 远程ip地址
     */
    String remoteAddress();

    /**
     * 获取请求参数
     * @param key keys
     * @return 参数值
     */
    String queryParameterValue(String key);

    /**
     * 获取原始请求
     * @return 原始请求
     */
    FullHttpRequest fullHttpRequest();
}
