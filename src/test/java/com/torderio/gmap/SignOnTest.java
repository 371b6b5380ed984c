/*
 * Exercises sign-on against the running application, each test driving it through Browser
 * instances that keep their own session cookie and checking status, redirect target and page text.
 * The tests then read the token, login-log and session tables through a JdbcTemplate over the
 * application's own data source. The server and database are started once and shared by every
 * test, so tests that change the environment config, a user's certificate serial or address
 * bindings put them back in finally blocks. awaitLoginRecord polls because the login record can
 * land after the redirect.
 */
package com.torderio.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torderio.gmap.WebAppServer.Browser;
import com.torderio.gmap.context.AbstractContext;
import com.torderio.gmap.context.ApplusContext;
import com.torderio.gmap.domain.http.ApplusSessionContextListener;
import com.torderio.gmap.integrate.service.IntegrateService;
import com.torderio.gmap.pub.Pub;

/** Log in, log out, session check, save session, session bookkeeping. */
public class SignOnTest {

    @BeforeClass
    public static void start() throws Exception {
        // base() starts the server only on its first call, so this just makes sure it is up before
        // any test; Browser.send calls it again harmlessly.
        WebAppServer.base();
    }

    @Test
    public void springContextCreatesEveryBean() {
        for (String name : new String[] {"domainService", "licenseManager", "scBuilder", "menuTreeService",
                "menuPageService", "integrateServiceExporter", "embedIntegrateServiceExporter",
                "faspUmsIntegrateServiceExporter", "scheduler", "jobSchedulingDataProcessor"}) {
            // The bean name is passed as the assertion message so a failure names the missing
            // bean.
            assertNotNull(name, ApplusContext.getBean(name));
        }
    }

    @Test
    public void loginBuildsSessionAndRedirectsToLanding() throws Exception {
        Browser browser = new Browser();
        browser.login("zhangsan", "zs123456");
        // Browser follows no redirect, so a good login shows as 302 plus Location, and the landing
        // page is fetched separately with the same cookie.
        assertEquals(302, browser.status);
        assertTrue(browser.location, browser.location.endsWith("/gmap/portalDispatcher.action"));
        assertTrue(browser.get("/portalDispatcher.action").contains("已登录: 张三 (zhangsan)"));

        JdbcTemplate jdbc = WebAppServer.jdbc();
        // awaitLoginRecord returns the newest stored token once its open login record exists; the
        // length check is only a loose sanity check on that value.
        assertTrue("a 128-bit token", awaitLoginRecord(jdbc).length() > 9);
        assertEquals("D0101", jdbc.queryForObject(
                "select VAL from GMAP_SESSION where USER_ID = 'zhangsan' and NAME = 'svOrgCode'", String.class));
    }

    @Test
    public void loginErrorsAnswerTheirMessages() throws Exception {
        Browser browser = new Browser();
        assertTrue(browser.login("zhangsan", "wrong").contains("密码错误！"));
        assertTrue(browser.login("nobody", "zs123456").contains("用户名错误！"));
        assertTrue(browser.login("王五", "ww123456").contains("存在多个相同用户名"));
        assertTrue(browser.get("/portalDispatcher.action").contains("未登录"));
        Browser bound = new Browser();
        String lisi = "encrypted=true&username=" + URLEncoder.encode(WebAppServer.b64("lisi"), "UTF-8")
                + "&password=" + URLEncoder.encode(WebAppServer.b64("ls123456"), "UTF-8");
        // The iparray field reports a machine that does not match the user's binding, so the login
        // is refused with the restriction message.
        assertTrue(bound.send("/login.action", "iparray=00-11-22-33-44-55,192.0.2.10&" + lisi)
                .contains("系统安全机制限制此用户在本机登陆！"));
        JdbcTemplate jdbc = WebAppServer.jdbc();
        // Binding the user to loopback lets the same form, without iparray, log in from this test
        // client; the row is deleted in finally so later tests see no binding.
        jdbc.update("insert into GMAP_USER_ADDR values ('lisi', '127.0.0.1', null)");
        try {
            bound.send("/login.action", lisi);
            assertEquals(302, bound.status);
        } finally {
            jdbc.update("delete from GMAP_USER_ADDR where IP = '127.0.0.1'");
        }
    }

    @Test
    public void caLoginNeedsAVerifiedCertificateWithAKnownSerialNumber() throws Exception {
        Map<String, String> config = ApplusContext.getEnvironmentConfig();
        // The config map is changed in place, so the running application sees the
        // certificate-login mode at once.
        config.put("loginType", "1");
        JdbcTemplate jdbc = WebAppServer.jdbc();
        // Formatted as uppercase hex to match the serial in the page text and the CA_SERIAL
        // column, e.g. serial 255 becomes "FF".
        String serial = WebAppServer.certSerial.toString(16).toUpperCase();
        try {
            Browser browser = new Browser();
            // Over plain HTTP no client certificate is presented, so even with a caSerialNo
            // parameter the login fails with the empty-serial message.
            assertTrue(browser.get("/login.action?caSerialNo=CA0001").contains("登录失败，CA序列号为空！"));
            browser.secure = true;
            // Over the HTTPS connector the certificate arrives, but no user holds its serial yet,
            // so the message names the serial.
            assertTrue(browser.get("/login.action").contains(serial + "对应的人员"));
            jdbc.update("update GMAP_USER set CA_SERIAL = ? where USER_ID = 'zhangsan'", serial);
            browser.get("/login.action");
            assertEquals(302, browser.status);
            assertTrue(browser.get("/portalDispatcher.action").contains("张三"));
        } finally {
            // Restores the login mode and the user's serial so the shared server and data are as
            // the other tests expect them.
            config.put("loginType", "0");
            jdbc.update("update GMAP_USER set CA_SERIAL = 'CA0001' where USER_ID = 'zhangsan'");
        }
    }

    @Test
    public void logoutEndsTheSessionClosesItsLoginRecordAndDropsItsToken() throws Exception {
        Browser browser = new Browser();
        // Before any login, saveSession answers with the session error text instead of "true".
        assertTrue(browser.get("/saveSession.action").contains(Pub.SESSION_ERROR));
        browser.login("zhangsan", "zs123456");
        assertEquals("true", browser.get("/saveSession.action"));
        JdbcTemplate jdbc = WebAppServer.jdbc();
        String token = awaitLoginRecord(jdbc);
        // Taken before logout, because the id is needed afterwards to check the server-side
        // session registry.
        String sessionId = browser.sessionId();
        browser.get("/logout.action");
        assertEquals(302, browser.status);
        assertNull(AbstractContext.getSession(sessionId));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from GMAP_TOKEN where TOKEN = ?", Integer.class, token));
        assertNotNull(jdbc.queryForObject("select LOGOUT_TIME from GMAP_LOGIN_LOG where TOKEN = ?", String.class, token));
        // The remote integrate service, given the dropped token on its URL, no longer finds a
        // session context.
        assertNull(WebAppServer.service("integrateService", IntegrateService.class, "?token=" + token).getSessionContext());
        assertTrue(browser.get("/saveSession.action").contains(Pub.SESSION_ERROR));
        assertTrue(browser.get("/portalDispatcher.action").contains("未登录"));
    }

    @Test
    public void startListenerClearsTokensAndClosesLoginRecords() throws Exception {
        Browser browser = new Browser();
        browser.login("zhangsan", "zs123456");
        JdbcTemplate jdbc = WebAppServer.jdbc();
        awaitLoginRecord(jdbc);
        // Calling the listener directly with a null event stands in for application start; it must
        // clear every token and close every open login record.
        new ApplusSessionContextListener().contextInitialized(null);
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from GMAP_TOKEN", Integer.class));
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from GMAP_LOGIN_LOG where LOGOUT_TIME is null",
                Integer.class));
    }

    /** The login record is written after the redirect has been sent, so it may come a moment later. */
    private static String awaitLoginRecord(JdbcTemplate jdbc) throws Exception {
        // Newest token for the user, found by the latest LOGIN_TIME.
        String token = jdbc.queryForObject("select TOKEN from GMAP_TOKEN where USER_ID = 'zhangsan' order by LOGIN_TIME desc limit 1", String.class);
        assertNotNull(token);
        // Polls at most 50 times, 100 ms apart (about 5 seconds), until an open record for the
        // token appears.
        for (int i = 0; i < 50 && jdbc.queryForObject("select count(*) from GMAP_LOGIN_LOG where USER_ID = 'zhangsan' "
                + "and TOKEN = ? and LOGOUT_TIME is null", Integer.class, token) == 0; i++) {
            Thread.sleep(100);
        }
        // Checked whether or not the wait succeeded, so a timeout fails here; it also requires
        // exactly one record for the token.
        assertEquals(1, (int) jdbc.queryForObject("select count(*) from GMAP_LOGIN_LOG where TOKEN = ?", Integer.class, token));
        return token;
    }
}
