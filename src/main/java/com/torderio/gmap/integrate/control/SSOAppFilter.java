/*
 * Servlet filter that checks each HTTP request against a remote login service. init reads the
 * validate, login and logout URLs and an optional logout service class. doFilter builds an HTTP
 * invoker proxy on the validate URL and asks it for the caller's SessionContext. It then stores
 * that context as a request attribute or redirects to the login URL. On the first check the local
 * logout URL is also sent, and requests under that URL are handed to an exporter around a new
 * logout service instance.
 */
package com.torderio.gmap.integrate.control;

import com.anyi.gp.sso.SessionContext;
import com.torderio.gmap.integrate.service.IntegrateService;
import com.torderio.gmap.remoting.httpinvoker.HttpInvokerClientInterceptor;
import com.torderio.gmap.remoting.httpinvoker.HttpInvokerServiceExporter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SSOAppFilter implements Filter {
    private static final Logger logger = Logger.getLogger(SSOAppFilter.class);
    public static final String LOGIN_INIT_PARAM = "com.torderio.gmap.integrate.remote.loginUrl";
    
    public static final String VALIDATE_INIT_PARAM = "com.torderio.gmap.integrate.remote.validateUrl";
    
    public static final String LOGOUT_INIT_PARAM = "com.torderio.gmap.integrate.local.logoutUrl";
    
    public static final String LOGOUT_SERVICE_INIT_PARAM = "com.torderio.gmap.integrate.local.logoutService";
    
    public static final String SESSION_ID = "GMAP-JSESSIONID";
    
    private String serviceUrl = null;
    
    private String loginUrl = null;
    
    private String logoutUrl = null;
    
    /**
     * Loaded once by name in init and instantiated again for every matching logout request.
     */
    private Class logoutService = null;
    
    /**
     * Shared by all requests through this filter instance. It starts true when no logout URL is
     * configured and is otherwise set after the first check; nothing resets it.
     */
    private boolean logoutRegistered = false;
    
    public SSOAppFilter() {
        super();
    }

    public void init(FilterConfig config) throws ServletException {
        loginUrl = config.getInitParameter(LOGIN_INIT_PARAM);
        serviceUrl = config.getInitParameter(VALIDATE_INIT_PARAM);
        

        logoutUrl = config.getInitParameter(LOGOUT_INIT_PARAM);
        // With no logout URL there is nothing to register, so it counts as already done.
        if(logoutUrl == null || logoutUrl.length() == 0){
            logoutRegistered = true;
        }
        
        String logoutServiceName = config.getInitParameter(LOGOUT_SERVICE_INIT_PARAM);
        if(logoutServiceName != null && logoutServiceName.length() > 0) {
            try {
                // A bad class name is only logged; logoutService stays null and logout requests
                // are then not intercepted.
                logoutService = Class.forName(logoutServiceName);
            } catch(ClassNotFoundException e) {
                logger.error(e);
            }
        }
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        
        if(request instanceof HttpServletRequest){
            
            SessionContext sc = getRemotingLoginInfo((HttpServletRequest)request);
            // A null context means no remote login. sendRedirect commits the response, which stops
            // the chain call below.
            if(sc != null){
                request.setAttribute("sessionContext", sc);
            } else {
                ((HttpServletResponse)response).sendRedirect(loginUrl);
            }
            
            // By now getRemotingLoginInfo has set logoutRegistered, so with a logout URL
            // configured this runs on each HTTP request and acts only on matching URIs.
            if(logoutRegistered && logoutUrl != null && logoutUrl.length() > 0)
                handleLogoutService((HttpServletRequest)request,(HttpServletResponse)response);
        }
        
        // Non-HTTP requests go straight on. Requests answered by the redirect or the logout
        // exporter stop here.
        if(!response.isCommitted())
            chain.doFilter(request, response);
    }

    private SessionContext getRemotingLoginInfo(HttpServletRequest request) {
        // Without a validate URL every HTTP request fails here.
        if(serviceUrl == null || serviceUrl.length() == 0)
            throw new RuntimeException("web.xml中的初始化参数：com.torderio.gmap.integrate.remote.loginUrl不能为空！");
        
        String result = null;
        //先从request取SESSION_ID值，取不到再从session中取
        String sessionId = request.getParameter(SESSION_ID);
        if(sessionId == null)
            sessionId = (String)request.getSession().getAttribute(SESSION_ID);
        if(sessionId != null) {//存在会话sessionId，附加到服务地址后
            // For example, "/validate/" becomes "/validate?" and then
            // "/validate?GMAP-JSESSIONID=abc".
            result = processServiceUrl(serviceUrl);
            result = result + SESSION_ID + "=" + sessionId;
            
            //把sessionId存放到session中，以便在整个会话过程中使用
            request.getSession().setAttribute(SESSION_ID, sessionId);
        } else {//不存在会话sessionId，直接使用服务地址
            result = serviceUrl;
        }
        //注册logout url
        if(!logoutRegistered) {
            // The URL may already carry a "?", so the helper picks "&" here.
            // "/validate?GMAP-JSESSIONID=abc" becomes
            // "/validate?GMAP-JSESSIONID=abc&logoutUrl=/app/logout".
            result = processServiceUrl(result);
            result = result + "logoutUrl=" + logoutUrl;
            logoutRegistered = true;
        }
        
        // A new proxy is built for every request. The session id and logout URL reach the remote
        // side only through this query string.
        HttpInvokerClientInterceptor interceptor = new HttpInvokerClientInterceptor();
        interceptor.setServiceUrl(result);
        interceptor.setServiceInterface(IntegrateService.class);
        IntegrateService service = (IntegrateService)interceptor.getProxy();
        return service.getSessionContext();
    }
    
    private void handleLogoutService(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
        String uri = request.getRequestURI();
        
        // This is a prefix match on getRequestURI, which includes the context path, so logoutUrl
        // must be written in that form.
        if(uri.startsWith(logoutUrl) && logoutService != null){
            Object service = null;
            try {
                // Needs a public no-arg constructor; failures are rethrown unchecked and end the
                // request.
                service = logoutService.newInstance();
            } catch(InstantiationException e) {
                logger.error(e);
                throw new RuntimeException(e);
            } catch(IllegalAccessException e) {
                logger.error(e);
                throw new RuntimeException(e);
            }
            // The request and response go to an exporter bound to the fresh instance under the
            // IntegrateService interface.
            HttpInvokerServiceExporter handler = new HttpInvokerServiceExporter();
            handler.setServiceInterface(IntegrateService.class);
            handler.setService(service);
            handler.handleRequest(request, response);
        }
    }
    
    /**
     * Strips one trailing slash, then appends "&" if a "?" appears after position 0 and "?"
     * otherwise. "/v/" gives "/v?" and "/v?a=1" gives "/v?a=1&". A "?" at index 0 counts as
     * absent.
     */
    private String processServiceUrl(String serviceUrl) {
        String result = serviceUrl;
        if(result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        if(result.indexOf("?") > 0) {
            result = result + "&";
        } else {
            result = result + "?";
        }
        return result;
    }
}
