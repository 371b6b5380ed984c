/*
 * Result names the session actions return to choose the next view.
 */
package com.torderio.gmap.domain;

/**
 * 权限管理模块常用的字段名称以及属性名称
 * 
 */
public interface DomainKeys {
    public static final String RESULT_RESOURCE = "resource";

    public static final String RESULT_USER_NOT_EXIT = "userNotExit";
}
