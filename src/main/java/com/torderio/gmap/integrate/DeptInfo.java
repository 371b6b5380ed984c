/*
 * Department node that holds its name, a parent code, a parent reference, child departments and
 * the positions under it. Each list starts empty and grows through its add method.
 */
package com.torderio.gmap.integrate;

import com.torderio.gmap.integrate.tree.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 部门: 下级部门与所属岗位.
 */
public class DeptInfo extends DeptInfoKey implements Node, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * parentCode and parent are independent fields; setting one does not set the other.
     */
    private String parentCode;

    private DeptInfo parent;

    private List children = new ArrayList();

    private List posiChildren = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public DeptInfo getParent() {
        return parent;
    }

    public void setParent(DeptInfo parent) {
        this.parent = parent;
    }

    public List getChildren() {
        return children;
    }

    public void addChild(DeptInfo child) {
        children.add(child);
    }

    /**
     * The live list is returned, not a copy.
     */
    public List getPosiChildren() {
        return posiChildren;
    }

    public void addPosiChildren(Position posi) {
        posiChildren.add(posi);
    }
}
