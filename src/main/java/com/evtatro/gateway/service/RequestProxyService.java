package com.evtatro.gateway.service;

import com.evtatro.gateway.http.GatewayHttpRequest;
import com.evtatro.gateway.http.GatewayHttpResponse;

/**
 * 请求代理转发服务
 */
public interface RequestProxyService {

    /**
     * 网关请求转发请求到后端服务集群
     * @param request 请求
     * @param response 响应
     * @throws Exception 异常
     */
    void doService(GatewayHttpRequest request, GatewayHttpResponse response) throws Exception;
}
