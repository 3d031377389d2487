/*
 * Serializable Lombok data holder that bundles a Dubbo metadata identifier with a service
 * definition and a single method definition; Lombok generates the accessors, equals/hashCode,
 * toString and an all-arguments constructor that takes the three fields in declared order.
 */
package com.evtatro.gateway.dubbo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.apache.dubbo.metadata.definition.model.MethodDefinition;
import org.apache.dubbo.metadata.definition.model.ServiceDefinition;
import org.apache.dubbo.metadata.report.identifier.MetadataIdentifier;

/**
 * dubbo元数据
 *
 */
@Data
@AllArgsConstructor
public class MetaData implements Serializable {

    private static final long serialVersionUID = 5162462652546999229L;

    /**
     * 标识， 包含dubbo接口和版本号
     */
    private MetadataIdentifier metadataIdentifier;

    /**
     * 服务定义
     */
    private ServiceDefinition serviceDefinition;

    /**
     * 服务方法定义
     */
    private MethodDefinition methodDefinition;
}
