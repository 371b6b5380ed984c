/*
 * Drives the menu and page actions through browsers logged in as sa, zhangsan and wangwu1, reading
 * node ids out of the returned JSON in order. It checks component filtering per user and the
 * effect of the tree options. It also runs an export-edit-import round trip that leaves the root
 * menu itself untouched, checks the page tree, and calls the page tree builder directly for a
 * child listed before its parent.
 */
package com.torderio.gmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.torderio.gmap.WebAppServer.Browser;
import com.torderio.gmap.menu.service.impl.MenuPageServiceImpl;
import com.torderio.gmap.menu.tree.PageFolder;
import com.torderio.gmap.pub.Pub;

/** Menu tree JSON, export, import and the page tree. */
public class MenuTest {

    private static Browser sa;

    private static Browser user;

    @BeforeClass
    public static void login() throws Exception {
        sa = new Browser();
        sa.login("sa", "admin123");
        user = new Browser();
        user.login("zhangsan", "zs123456");
    }

    /**
     * Takes compo_id when present, otherwise menu_id, otherwise page_id, e.g.
     * [{"menu_id":"M_SYS"},{"compo_id":"C_USER"}] gives [M_SYS, C_USER].
     */
    private static List<String> codes(String json) {
        List<String> codes = new ArrayList<String>();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject node = array.getJSONObject(i);
            codes.add(node.has("compo_id") ? node.getString("compo_id") : node.optString("menu_id", node.optString("page_id")));
        }
        return codes;
    }

    @Test
    public void menuTreeListsOnlyTheUsersComponents() throws Exception {
        List<String> mine = codes(user.get("/getMenuTree.action?menuId=M_SYS"));
        // zhangsan lacks C_ROLE, which sa sees.
        assertEquals("[M_SYS, C_USER, C_LOG]", mine.toString());
        List<String> all = codes(sa.get("/getMenuTree.action?menuId=M_SYS"));
        assertEquals("[M_SYS, C_USER, C_ROLE, C_LOG]", all.toString());
        // wangwu1 is not sa, yet gets the same components as sa.
        Browser adminByPosition = new Browser();
        adminByPosition.login("wangwu1", "ww123456");
        assertEquals(all, codes(adminByPosition.get("/getMenuTree.action?menuId=M_SYS")));
    }

    @Test
    public void menuTreeOptionsChangeTheAnswer() throws Exception {
        List<String> full = codes(user.get("/getMenuTree.action?menuId=M_ROOT"));
        assertTrue(full.contains("M_EMPTY") && full.contains("C_LOG"));
        // Together the two flags drop the empty menu M_EMPTY and C_LOG, but keep M_BIZ_SUB and
        // C_USER.
        List<String> trimmed = codes(user.get("/getMenuTree.action?menuId=M_ROOT&isOnlyInMenu=true&isRemoveEmpty=true"));
        assertFalse(trimmed.contains("M_EMPTY") || trimmed.contains("C_LOG"));
        assertTrue(trimmed.contains("M_BIZ_SUB") && trimmed.contains("C_USER"));
        // onlyShowRoot gives only the menus directly under M_ROOT, in order.
        assertEquals("[M_SYS, M_BIZ, M_EMPTY]", codes(user.get("/getMenuTree.action?menuId=M_ROOT&onlyShowRoot=true")).toString());
        // A browser without a login gets the session error text.
        assertTrue(new Browser().get("/getMenuTree.action?menuId=M_ROOT").contains(Pub.SESSION_ERROR));
    }

    @Test
    public void exportedTreeImportsBackUnderTheSameRoot() throws Exception {
        String xml = sa.get("/exportMenuTree.action?menuId=M_BIZ");
        assertTrue(xml, xml.contains("<compo code=\"C_REPORT\""));
        // Renames one item, removes the C_REPORT element and renames the root menu itself.
        String changed = xml.replace("单据录入", "单据填制").replaceAll("<compo code=\"C_REPORT\"[^>]*/>", "")
                .replace("name=\"业务处理\"", "name=\"别名\"");
        assertTrue(sa.send("/importMenuTree.action", "menuId=M_BIZ&menuInfo=" + URLEncoder.encode(changed, "UTF-8"))
                .contains("\"success\":true"));
        String after = sa.get("/getMenuTree.action?menuId=M_BIZ");
        // The renamed item and the removed component take effect, but the root menu keeps its name
        // and its parent M_ROOT.
        assertTrue(after.contains("单据填制") && after.contains("\"menu_name\":\"业务处理\""));
        assertFalse(after.contains("C_REPORT"));
        assertTrue(after.contains("\"parent_id\":\"M_ROOT\""));

        // An import without menuInfo still reports success and changes nothing.
        assertTrue(sa.get("/importMenuTree.action?menuId=M_BIZ").contains("\"success\":true"));
        assertEquals(after, sa.get("/getMenuTree.action?menuId=M_BIZ"));
        // Malformed XML is refused and leaves the tree as it was.
        assertTrue(sa.send("/importMenuTree.action", "menuId=M_BIZ&menuInfo=" + URLEncoder.encode("<tree><menu", "UTF-8"))
                .contains("\"success\":false"));
        assertEquals(after, sa.get("/getMenuTree.action?menuId=M_BIZ"));
    }

    @Test
    public void pageTreeIsPrunedUnderTheRefusingLicence() throws Exception {
        List<String> pages = codes(user.get("/getPageTree.action?groupId=G1"));
        // G1 and the pages zhangsan may see, in tree order; sa gets the same list.
        assertEquals("[G1, PG_HOME, PG_LINK, PG_FOLDER, PG_HELP]", pages.toString());
        assertEquals(pages, codes(sa.get("/getPageTree.action?groupId=G1")));
        // Page addresses carry the user's session id as GMAP-JSESSIONID.
        assertTrue(user.get("/getPageTree.action?groupId=G1").contains("/notice.html?GMAP-JSESSIONID=" + user.sessionId()));
        // An unknown group gives an empty JSON array.
        assertEquals("[]", user.get("/getPageTree.action?groupId=NONE").trim());
    }

    @Test
    public void pageListedBeforeItsParentHangsUnderTheRealParent() {
        PageFolder child = new PageFolder();
        child.setCode("P2");
        child.setParentId("P1");
        PageFolder parent = new PageFolder();
        parent.setCode("P1");
        parent.setParentId("G");
        // P2 comes before P1 in the list, yet must end up under P1 rather than under the root G.
        new MenuPageServiceImpl().getMenuPageTree(Arrays.asList(child, parent), "G");
        assertSame(parent, child.getParent());
    }
}
