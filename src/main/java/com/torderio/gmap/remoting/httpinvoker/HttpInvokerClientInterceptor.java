/*
 * getProxy runs Spring's initialisation, so the service URL and interface must be set first, and
 * then wraps this interceptor in a proxy of that interface.
 */
package com.torderio.gmap.remoting.httpinvoker;

import org.springframework.aop.framework.ProxyFactory;

/**
 * Spring的HTTP invoker客户端, 另可直接取得服务接口的代理.
 */
public class HttpInvokerClientInterceptor extends
        org.springframework.remoting.httpinvoker.HttpInvokerClientInterceptor {

    public Object getProxy() {
        afterPropertiesSet();
        return ProxyFactory.getProxy(getServiceInterface(), this);
    }
}
