package com.evtatro.gateway.interceptor;

import com.evtatro.gateway.constants.AttributeConstans;
import com.evtatro.gateway.dubbo.MetaData;
import com.evtatro.gateway.http.*;
import io.netty.handler.codec.http.*;

/**
 * 登录拦截器：@NeedLogin方法须带Authorization请求头
 */
public class LoginInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(GatewayHttpRequest request, GatewayHttpResponse response) {
        MetaData metaData = request.getAttribute(AttributeConstans.DUBBO_ROUTE, MetaData.class);
        if (metaData.getMethodDefinition().getAnnotations().contains("@com.evtatro.gateway.annotation.NeedLogin()")
                && request.getHeader(HttpHeaderNames.AUTHORIZATION.toString()).isEmpty()) {
            response.error(HttpResponseStatus.UNAUTHORIZED, "login required");
            return false;
        }
        return true;
    }
}
