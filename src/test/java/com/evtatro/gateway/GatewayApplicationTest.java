/*
 * End-to-end test that starts an in-process ZooKeeper, the sample provider, the gateway and a
 * third Dubbo application, then checks ten HTTP calls. call prefixes the body with the status
 * code, so one regex per line checks both.
 */
package com.evtatro.gateway;

import static com.evtatro.gateway.constants.CustomHeaderNames.*;
import static org.junit.jupiter.api.Assertions.assertLinesMatch;

import com.evtatro.gateway.annotation.*;
import com.evtatro.gateway.samples.provider.ProviderApplication;
import java.net.URI;
import java.net.http.*;
import java.util.List;
import org.apache.curator.test.TestingServer;
import org.apache.dubbo.config.*;
import org.apache.dubbo.config.bootstrap.DubboBootstrap;
import org.apache.dubbo.config.bootstrap.builders.ServiceBuilder;
import org.junit.jupiter.api.Test;

/**
 * 网关端到端测试
 */
class GatewayApplicationTest {

    static final String SERVICE = "/com.evtatro.gateway.samples.provider.service.SampleService/", PROVIDER = "sample-provider";

    @OpenService
    public interface Secure {
        @NeedLogin
        String hello();
    }

    static String call(String path, String body, String... headers) throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:8080" + path))
                .headers(headers).POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        return response.statusCode() + response.body();
    }

    @Test
    void proxiesHttpToDubbo() throws Exception {
        // The registry property must be set before either main runs, since both read it at start.
        String zookeeper = "zookeeper://" + new TestingServer().getConnectString();
        System.setProperty("dubbo.registry.address", zookeeper);
        System.setProperty("dubbo.network.interface.ignored", ".*");
        // The provider runs on its own thread because its main blocks in await, while the
        // gateway's main returns once bound.
        new Thread(() -> ProviderApplication.main(null)).start();
        GatewayApplication.main(null);
        // Runnable is exported without OpenService, so the gateway must refuse it; Secure is open
        // and its hello needs login.
        DubboBootstrap.newInstance().application("test").registry(new RegistryConfig(zookeeper))
                .service(ServiceBuilder.newBuilder().interfaceClass(Runnable.class).ref((Runnable) () -> { }).build())
                .service(ServiceBuilder.newBuilder().interfaceClass(Secure.class).ref((Secure) () -> "secret").build()).start();
        // Polls up to 120 times at 500 ms, about one minute, until the provider's metadata is
        // published and saveUser stops answering 404.
        for (int i = 0; i < 120 && call(SERVICE + "saveUser", "", APP_NAME, PROVIDER).startsWith("404"); i++) {
            Thread.sleep(500);
        }
        String secure = "/" + Secure.class.getName() + "/hello";
        // An unknown method, an unpublished version 2.0, malformed JSON, an unannotated service
        // and a missing Authorization header give 404, 404, 500, 404 and 401. The route-rule call
        // with path / checks the loopback ip and a 36-character request id.
        assertLinesMatch(List.of("200.*hello.*", "200.*true.*", "200.*\"code\":1.*",
                "200(?=.*\"ip\":\"127.0.0.1\").*\"requestId\":\"[-0-9a-f]{36}\".*", "404.*", "404.*", "500.*", "404.*", "401.*", "200\"secret\""),
                List.of(call(SERVICE + "getStringResultWithNoParams", "", APP_NAME, PROVIDER),
                        call(SERVICE + "saveUser", "[{\"name\":\"tom\"}]", APP_NAME, PROVIDER), call(SERVICE + "saveUser", "[{\"name\":\"\"}]", APP_NAME, PROVIDER),
                        call("/", "", APP_NAME, PROVIDER, ROUTE_RULE, SERVICE + "getParamsFromRpcContext"), call(SERVICE + "deleteUser", "", APP_NAME, PROVIDER),
                        call(SERVICE + "saveUser", "", APP_NAME, PROVIDER, VERSION, "2.0"), call(SERVICE + "saveUser", "[{", APP_NAME, PROVIDER),
                        call("/java.lang.Runnable/run", "", APP_NAME, "test"), call(secure, "", APP_NAME, "test"),
                        call(secure, "", APP_NAME, "test", "Authorization", "t")));
    }
}
