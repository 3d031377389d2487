/*
 * Starts a sample Dubbo provider exporting SampleService on dubbo port 20880, under the
 * application name the test sends as x-app-name.
 */
package com.evtatro.gateway.samples.provider;

import com.evtatro.gateway.samples.provider.service.SampleService;
import com.evtatro.gateway.samples.provider.service.impl.SampleServiceImpl;
import org.apache.dubbo.config.*;
import org.apache.dubbo.config.bootstrap.DubboBootstrap;

/**
 * 示例服务提供者启动类
 */
public class ProviderApplication {

    public static void main(String[] args) {
        ServiceConfig<SampleService> service = new ServiceConfig<>();
        service.setInterface(SampleService.class);
        service.setRef(new SampleServiceImpl());
        // await blocks the calling thread, so the test starts this main on its own thread.
        DubboBootstrap.newInstance().application("sample-provider")
                .registry(new RegistryConfig(System.getProperty("dubbo.registry.address", "zookeeper://127.0.0.1:2181")))
                .protocol(new ProtocolConfig("dubbo", 20880)).service(service).start().await();
    }
}
