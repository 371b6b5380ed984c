/*
 * On application start, builds a LoginInfo holding only the current time as logout time. It passes
 * that to the domain service to delete tokens, then saves it with true, the flag LoginListener
 * uses when recording a logout. Shutdown does nothing.
 */
package com.torderio.gmap.domain.http;

import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.domain.LoginInfo;
import com.torderio.gmap.domain.service.DomainService;
import com.torderio.gmap.util.StringTools;

import java.sql.Date;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ApplusSessionContextListener implements ServletContextListener {

    public void contextInitialized(ServletContextEvent event) {
        LoginInfo login = new LoginInfo();
        login.setLogoutTime(StringTools.getDateString(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));
        DomainService service = (DomainService)ApplusContext.getBean("domainService");
        service.deleteTokenFromDB(login);
        service.saveLoginInfo(login, true);

    }

    public void contextDestroyed(ServletContextEvent event) {

    }

}
