package com.evtatro.gateway.samples.provider.service.impl;

import com.evtatro.gateway.constants.RpcThreadContextKey;
import com.evtatro.gateway.samples.provider.domain.*;
import com.evtatro.gateway.samples.provider.service.SampleService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.dubbo.rpc.RpcContext;

/**
 * 示例服务实现
 */
public class SampleServiceImpl implements SampleService {

    /**
     * 按用户名保存的用户
     */
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    @Override
    public Result<String> getStringResultWithNoParams() {
        return Result.success("hello from sample-provider");
    }

    @Override
    public Result<UserInfo> getParamsFromRpcContext() {
        UserInfo userInfo = new UserInfo();
        userInfo.setRequestId(RpcContext.getServerAttachment().getAttachment(RpcThreadContextKey.REQUEST_ID));
        userInfo.setIp(RpcContext.getServerAttachment().getAttachment(RpcThreadContextKey.REMOTE_ADDRESS));
        return Result.success(userInfo);
    }

    @Override
    public Result<Boolean> saveUser(UserInfo userInfo) {
        if (userInfo == null || userInfo.getName() == null || userInfo.getName().isEmpty()) {
            return Result.fail("name is required");
        }
        users.put(userInfo.getName(), userInfo);
        return Result.success(true);
    }
}
