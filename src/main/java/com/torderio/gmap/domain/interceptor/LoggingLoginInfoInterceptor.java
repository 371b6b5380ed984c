/*
 * After the action runs, works out a login IP and MAC address for the request and stores a
 * LoginListener built from them in the session under "listener". The addresses come from the
 * comma-separated "iparray" parameter when it is present and non-empty. Otherwise the IP is the
 * request's remote address and the MAC is empty.
 */
package com.torderio.gmap.domain.interceptor;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.interceptor.AroundInterceptor;
import com.torderio.gmap.domain.http.LoginListener;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 记录登录信息拦截器
 * 
 */

public class LoggingLoginInfoInterceptor extends AroundInterceptor {

	private static final long serialVersionUID = 7051196382885761028L;

	protected void logLoginInfo(final ActionInvocation invocation) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		List ipList = new ArrayList();// ip地址列表
		List macList = new ArrayList();// mac地址列表
		if (null != request.getParameter("iparray") && !"".equals(request.getParameter("iparray"))) {
			// iparray中偶数位为mac地址, 奇数位为ip地址
			String[] ipArr = request.getParameter("iparray").trim().split(",");
			for (int i = 0; i < ipArr.length; i++) {
				// Example: "m1,i1,m2,i2" gives MACs m1 and m2 and IPs i1 and i2. A single value
				// such as "m1" leaves the IP list empty, so ipAddr becomes "".
				if (i % 2 == 0) {
					macList.add(ipArr[i]);
				} else {
					ipList.add(ipArr[i]);
				}
			}
		} else{
			ipList.add(request.getRemoteAddr());
		}

		// 取第一个ip和mac地址作为当前的登录ip和mac地址
		String ipAddr = ipList.size() > 0 ? (String) ipList.get(0) : "";
		String macAddr = macList.size() > 0 ? (String) macList.get(0) : "";

		// 记录ip地址和mac地址事件
		LoginListener listener = new LoginListener(ipAddr, macAddr);
		request.getSession().setAttribute("listener", listener);
	}

	protected void after(final ActionInvocation invocation, final String result) throws Exception {
		logLoginInfo(invocation);
	}

	protected void before(final ActionInvocation invocation) throws Exception {
	}

}
