/*
 * Sample provider methods called through the gateway: a fixed greeting, an echo of the request id
 * and client address attached by the gateway, and a user save keyed by name into an in-memory
 * concurrent map.
 */
package com.evtatro.gateway.samples.provider.service.impl;

import static com.evtatro.gateway.constants.RpcThreadContextKey.*;

import com.evtatro.gateway.samples.provider.domain.*;
import com.evtatro.gateway.samples.provider.service.SampleService;
import java.util.concurrent.*;
import org.apache.dubbo.rpc.RpcContext;

/**
 * 示例服务实现
 */
public class SampleServiceImpl implements SampleService {

    private final ConcurrentMap<String, UserInfo> users = new ConcurrentHashMap<>();

    @Override
    public Result<String> getStringResultWithNoParams() {
        return Result.success("hello");
    }

    @Override
    public Result<UserInfo> getParamsFromRpcContext() {
        // Server attachments hold what the gateway set as client attachments in doService.
        var context = RpcContext.getServerAttachment();
        UserInfo userInfo = new UserInfo();
        userInfo.setRequestId(context.getAttachment(REQUEST_ID));
        userInfo.setIp(context.getAttachment(REMOTE_ADDRESS));
        return Result.success(userInfo);
    }

    @Override
    public Result<Boolean> saveUser(UserInfo userInfo) {
        if (userInfo.getName() == null || userInfo.getName().isEmpty()) {
            return Result.fail("name is required");
        }
        // A later save with the same name replaces the earlier entry.
        users.put(userInfo.getName(), userInfo);
        return Result.success(true);
    }
}
