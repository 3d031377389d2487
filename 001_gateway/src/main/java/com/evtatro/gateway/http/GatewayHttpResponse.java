package com.evtatro.gateway.http;

import io.netty.handler.codec.http.HttpResponseStatus;

import lombok.Data;

/**
 * 网关HTTP响应
 */
@Data
public class GatewayHttpResponse {

    /**
     * 响应状态
     */
    private HttpResponseStatus status = HttpResponseStatus.OK;

    /**
     * 响应JSON内容
     */
    private String content;
}
