/*
 * Lets the exporter serve requests even when nothing called prepare, by preparing on the first
 * request.
 */
package com.torderio.gmap.remoting.httpinvoker;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Spring的HTTP invoker服务端; 未经容器初始化(只设了接口和服务)时, 首次处理请求前自行准备.
 */
public class HttpInvokerServiceExporter extends
        org.springframework.remoting.httpinvoker.HttpInvokerServiceExporter {

    /**
     * Set by every prepare call, whether it comes from the container or from handleRequest.
     */
    private boolean prepared = false;

    public void prepare() {
        super.prepare();
        prepared = true;
    }

    public void handleRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Once prepared, later requests go straight to the inherited handling.
        if (!prepared) {
            prepare();
        }
        super.handleRequest(request, response);
    }
}
