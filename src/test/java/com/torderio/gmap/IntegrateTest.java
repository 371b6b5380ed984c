/*
 * Exercises the integration services through HTTP invoker proxies from WebAppServer, using one
 * portal session opened for the whole class. The tests look up users and companies and walk the
 * department tree with and without outer nodes. They also add and remove organisation data through
 * the embed service, check session ownership through the UMS service, and follow the SSO filter
 * with and without a session id.
 */
package com.torderio.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.commons.codec.binary.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

import com.torderio.gmap.WebAppServer.Browser;
import com.torderio.gmap.integrate.CorpInfo;
import com.torderio.gmap.integrate.DeptInfo;
import com.torderio.gmap.integrate.EmpInfo;
import com.torderio.gmap.integrate.Position;
import com.torderio.gmap.integrate.service.EmbedIntegrateService;
import com.torderio.gmap.integrate.service.FaspUmsIntegrateService;
import com.torderio.gmap.integrate.service.IntegrateService;
import com.torderio.gmap.integrate.tree.Tree;

/** The integration services over HTTP invoker and the SSOAppFilter example. */
public class IntegrateTest {

    /**
     * Expand XML passed as the last argument of the embed calls; the tests blank it or change its
     * call password to see an edit refused.
     */
    private static final String EXPAND = "<expand callName=\"oa\" callPwd=\"oa123456\" corpCode=\"C0101\" deptCode=\"D02\" posiCode=\"P01\"/>";

    /**
     * Logged in once for the class; its session id, passed as GMAP-JSESSIONID, lets other clients
     * reach that portal session.
     */
    private static Browser signedIn;

    @BeforeClass
    public static void login() throws Exception {
        signedIn = new Browser();
        signedIn.login("zhangsan", "zs123456");
    }

    /**
     * Proxy of integrateService; query is either empty or a GMAP-JSESSIONID parameter naming the
     * portal session.
     */
    private static IntegrateService integrate(String query) throws Exception {
        return WebAppServer.service("integrateService", IntegrateService.class, query);
    }

    @Test
    public void sessionContextOfThePortalSession() throws Exception {
        // The current user is known only when the session id is passed; without it the session
        // context is null, while lookups by user code still work.
        assertEquals("zhangsan", integrate("?GMAP-JSESSIONID=" + signedIn.sessionId()).getCurrentUser().getUserCode());
        assertNull(integrate("").getSessionContext());
        assertEquals("张三", integrate("").getCurrentUserByUserCode("zhangsan").getUserName());
        assertEquals(2, integrate("").getCorpInfoList("2026").size());
    }

    @Test
    public void deptTreeNestsAndKeepsOuterNodesOnlyWhenAsked() throws Exception {
        Tree tree = integrate("").getDeptTree("2026", true);
        // With outer nodes kept, the root holds one company, and a CorpInfo with only the same
        // code and nd set is found in that list.
        assertEquals(1, tree.getRoot().getCorpList().size());
        CorpInfo corp = (CorpInfo) tree.getRoot().getCorpList().iterator().next();
        CorpInfo key = new CorpInfo();
        key.setCode(corp.getCode());
        key.setNd(2026);
        assertTrue(tree.getRoot().getCorpList().contains(key));
        // Walks down from the company through sub-company C0101, department, sub-department and
        // position to employee E001.
        assertEquals("C0101", ((CorpInfo) corp.getChildren().get(0)).getCode());
        DeptInfo office = (DeptInfo) corp.getDeptChildren().get(0);
        Position clerk = (Position) ((DeptInfo) office.getChildren().get(0)).getPosiChildren().get(0);
        assertEquals("E001", ((EmpInfo) clerk.getEmpChildren().get(0)).getCode());
        // Positions and employees outside the hierarchy hang directly on the root, here P_OUT and
        // one employee.
        assertEquals("P_OUT", ((Position) tree.getRoot().getPosiList().iterator().next()).getCode());
        assertEquals(1, tree.getRoot().getEmpList().size());

        // Without outer nodes the company remains, but the root's position and employee lists are
        // empty.
        Tree inner = integrate("").getDeptTree("2026", false);
        assertEquals(1, inner.getRoot().getCorpList().size());
        assertTrue(inner.getRoot().getPosiList().isEmpty());
        assertTrue(inner.getRoot().getEmpList().isEmpty());
    }

    @Test
    public void embedServiceChangesTheOrganisation() throws Exception {
        EmbedIntegrateService embed = WebAppServer.service("embedIntegrateService", EmbedIntegrateService.class, "");
        // Refused in turn: an empty expand, an empty department code, and a wrong call password.
        assertFalse(embed.addDeptInfo("D99", "新部门", null, 2026, ""));
        assertFalse(embed.addDeptInfo("", "新部门", null, 2026, EXPAND));
        assertFalse(embed.addDeptInfo("D98", "新部门", null, 2026, EXPAND.replace("oa123456", "oa")));
        assertTrue(embed.addDeptInfo("D99", "新部门", null, 2026, EXPAND));
        // D99 appears as the last department under the first sub-company of the tree.
        CorpInfo corp = (CorpInfo) integrate("").getDeptTree("2026", false).getRoot().getCorpList().iterator().next();
        List depts = ((CorpInfo) corp.getChildren().get(0)).getDeptChildren();
        assertEquals("D99", ((DeptInfo) depts.get(depts.size() - 1)).getCode());

        // Adds, renames and then deletes E100, checking each change through getEmpInfoList.
        assertTrue(embed.addEmpInfo("E100", "赵六", "zhaoliu", "赵六", "男", null, null, null, null, 2026, EXPAND));
        assertTrue(embed.updateEmpInfo("E100", "赵六六", "zhaoliu", "赵六", "男", null, null, null, null, 2026, EXPAND));
        assertEquals("赵六六", find(integrate("").getEmpInfoList("2026"), "E100").getName());
        assertTrue(embed.deleteEmpInfo("E100", 2026, EXPAND));
        assertNull(find(integrate("").getEmpInfoList("2026"), "E100"));
    }

    /**
     * Returns the employee with the code, or null when none matches, which the deletion check
     * relies on.
     */
    private EmpInfo find(List emps, String code) {
        for (Object emp : emps) {
            if (code.equals(((EmpInfo) emp).getCode())) {
                return (EmpInfo) emp;
            }
        }
        return null;
    }

    @Test
    public void faspUmsChecksTheUserOfASession() throws Exception {
        FaspUmsIntegrateService ums = WebAppServer.service("faspUmsIntegrateService", FaspUmsIntegrateService.class, "");
        String sid = signedIn.sessionId();
        // the user list is put in the session after the login's redirect has been sent
        for (int i = 0; i < 50 && !"0".equals(ums.checkvalue("zhangsan", sid, "127.0.0.1")); i++) {
            Thread.sleep(100);
        }
        // "0" accepts the session's own user; a different user or an unknown session gives "1".
        assertEquals("0", ums.checkvalue("zhangsan", sid, "127.0.0.1"));
        assertEquals("1", ums.checkvalue("sa", sid, "127.0.0.1"));
        assertEquals("1", ums.checkvalue("zhangsan", "no-such-session", "127.0.0.1"));
        // checkUserSession takes the user code and the session id as hex of their bytes, e.g. "sa"
        // would be "7361".
        assertTrue(ums.checkUserSession(Hex.encodeHexString("zhangsan".getBytes()), Hex.encodeHexString(sid.getBytes()), true));
    }

    @Test
    public void ssoFilterShowsThePortalUserOrRedirectsToLogin() throws Exception {
        // A fresh browser that carries the portal session id in the URL sees the portal user on
        // the page.
        assertTrue(new Browser().get("/sso/index.action?GMAP-JSESSIONID=" + signedIn.sessionId()).contains("张三 (zhangsan)"));
        Browser stranger = new Browser();
        stranger.get("/sso/index.action");
        // Without one, the filter answers 302 and sends the browser to the portal dispatcher.
        assertEquals(302, stranger.status);
        assertTrue(stranger.location.endsWith("/gmap/portalDispatcher.action"));
    }
}
