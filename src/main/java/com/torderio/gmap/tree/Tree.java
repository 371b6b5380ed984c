/*
 * Wraps a root node, flattening the tree in pre-order and placing the root's XML inside a tree
 * element of an XML document.
 */
package com.torderio.gmap.tree;

import java.util.ArrayList;
import java.util.List;

public class Tree {

    private Node root;

    public Node getRoot() {
        return root;
    }

    public void setRoot(Node root) {
        this.root = root;
    }

    /**
     * 先根次序的全部节点; 没有根时为空.
     */
    public List<Node> getAllNodes() {
        List<Node> nodes = new ArrayList<Node>();
        collect(root, nodes);
        return nodes;
    }

    /**
     * Children are visited in their set's order; a null children set is treated as a leaf.
     */
    private void collect(Node node, List<Node> nodes) {
        if (node == null) {
            return;
        }
        nodes.add(node);
        if (node.getChildren() != null) {
            for (Node child : node.getChildren()) {
                collect(child, nodes);
            }
        }
    }

    public String toXml() {
        // With no root the result is the declaration and an empty tree element.
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tree>");
        if (root != null) {
            sb.append(root.toXml());
        }
        return sb.append("</tree>").toString();
    }
}
