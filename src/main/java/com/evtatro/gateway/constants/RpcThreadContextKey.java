package com.evtatro.gateway.constants;

/**
 * rpc线程上下文key
 */
public class RpcThreadContextKey {

    /**
     * 请求唯一id
     */
    public static final String REQUEST_ID = "requestId";

    /**
     * 远程请求地址
     */
    public static final String REMOTE_ADDRESS = "ip";

    /**
     * 请求headers
     */
    public static final String HEADERS = "headers";
}
