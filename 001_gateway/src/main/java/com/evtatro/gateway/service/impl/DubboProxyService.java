package com.evtatro.gateway.service.impl;

import static com.evtatro.gateway.constants.RpcThreadContextKey.*;

import com.alibaba.fastjson2.*;
import com.evtatro.gateway.constants.AttributeConstans;
import com.evtatro.gateway.dubbo.MetaData;
import com.evtatro.gateway.http.*;
import com.evtatro.gateway.service.*;
import com.evtatro.gateway.utils.JSONUtils;
import java.nio.charset.StandardCharsets;
import java.util.*;
import lombok.RequiredArgsConstructor;
import org.apache.dubbo.config.ReferenceConfig;
import org.apache.dubbo.config.bootstrap.DubboBootstrap;
import org.apache.dubbo.metadata.definition.model.*;
import org.apache.dubbo.metadata.report.MetadataReportInstance;
import org.apache.dubbo.metadata.report.identifier.MetadataIdentifier;
import org.apache.dubbo.rpc.RpcContext;
import org.apache.dubbo.rpc.service.GenericService;

/**
 * 通过dubbo泛化调用转发请求
 */
@RequiredArgsConstructor
public class DubboProxyService implements RequestProxyService, DubboInvokerService {

    private final DubboBootstrap bootstrap;

    @Override
    public void doService(GatewayHttpRequest request, GatewayHttpResponse response) {
        Map<String, String> headers = new HashMap<>();
        request.headers().forEach(header -> headers.put(header.getKey(), header.getValue()));
        RpcContext.getClientAttachment().setAttachment(REQUEST_ID, UUID.randomUUID().toString())
                .setAttachment(REMOTE_ADDRESS, request.remoteAddress()).setObjectAttachment(HEADERS, headers);
        Object result = invoke(request.getAttribute(AttributeConstans.DUBBO_ROUTE, MetaData.class),
                request.fullHttpRequest().content().toString(StandardCharsets.UTF_8));
        response.setContent(JSONUtils.filterJsonResponseBody(result));
    }

    @Override
    public Object invoke(MetaData metaData, String params) {
        MetadataIdentifier identifier = metaData.getMetadataIdentifier();
        ReferenceConfig<GenericService> reference = new ReferenceConfig<>(bootstrap.getApplicationModel().getDefaultModule());
        reference.setInterface(identifier.getServiceInterface());
        reference.setVersion(identifier.getVersion());
        reference.setGroup(identifier.getGroup());
        reference.setGeneric("true");
        Object[] args = params.isBlank() ? new Object[0] : JSON.parseArray(params, JSONReader.Feature.UseNativeObject).toArray();
        MethodDefinition method = metaData.getMethodDefinition();
        return bootstrap.getCache().get(reference).$invoke(method.getName(), method.getParameterTypes(), args);
    }

    @Override
    public ServiceDefinition getServiceDefinition(MetadataIdentifier metadataIdentifier) {
        String definition = bootstrap.getApplicationModel().getBeanFactory().getBean(MetadataReportInstance.class)
                .getMetadataReport(null).getServiceDefinition(metadataIdentifier);
        return definition == null ? null : JSON.parseObject(definition, FullServiceDefinition.class);
    }
}
