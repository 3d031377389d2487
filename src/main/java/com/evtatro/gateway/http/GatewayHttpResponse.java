/*
 * Mutable response built up while a request is handled: it starts as 200 with no content, and
 * error replaces both status and body with a JSON message object.
 */
package com.evtatro.gateway.http;

import com.evtatro.gateway.utils.JSONUtils;
import io.netty.handler.codec.http.HttpResponseStatus;
import java.util.Collections;
import lombok.Data;

/**
 * 网关HTTP响应
 */
@Data
public class GatewayHttpResponse {

    private HttpResponseStatus status = HttpResponseStatus.OK;

    private String content;

    /**
     * 错误响应
     */
    public void error(HttpResponseStatus status, String message) {
        this.status = status;
        this.content = JSONUtils.filterJsonResponseBody(Collections.singletonMap("message", message));
    }
}
