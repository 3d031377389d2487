/*
 * Adapts a Netty FullHttpRequest to the gateway's request interface, adding the client host and a
 * caller-supplied attribute map. That map carries routing results to the interceptors and the
 * service call. Header lookups and query parsing read the Netty request each time.
 */
package com.evtatro.gateway.http;

import io.netty.handler.codec.http.*;
import java.util.*;

/**
 * Netty网关请求
 */
public record NettyGatewayHttpRequest(FullHttpRequest fullHttpRequest, String remoteAddress, Map<String, Object> attributes)
        implements GatewayHttpRequest {

    @Override
    public HttpHeaders headers() {
        return fullHttpRequest.headers();
    }

    @Override
    public HttpMethod method() {
        return fullHttpRequest.method();
    }

    @Override
    public Optional<String> getHeader(String headerKey) {
        return Optional.ofNullable(fullHttpRequest.headers().get(headerKey));
    }

    @Override
    public Optional<String> contentType() {
        return getHeader("Content-Type");
    }

    @Override
    public String path() {
        return new QueryStringDecoder(fullHttpRequest.uri()).path();
    }

    @Override
    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    @Override
    public <T> T getAttribute(String key, Class<T> clazz) {
        return clazz.cast(attributes.get(key));
    }

    @Override
    public String queryParameterValue(String key) {
        List<String> values = new QueryStringDecoder(fullHttpRequest.uri()).parameters().get(key);
        // Only the first value of a repeated query parameter is returned; an absent key yields
        // null.
        return values == null ? null : values.get(0);
    }
}
