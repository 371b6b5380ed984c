/*
 * Holds the common state and ordering of tree nodes. Children live in a TreeSet that sorts them
 * through compareTo. xmlAttr gives subclasses an escaped attribute writer for their own toXml
 * output.
 */
package com.torderio.gmap.tree;

import java.util.Set;
import java.util.TreeSet;

/**
 * 可含子节点的树节点, 子节点按序号再按编码排序.
 */
public abstract class Folder implements Node {

    protected String code;

    protected String name;

    protected int index;

    protected Node parent;

    /**
     * A child that compares equal to one already present, with the same index and the same code,
     * is not added.
     */
    protected Set<Node> children = new TreeSet<Node>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public Set<Node> getChildren() {
        return children;
    }

    public void setChildren(Set<Node> children) {
        this.children = children;
    }

    public void addChild(Node child) {
        children.add(child);
    }

    public int compareTo(Object obj) {
        if (obj instanceof Node) {
            Node node = (Node) obj;
            // Lower index comes first and ties are broken by code, e.g. (1, "B") before (2, "A"),
            // and (1, "A") before (1, "B").
            int result = index - node.getIndex();
            if (result == 0) {
                result = getCode().compareTo(node.getCode());
            }
            return result;
        }
        // Anything that is not a Node compares as equal.
        return 0;
    }

    /**
     * 输出一个XML属性, 值已转义; 值为null时不输出.
     */
    protected static String xmlAttr(String attrName, Object value) {
        if (value == null) {
            return "";
        }
        // & is replaced first so that the entities added by the later replacements are not escaped
        // again.
        String text = value.toString().replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
        // e.g. xmlAttr("name", "A&B") gives name="A&amp;B" with a leading space, so calls can be
        // chained.
        return " " + attrName + "=\"" + text + "\"";
    }
}
