/*
 * Records a user's online period through the domain service when bound into and unbound from an
 * HTTP session. On binding, it fills its LoginInfo with the session's user id, user name and token
 * plus the current time, then saves it with the flag false. On unbinding, it stamps the logout
 * time, saves with true and deletes the token record.
 */
package com.torderio.gmap.domain.http;

import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.db.jdbc.DBHelper;
import com.torderio.gmap.domain.LoginInfo;
import com.torderio.gmap.domain.SessionUtils;
import com.torderio.gmap.domain.service.DomainService;
import com.torderio.gmap.util.StringTools;

import java.io.Serializable;
import java.sql.Date;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * 用来在将user信息放入session日志
 * 
 *
 */
public class LoginListener implements HttpSessionBindingListener, Serializable {

	private static final long serialVersionUID = 4345460076707213365L;

	
	/**
	 * Must be set by one of the argument constructors; with the no-argument constructor the bind
	 * and unbind callbacks fail on a null LoginInfo, rethrown as RuntimeException.
	 */
	private LoginInfo loginInfo = null;
	
    public LoginListener() {
        super();
    }
    
    public LoginListener(LoginInfo loginInfo){
        this.loginInfo = loginInfo;
    }

    /**
     * @param remoteAddr 客户端IP
     * @param macAddr 客户端MAC地址
     */
    public LoginListener(String remoteAddr ,String macAddr) {
        this.loginInfo = new LoginInfo();
        loginInfo.setIp(remoteAddr);
        loginInfo.setMacAddr(macAddr);
        // Each instance made this way takes a new id from the AS_STATINFO_SEQ database sequence.
        loginInfo.setId(DBHelper.getNextSequence("AS_STATINFO_SEQ"));
    }


    /*(non-Javadoc)
     * @see javax.servlet.http.HttpSessionBindingListener#valueBound(javax.servlet.http.HttpSessionBindingEvent)
     */
    public void valueBound(HttpSessionBindingEvent event) {
        try {
            HttpSession session = event.getSession();
            loginInfo.setUserId((String)SessionUtils.getAttribute(session, "svUserID"));           
            loginInfo.setUserName((String)SessionUtils.getAttribute(session, "svUserName"));

            // The token is read at bind time, so CURRENT_USER_TOKEN must already be in the session
            // or null is saved.
            loginInfo.setToken((String)session.getAttribute(ApplusSessionListener.CURRENT_USER_TOKEN));
            loginInfo.setLoginTime(StringTools.getDateString(new Date(System.currentTimeMillis()),  "yyyy-MM-dd HH:mm:ss"));
            DomainService service = (DomainService)ApplusContext.getBean("domainService");
            //save onlineInfo
            service.saveLoginInfo(loginInfo, false);

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    /*(non-Javadoc)
     * @see javax.servlet.http.HttpSessionBindingListener#valueUnbound(javax.servlet.http.HttpSessionBindingEvent)
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        try {
            DomainService service = (DomainService)ApplusContext.getBean("domainService");
            loginInfo.setLogoutTime(StringTools.getDateString(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
            service.saveLoginInfo(loginInfo, true);           
            service.deleteTokenFromDB(loginInfo);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
