/*
 * Answers 401 for methods whose metadata carries the NeedLogin annotation when no Authorization
 * header is sent; only the header's presence is checked.
 */
package com.evtatro.gateway.interceptor;

import com.evtatro.gateway.constants.AttributeConstants;
import com.evtatro.gateway.dubbo.MetaData;
import com.evtatro.gateway.http.*;
import io.netty.handler.codec.http.HttpResponseStatus;

/**
 * 登录拦截器
 */
public class LoginInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(GatewayHttpRequest request, GatewayHttpResponse response) {
        // The route attribute is present here because handle runs interceptors only after route
        // succeeded.
        if (request.getAttribute(AttributeConstants.DUBBO_ROUTE, MetaData.class).getMethodDefinition().getAnnotations().contains("@com.evtatro.gateway.annotation.NeedLogin()")
                && request.getHeader("Authorization").isEmpty()) {
            response.error(HttpResponseStatus.UNAUTHORIZED, "login required");
            return false;
        }
        return true;
    }
}
