/*
 * A tree node for one menu page that extends Folder with layout and display fields and renders
 * itself and its subtree as JSON. Setting pageUrl appends the current session id when a request is
 * bound. compareTo orders nodes by index, then by code. getMenuPageTree reads parentId and groupId
 * from it, and filterMenuPageNode reads pageUrl, menuOrient and hasPortlets.
 */
package com.torderio.gmap.menu.tree;

import com.torderio.gmap.context.AbstractContext;
import com.torderio.gmap.pub.AppServer;
import com.torderio.gmap.tree.Folder;
import com.torderio.gmap.tree.Node;

import java.util.Iterator;
import java.util.Set;

public class PageFolder extends Folder
{

    public PageFolder()
    {
        // Starting false means a leaf with no URL and no menu match counts as removable in
        // filterMenuPageNode unless this is set.
        hasPortlets = false;
    }

    public boolean isHasPortlets()
    {
        return hasPortlets;
    }

    public void setHasPortlets(boolean hasPortlets)
    {
        this.hasPortlets = hasPortlets;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
    }

    public String getColumnRatio()
    {
        return columnRatio;
    }

    public void setColumnRatio(String columnRatio)
    {
        this.columnRatio = columnRatio;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public String getIsAlwaysNew()
    {
        return isAlwaysNew;
    }

    public void setIsAlwaysNew(String isAlwaysNew)
    {
        this.isAlwaysNew = isAlwaysNew;
    }

    public String getMenuOrient()
    {
        return menuOrient;
    }

    public void setMenuOrient(String menuOrient)
    {
        this.menuOrient = menuOrient;
    }

    public String getPageDesc()
    {
        return pageDesc;
    }

    public String getIsDisplay()
    {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay)
    {
        this.isDisplay = isDisplay;
    }

    public void setPageDesc(String pageDesc)
    {
        this.pageDesc = pageDesc;
    }

    public String getPageUrl()
    {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl)
    {
        this.pageUrl = pageUrl;
        // Append the current session id to the URL when inside a request
        if(AbstractContext.getRequest() != null && this.pageUrl != null && this.pageUrl.length() > 0)
        {
            String cookieParam = AppServer.getSessionIdKey() + "=" + AbstractContext.getRequest().getSession().getId();
            // A "?" past the first character means a query string exists, so the pair is joined
            // with "&": "/a.jsp?x=1" becomes "/a.jsp?x=1&" plus key=id, while "/a.jsp" gets "?"
            // plus key=id.
            if(this.pageUrl.indexOf("?") > 0)
                this.pageUrl = this.pageUrl + "&" + cookieParam;
            else
                this.pageUrl = this.pageUrl + "?" + cookieParam;
        }
    }

    public String getTitleImg()
    {
        return titleImg;
    }

    public void setTitleImg(String titleImg)
    {
        this.titleImg = titleImg;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public String toHtml()
    {
        return null;
    }

    public String toXml()
    {
        return null;
    }

    /**
     * leaf is false when the node has children or when menuOrient is "2", so a "2" node renders as
     * expandable even with no children. Each child renders through its own toJson, which recurses
     * through the subtree.
     */
    public String toJson()
    {
        boolean leaf = true;
        if(!getChildren().isEmpty() || menuOrient != null && menuOrient.length() != 0 && "2".equals(menuOrient))
            leaf = false;
        StringBuffer sb = new StringBuffer();
        sb.append("{\"text\":\"");
        sb.append(name == null ? "" : name);
        sb.append("\",\"id\":\"");
        // code, index and menuOrient are appended without a null check, so a null one appears as
        // the word null inside the quotes.
        sb.append(code);
        sb.append("\",\"ord_index\":\"");
        sb.append(index);
        sb.append("\",\"leaf\":");
        sb.append(leaf);
        sb.append(",\"menuOrient\":\"");
        sb.append(menuOrient);
        sb.append("\",\"url\":\"");
        sb.append(pageUrl == null ? "" : pageUrl);
        sb.append("\",\"isAlwaysNew\":\"");
        sb.append(isAlwaysNew == null ? "" : isAlwaysNew);
        sb.append("\",\"columnRatio\":\"");
        sb.append(columnRatio == null ? "" : columnRatio);
        sb.append("\",\"columnCount\":\"");
        // columnCount is written quoted, so it reaches JSON as a string.
        sb.append(columnCount + "\"");
        Set children = getChildren();
        if(!children.isEmpty())
        {
            sb.append(",\"children\":[");
            Node node = null;
            for(Iterator iterator = children.iterator(); iterator.hasNext();)
            {
                node = (Node)iterator.next();
                sb.append(node.toJson() + ",");
            }

            // Drops the trailing comma left by the loop; children is non-empty here, so at least
            // one comma exists.
            sb = new StringBuffer(sb.substring(0, sb.length() - 1));
            sb.append("]");
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Orders by index ascending, then by code; a non-Node argument compares as equal. Example:
     * indexes 3 and 5 give -2. With equal indexes the codes decide, which throws
     * NullPointerException if this node's code is null.
     */
    public int compareTo(Object obj)
    {
        if(obj instanceof Node)
        {
            Node node = (Node)obj;
            int result = index - node.getIndex();
            if(result == 0)
                result = getCode().compareTo(node.getCode());
            return result;
        } else
        {
            return 0;
        }
    }

    private boolean hasPortlets;
    private String groupId;
    private String pageDesc;
    private String pageUrl;
    private int columnCount;
    private String columnRatio;
    private String isAlwaysNew;
    private String menuOrient;
    private String titleImg;
    private String parentId;
    private String isDisplay;
}
