/*
 * Interceptor contract whose two hooks both have defaults, so an implementer overrides only the
 * hook it needs.
 */
package com.evtatro.gateway.interceptor;

import com.evtatro.gateway.http.GatewayHttpRequest;
import com.evtatro.gateway.http.GatewayHttpResponse;

import javax.annotation.Nullable;

/**
 * 拦截器
 */
public interface HandlerInterceptor {

    /**
     * The default returns true without inspecting the request or response.
     */
    default boolean preHandle(GatewayHttpRequest request, GatewayHttpResponse response) throws Exception {
        return true;
    }

    /**
     * ex may be null; the default ignores all of its arguments.
     */
    default void afterCompletion(GatewayHttpRequest request, GatewayHttpResponse response, @Nullable Exception ex) throws Exception {

    }

}
