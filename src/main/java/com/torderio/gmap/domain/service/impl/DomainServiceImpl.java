/*
 * Implements the domain service on top of BaseDao and the gmap-domain iBATIS statements. It covers
 * user and employee lookups, token and login-log rows, per-user session values saved as name/value
 * rows, and the application name list. Every SQLException from the DAO is rethrown wrapped in a
 * RuntimeException. Session checks get the token through SessionUtils and treat the ServletContext
 * attribute named by that token as the live SessionContext.
 */
package com.torderio.gmap.domain.service.impl;

import com.anyi.gp.domain.User;
import com.anyi.gp.sso.SessionContext;
import com.anyi.gp.sso.support.SessionContextSupport;
import com.torderio.gmap.context.AbstractContext;
import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.db.base.BaseDao;
import com.torderio.gmap.domain.LoginInfo;
import com.torderio.gmap.domain.SessionUtils;
import com.torderio.gmap.domain.http.ApplusSessionListener;
import com.torderio.gmap.domain.service.DomainService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DomainServiceImpl implements DomainService {

    private BaseDao dao;

    public void setDao(BaseDao dao) {
        this.dao = dao;
    }

    public User getUser(String keyId) {
        return (User) queryForObject("gmap-domain.getUser", keyId);
    }

    public User getUserByCASerialNo(String caSerialNo) {
        return (User) queryForObject("gmap-domain.getUserByCASerialNo", caSerialNo);
    }

    /**
     * 用户编码或用户名为keyId的用户.
     */
    public List getUserList(String keyId) {
        return queryForList("gmap-domain.getUserList", keyId);
    }

    /**
     * 请求属性token是当前会话的token, 并且仍在应用上下文中.
     */
    public boolean checkTokenConsistent() {
        // Assumes a request is bound; outside a request getRequest() returns null and this line
        // throws NullPointerException.
        HttpServletRequest request = AbstractContext.getRequest();
        Object token = request.getAttribute("token");
        HttpSession session = request.getSession();
        // The token must equal the session's current token and must still name a ServletContext
        // attribute; a token removed from the context fails even when the session matches.
        return token != null && token.equals(session.getAttribute(ApplusSessionListener.CURRENT_USER_TOKEN))
                && session.getServletContext().getAttribute(token.toString()) != null;
    }

    public void saveSessionToDB(String keyId, Map context) {
        if (keyId == null || context == null) {
            return;
        }
        try {
            // Deleting all rows for keyId first turns the insert loop into a full replacement of
            // the stored set.
            dao.delete("gmap-domain.deleteSession", keyId);
            for (Iterator it = context.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("userId", keyId);
                row.put("name", String.valueOf(entry.getKey()));
                // Each value is stored through toString(), so its type is lost and null stays
                // null; for example, an Integer 7 is saved as "7".
                row.put("value", entry.getValue() == null ? null : entry.getValue().toString());
                dao.insert("gmap-domain.insertSession", row);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void saveSessionToDB(String keyId, SessionContext context) {
        // Other SessionContext implementations are skipped without a write.
        if (context instanceof SessionContextSupport) {
            saveSessionToDB(keyId, ((SessionContextSupport) context).getValues());
        }
    }

    /**
     * 应用上下文名称(含本应用), 取自环境配置appNames(以逗号分隔).
     */
    public List getAppNames() {
        HttpServletRequest request = AbstractContext.getRequest();
        // Inside a request the list is cached in the ServletContext; outside one it is re-read
        // from configuration on each call.
        if (request != null) {
            return getAppNames(request.getSession().getServletContext());
        }
        return configuredAppNames();
    }

    public List getAppNames(ServletContext servletContext) {
        List appNames = (List) servletContext.getAttribute(SessionUtils.APP_NAME_LIST_KEY);
        // The first call parses the configuration and caches the list, and later calls get the
        // same list object, so any change to it is shared.
        if (appNames == null) {
            appNames = configuredAppNames();
            servletContext.setAttribute(SessionUtils.APP_NAME_LIST_KEY, appNames);
        }
        return appNames;
    }

    public Map getEmpInfoByUser(User user) {
        return (Map) queryForObject("gmap-domain.getEmpInfoByUser", user.getUserCode());
    }

    public List getPosiOrgCoCode(String coCode, String userid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("coCode", coCode);
        params.put("userId", userid);
        // Rows come back as maps, and DefaultSessionContextBuilder reads ORG_CODE and POSI_CODE
        // from the first one.
        return queryForList("gmap-domain.getPosiOrgCoCode", params);
    }

    public List getTokenFromDB(LoginInfo loginInfo) {
        return queryForList("gmap-domain.getToken", loginInfo);
    }

    /**
     * 按给出的用户与token删除; 都未给出时删除全部.
     */
    public void deleteTokenFromDB(LoginInfo loginInfo) {
        try {
            dao.delete("gmap-domain.deleteToken", loginInfo);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void saveTokenToDB(LoginInfo loginInfo) {
        try {
            dao.insert("gmap-domain.insertToken", loginInfo);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public Object validateSession() {
        return validateSession(AbstractContext.getRequest());
    }

    /**
     * 请求的token所对应的SessionContext, 无效时为null.
     */
    public Object validateSession(HttpServletRequest request) {
        if (request == null) {
            return null;
        }
        String token = SessionUtils.getToken(request);
        // The SessionContext is the ServletContext attribute named by the token;
        // request.getSession() may create a session here.
        return token == null ? null : request.getSession().getServletContext().getAttribute(token);
    }

    /**
     * isNeedAddLog为false时新增登录记录; 为true时写入未退出记录的退出时间(未指明记录时为全部).
     */
    public void saveLoginInfo(LoginInfo info, boolean isNeedAddLog) {
        try {
            if (isNeedAddLog) {
                dao.update("gmap-domain.updateLogoutTime", info);
            } else {
                dao.insert("gmap-domain.insertLoginInfo", info);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private List configuredAppNames() {
        String names = ApplusContext.getEnvironmentConfig().get("appNames");
        // The value is split on commas with any surrounding whitespace, so "a , b,c" gives [a, b,
        // c]. Copying into a new ArrayList makes the list mutable, and a missing key gives an
        // empty list.
        return names == null ? new ArrayList() : new ArrayList(Arrays.asList(names.split("\\s*,\\s*")));
    }

    /**
     * Wraps SQLException in RuntimeException so that the service methods need no throws clause.
     */
    private Object queryForObject(String id, Object param) {
        try {
            return dao.queryForObject(id, param);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private List queryForList(String id, Object param) {
        try {
            return dao.queryForList(id, param);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
