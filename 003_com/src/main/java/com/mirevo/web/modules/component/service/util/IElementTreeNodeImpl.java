/*
 * Holds one node of an inspector tree: a wrapped JetObject, a name, an ordered list of child
 * nodes, and per-node display state made of show-properties, disabled and editable flags, a
 * Properties attribute map, a display name and a resource type code. Children are appended with
 * add or placed at a position with insertNode, and they are read back by index.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.util.inspectortree.IElementTreeNode;
import com.mirevo.web.beans.ResourceTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jet.controls.JetObject;

public class IElementTreeNodeImpl implements IElementTreeNode {

    private JetObject userObject;
    private String name;
    /**
     * Raw list of IElementTreeNode entries; add accepts duplicates, and getChildNodeAt casts each
     * entry back to the node type.
     */
    private List children;
    private boolean showProperties;
    private boolean disabled;
    private boolean editabled;
    /**
     * Starts as an empty Properties, but setAttrs may replace it with null; setAttr then creates a
     * fresh one before storing.
     */
    private Properties attrs;
    private String dispName;
    /**
     * Stays at the UNKNOWN resource type until setType is called.
     */
    private int type = ResourceTypes.UNKNOWN.intType();

    public IElementTreeNodeImpl(JetObject jobj, String name) {
        super();
        this.userObject = jobj;
        this.name = name;
        attrs = new Properties();
        this.children = new ArrayList();
    }

    public Object getUserObject() {
        return userObject;
    }

    @Override
    public String getName() {
        return name;
    }


    @Override
    public void add(IElementTreeNode node) {
        children.add(node);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public IElementTreeNode getChildNodeAt(int index) {
        // An index outside 0 to getChildCount minus one makes the list throw
        // IndexOutOfBoundsException.
        return (IElementTreeNode) children.get(index);
    }

    @Override
    public void setShowProperties(boolean showProperties) {
        this.showProperties = showProperties;

    }

    @Override
    public boolean showProperties() {
        return showProperties;
    }

    @Override
    public void insertNode(IElementTreeNode node, int index) {
        // This shifts the child already at index and those after it, so index may range up to
        // getChildCount inclusive.
        children.add(index, node);
    }

    @Override
    public void setDisabled(boolean isDisabled) {
        disabled = isDisabled;
    }

    @Override
    public void setEditabled(boolean isEditabled) {
        editabled = isEditabled;
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    public boolean isEditabled() {
        return editabled;
    }

    @Override
    public void setAttrs(Properties props) {
        // Keeps the given object itself, so later changes by the caller show through getAttrs;
        // null is accepted.
        attrs = props;
    }

    @Override
    public Properties getAttrs() {
        return attrs;
    }

    @Override
    public void setAttr(String key, String value) {
        if (attrs == null) attrs = new Properties();
        attrs.setProperty(key, value);
    }

    @Override
    public String getDispName() {
        return dispName;
    }

    @Override
    public void setDispName(String s) {
        dispName = s;
    }

    @Override
    public boolean removable() {
        // Every node of this class reports itself as removable, whatever its flags are.
        return true;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

}
