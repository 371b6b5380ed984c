/*
 * Company node of the organisation tree. Besides its name and full name, it keeps a parent code, a
 * parent reference, child companies and top-level departments, filled through addChild and
 * addDeptChild.
 */
package com.torderio.gmap.integrate;

import com.torderio.gmap.integrate.tree.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单位: 下级单位与顶层部门.
 */
public class CorpInfo extends CorpInfoKey implements Node, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String fullName;

    /**
     * parentCode and parent are set separately, and nothing here keeps them in step.
     */
    private String parentCode;

    private CorpInfo parent;

    private List children = new ArrayList();

    private List deptChildren = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public CorpInfo getParent() {
        return parent;
    }

    public void setParent(CorpInfo parent) {
        this.parent = parent;
    }

    /**
     * Returns the live list, so changes a caller makes alter this node.
     */
    public List getChildren() {
        return children;
    }

    public void addChild(CorpInfo child) {
        children.add(child);
    }

    public List getDeptChildren() {
        return deptChildren;
    }

    public void addDeptChild(DeptInfo dept) {
        deptChildren.add(dept);
    }
}
