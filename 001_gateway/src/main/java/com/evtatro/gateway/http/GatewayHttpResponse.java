package com.evtatro.gateway.http;

import com.evtatro.gateway.utils.JSONUtils;
import io.netty.handler.codec.http.HttpResponseStatus;
import java.util.Collections;
import lombok.Data;

/**
 * 网关HTTP响应：状态和JSON内容
 */
@Data
public class GatewayHttpResponse {

    private HttpResponseStatus status = HttpResponseStatus.OK;

    private String content;

    /**
     * 设置错误状态和JSON信息
     */
    public void error(HttpResponseStatus status, String message) {
        this.status = status;
        this.content = JSONUtils.filterJsonResponseBody(Collections.singletonMap("message", message));
    }
}
