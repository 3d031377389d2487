package com.evtatro.gateway.samples.provider.service;

import com.evtatro.gateway.annotation.OpenService;
import com.evtatro.gateway.samples.provider.domain.Result;
import com.evtatro.gateway.samples.provider.domain.UserInfo;

/**
 * 示例服务
 */
@OpenService
public interface SampleService {

    /**
     * @return com.evtatro.gateway.samples.provider.domain.Result<java.lang.String>
     */
    Result<String> getStringResultWithNoParams();


    /**
     * @return com.evtatro.gateway.samples.provider.domain.Result<com.evtatro.gateway.samples.provider.domain.UserInfo>
     */
    Result<UserInfo> getParamsFromRpcContext();


    /**
     * @return com.evtatro.gateway.samples.provider.domain.Result<java.lang.Boolean>
     */
    Result<Boolean> saveUser(UserInfo userInfo);



}
