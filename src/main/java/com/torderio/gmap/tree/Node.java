/*
 * Contract for tree nodes that are kept in TreeSets through Comparable, linked to a parent and
 * children, and rendered as JSON or XML.
 */
package com.torderio.gmap.tree;

import java.util.Set;

/**
 * 树节点: 编码、名称、序号、父节点与有序的子节点.
 */
public interface Node extends Comparable {

    String getCode();

    void setCode(String code);

    String getName();

    void setName(String name);

    /**
     * Read-only here; Folder adds setIndex.
     */
    int getIndex();

    Node getParent();

    void setParent(Node parent);

    Set<Node> getChildren();

    void setChildren(Set<Node> children);

    void addChild(Node child);

    String toJson();

    String toXml();
}
