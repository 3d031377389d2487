package com.evtatro.gateway.service;

import com.evtatro.gateway.dubbo.MetaData;

import org.apache.dubbo.metadata.definition.model.ServiceDefinition;
import org.apache.dubbo.metadata.report.identifier.MetadataIdentifier;

/**
 * dubbo invoker服务
 */
public interface DubboInvokerService {

    /**
     * 在dubbo服务端调用dubbo接口、方法
     * @param metaData dubbo方法元数据
     * @param params 参数
     * @return dubbo方法响应
     */
    Object invoke(MetaData metaData, String params);


    /**
     * 获取dubbo方法定义
     * @param metadataIdentifier  dubbo接口
     * @return dubbo方法定义
     */
    ServiceDefinition getServiceDefinition(MetadataIdentifier metadataIdentifier);
}
