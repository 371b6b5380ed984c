/*
 * Serializable bean that carries a login record: id, user id and name, token, client ip, MAC
 * address, and login and logout times held as strings. DomainServiceImpl passes it as the iBATIS
 * parameter for its token and login-log statements.
 */
package com.torderio.gmap.domain;

import java.io.Serializable;

/**
 * 登录信息: 登录令牌与登录日志共用.
 */
public class LoginInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that it can stay null until the row has an id.
     */
    private Long id;

    private String userId;

    private String userName;

    private String token;

    private String ip;

    private String macAddr;

    /**
     * Times are plain strings; nothing here parses them or checks their format.
     */
    private String loginTime;

    private String logoutTime;

    public LoginInfo() {
        super();
    }

    /**
     * Sets only the user id and the token; every other field stays null.
     */
    public LoginInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(String logoutTime) {
        this.logoutTime = logoutTime;
    }
}
