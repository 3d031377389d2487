/*
 * Netty HTTP server that turns each incoming request into a Dubbo generic call. channelRead0 first
 * runs route, which reads the provider's published service definition and stores a MetaData
 * attribute on the request. It then runs handle, which wraps doService and invoke in the
 * interceptors. Every outcome, including rejections and exceptions, is written back as JSON. One
 * handler instance, bootstrap and interceptor list serve all channels, so per-request state lives
 * only in each request's attribute map.
 */
package com.evtatro.gateway;

import static com.evtatro.gateway.constants.CustomHeaderNames.*;
import static com.evtatro.gateway.constants.RpcThreadContextKey.*;
import static org.apache.dubbo.common.constants.CommonConstants.PROVIDER_SIDE;

import com.alibaba.fastjson2.*;
import com.evtatro.gateway.constants.*;
import com.evtatro.gateway.dubbo.MetaData;
import com.evtatro.gateway.http.*;
import com.evtatro.gateway.interceptor.*;
import com.evtatro.gateway.service.*;
import com.evtatro.gateway.utils.*;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.*;
import io.netty.util.CharsetUtil;
import java.net.InetSocketAddress;
import java.util.*;
import lombok.RequiredArgsConstructor;
import org.apache.dubbo.config.*;
import org.apache.dubbo.config.bootstrap.DubboBootstrap;
import org.apache.dubbo.metadata.definition.model.*;
import org.apache.dubbo.metadata.report.MetadataReportInstance;
import org.apache.dubbo.metadata.report.identifier.MetadataIdentifier;
import org.apache.dubbo.rpc.RpcContext;
import org.apache.dubbo.rpc.service.GenericService;

/**
 * 网关启动类，HTTP转dubbo泛化调用
 */
@ChannelHandler.Sharable
@RequiredArgsConstructor
public class GatewayApplication extends SimpleChannelInboundHandler<FullHttpRequest>
        implements RequestProxyService, DubboInvokerService {

    private final DubboBootstrap bootstrap;

    private final List<HandlerInterceptor> interceptors;

    public static void main(String[] args) throws InterruptedException {
        // Both the registry address and the port come from system properties, so they must be set
        // before main runs.
        GatewayApplication handler = new GatewayApplication(DubboBootstrap.newInstance().application(SystemConstants.APPLICATION_NAME)
                .registry(new RegistryConfig(System.getProperty("dubbo.registry.address", "zookeeper://127.0.0.1:2181"))).start(),
                List.of(new LoginInterceptor()));
        int port = Integer.getInteger("gateway.port", 8080);
        // sync waits only for the bind, so main returns once the port is open and the event loop
        // keeps serving.
        new ServerBootstrap().group(new NioEventLoopGroup()).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        // The same handler joins every pipeline, which Netty allows only because
                        // the class is Sharable; the aggregator caps bodies at 1 << 20 = 1048576
                        // bytes.
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 20), handler);
                    }
                }).bind(port).sync();
        System.out.println("gateway listening on http://" + InetAddressUtils.getLocalIP() + ":" + port);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest msg) {
        GatewayHttpRequest request = new NettyGatewayHttpRequest(msg,
                ((InetSocketAddress) ctx.channel().remoteAddress()).getHostString(), new HashMap<>());
        GatewayHttpResponse response = new GatewayHttpResponse();
        try {
            if (route(request, response)) {
                handle(request, response);
            }
        } catch (Exception e) {
            // Exceptions from routing, interceptors or the call become a 500 carrying the
            // exception message.
            response.error(HttpResponseStatus.INTERNAL_SERVER_ERROR, e.getMessage());
        }
        FullHttpResponse out = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, response.getStatus(),
                Unpooled.copiedBuffer(response.getContent(), CharsetUtil.UTF_8));
        out.headers().set(HttpHeaderNames.CONTENT_TYPE, HttpHeaderValues.APPLICATION_JSON)
                .setInt(HttpHeaderNames.CONTENT_LENGTH, out.content().readableBytes());
        ctx.writeAndFlush(out);
    }

    private boolean route(GatewayHttpRequest request, GatewayHttpResponse response) {
        // The x-route-rule header, when present, replaces the URI path. "/svc.Iface/method" splits
        // into ["", "svc.Iface", "method"], length 3; "/a/b/c" gives 4 and a 404, while a trailing
        // slash is dropped by split and still matches.
        String[] route = request.getHeader(ROUTE_RULE).orElse(request.path()).split("/");
        String app = request.getHeader(APP_NAME).orElse(null);
        if (route.length == 3 && app != null) {
            MetadataIdentifier identifier = new MetadataIdentifier(route[1], request.getHeader(VERSION).orElse(""),
                    request.getHeader(GROUP).orElse(""), PROVIDER_SIDE, app);
            ServiceDefinition service = getServiceDefinition(identifier);
            // Only definitions carrying the OpenService annotation are reachable; a missing
            // definition or annotation leaves nothing to match and falls through to 404.
            boolean open = service != null && service.getAnnotations().contains("@com.evtatro.gateway.annotation.OpenService()");
            for (MethodDefinition method : open ? service.getMethods() : List.<MethodDefinition>of()) {
                // Matching is by name only, so among overloads the first one listed wins and
                // supplies the parameter types.
                if (method.getName().equals(route[2])) {
                    request.setAttribute(AttributeConstants.DUBBO_ROUTE, new MetaData(identifier, service, method));
                    return true;
                }
            }
        }
        response.error(HttpResponseStatus.NOT_FOUND, "route not found");
        return false;
    }

    private void handle(GatewayHttpRequest request, GatewayHttpResponse response) throws Exception {
        for (HandlerInterceptor interceptor : interceptors) {
            // A false preHandle means the interceptor has already written its error, so neither
            // the call nor any afterCompletion runs.
            if (!interceptor.preHandle(request, response)) {
                return;
            }
        }
        // The exception is held so every afterCompletion still runs, then rethrown to produce the
        // 500.
        Exception exception = null;
        try {
            doService(request, response);
        } catch (Exception e) {
            exception = e;
        }
        for (HandlerInterceptor interceptor : interceptors) {
            interceptor.afterCompletion(request, response, exception);
        }
        if (exception != null) {
            throw exception;
        }
    }

    @Override
    public void doService(GatewayHttpRequest request, GatewayHttpResponse response) {
        // Copied so the headers can travel as an object attachment; a repeated header name keeps
        // only its last value.
        Map<String, String> headers = new HashMap<>();
        request.headers().forEach(header -> headers.put(header.getKey(), header.getValue()));
        // These client attachments travel with the next call from this thread; SampleServiceImpl
        // reads them back as server attachments.
        RpcContext.getClientAttachment().setAttachment(REQUEST_ID, UUID.randomUUID().toString())
                .setAttachment(REMOTE_ADDRESS, request.remoteAddress()).setObjectAttachment(HEADERS, headers);
        Object result = invoke(request.getAttribute(AttributeConstants.DUBBO_ROUTE, MetaData.class),
                request.fullHttpRequest().content().toString(CharsetUtil.UTF_8));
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
        // The body must be a JSON array of positional arguments: [{"name":"tom"}] gives one
        // argument, a plain map under UseNativeObject. A blank body gives none, and malformed JSON
        // such as [{ throws, ending in a 500.
        Object[] args = params.isBlank() ? new Object[0] : JSON.parseArray(params, JSONReader.Feature.UseNativeObject).toArray();
        MethodDefinition method = metaData.getMethodDefinition();
        // The cached generic proxy is invoked with the method name and the parameter type names
        // from the metadata, so the gateway needs no provider classes.
        return bootstrap.getCache().get(reference).$invoke(method.getName(), method.getParameterTypes(), args);
    }

    @Override
    public ServiceDefinition getServiceDefinition(MetadataIdentifier metadataIdentifier) {
        String definition = bootstrap.getApplicationModel().getBeanFactory().getBean(MetadataReportInstance.class)
                .getMetadataReport(null).getServiceDefinition(metadataIdentifier);
        // A null definition means nothing was published for this identifier, and route then
        // answers 404.
        return definition == null ? null : JSON.parseObject(definition, FullServiceDefinition.class);
    }
}
