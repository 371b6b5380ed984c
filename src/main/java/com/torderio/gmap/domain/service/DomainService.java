/*
 * Declares the user, session and token operations that the interceptors call. validateSession
 * decides whether SessionInterceptor lets an action run, and getAppNames lists the applications
 * whose servlet contexts are searched. getTokenFromDB and deleteTokenFromDB read and remove login
 * records identified by user id and token.
 */
package com.torderio.gmap.domain.service;

import com.anyi.gp.domain.User;
import com.anyi.gp.sso.SessionContext;
import com.torderio.gmap.domain.LoginInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public interface DomainService {
	User getUser(String keyId);

	User getUserByCASerialNo(String caSerialNo);
	List getUserList(String coCode);
	boolean checkTokenConsistent();
	void saveSessionToDB(String keyId, Map context);
	void saveSessionToDB(String keyId,SessionContext context);
	List getAppNames();
	List getAppNames(ServletContext servletContext);
	Map getEmpInfoByUser(User user);
	List getPosiOrgCoCode(String coCode,String userid);
	List getTokenFromDB(LoginInfo loginInfo);
	void deleteTokenFromDB(LoginInfo loginInfo);
	void saveTokenToDB(LoginInfo loginInfo);
	Object validateSession();
	Object validateSession(HttpServletRequest request);
	void saveLoginInfo(LoginInfo info, boolean isNeedAddLog);
}
