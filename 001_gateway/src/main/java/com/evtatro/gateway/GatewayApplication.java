package com.evtatro.gateway;

import static com.evtatro.gateway.constants.CoustomHeaderNames.*;

import com.evtatro.gateway.constants.*;
import com.evtatro.gateway.dubbo.MetaData;
import com.evtatro.gateway.http.*;
import com.evtatro.gateway.interceptor.*;
import com.evtatro.gateway.service.*;
import com.evtatro.gateway.service.impl.DubboProxyService;
import com.evtatro.gateway.utils.InetAddressUtils;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import lombok.RequiredArgsConstructor;
import org.apache.dubbo.config.RegistryConfig;
import org.apache.dubbo.config.bootstrap.DubboBootstrap;
import org.apache.dubbo.metadata.definition.model.*;
import org.apache.dubbo.metadata.report.identifier.MetadataIdentifier;

/**
 * 网关启动类及HTTP处理器：按 /接口/方法 路由到开放的dubbo方法，执行拦截器后转发
 */
@ChannelHandler.Sharable
@RequiredArgsConstructor
public class GatewayApplication extends SimpleChannelInboundHandler<FullHttpRequest> {

    private final DubboInvokerService dubboInvokerService;

    private final RequestProxyService requestProxyService;

    private final List<HandlerInterceptor> interceptors;

    public static void main(String[] args) throws InterruptedException {
        DubboProxyService service = new DubboProxyService(DubboBootstrap.newInstance().application(SystemConstants.APPLICATION_NAME)
                .registry(new RegistryConfig(System.getProperty("dubbo.registry.address", "zookeeper://127.0.0.1:2181"))).start());
        GatewayApplication handler = new GatewayApplication(service, service, List.of(new LoginInterceptor()));
        int port = Integer.getInteger("gateway.port", 8080);
        new ServerBootstrap().group(new NioEventLoopGroup()).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 20), handler);
                    }
                }).bind(port).sync();
        System.out.println("gateway listening on http://" + InetAddressUtils.getLocalIP() + ":" + port);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest msg) {
        String remote = ((InetSocketAddress) ctx.channel().remoteAddress()).getHostString();
        GatewayHttpRequest request = new NettyGatewayHttpRequest(msg, remote, new HashMap<>());
        GatewayHttpResponse response = new GatewayHttpResponse();
        try {
            if (route(request, response)) {
                handle(request, response);
            }
        } catch (Exception e) {
            response.error(HttpResponseStatus.INTERNAL_SERVER_ERROR, e.getMessage());
        }
        FullHttpResponse out = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, response.getStatus(),
                Unpooled.copiedBuffer(response.getContent(), StandardCharsets.UTF_8));
        out.headers().set(HttpHeaderNames.CONTENT_TYPE, HttpHeaderValues.APPLICATION_JSON)
                .setInt(HttpHeaderNames.CONTENT_LENGTH, out.content().readableBytes());
        ctx.writeAndFlush(out);
    }

    private boolean route(GatewayHttpRequest request, GatewayHttpResponse response) {
        String[] route = request.getHeader(ROUTE_RULE).orElse(request.path()).split("/");
        String app = request.getHeader(APP_NAME).orElse(null);
        if (route.length == 3 && app != null) {
            MetadataIdentifier identifier = new MetadataIdentifier(route[1], request.getHeader(VERSION).orElse(""),
                    request.getHeader(GROUP).orElse(""), "provider", app);
            ServiceDefinition service = dubboInvokerService.getServiceDefinition(identifier);
            boolean open = service != null && service.getAnnotations().contains("@com.evtatro.gateway.annotation.OpenService()");
            for (MethodDefinition method : open ? service.getMethods() : List.<MethodDefinition>of()) {
                if (method.getName().equals(route[2])) {
                    request.setAttribute(AttributeConstans.DUBBO_ROUTE, new MetaData(identifier, service, method));
                    return true;
                }
            }
        }
        response.error(HttpResponseStatus.NOT_FOUND, "no open dubbo method for this route");
        return false;
    }

    private void handle(GatewayHttpRequest request, GatewayHttpResponse response) throws Exception {
        for (HandlerInterceptor interceptor : interceptors) {
            if (!interceptor.preHandle(request, response)) {
                return;
            }
        }
        Exception exception = null;
        try {
            requestProxyService.doService(request, response);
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
}
