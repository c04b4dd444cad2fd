/*
 * Creates inspector-tree nodes for report objects. Each node is keyed by the object's instance
 * name, carries the object's simple class name in its "objectType" attribute, and shows the given
 * display name. For JetRptDBField objects, the node type is resolved by TemplateKit against the
 * universe passed at construction.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.util.inspectortree.IElementNodeCreator;
import com.mirevo.util.inspectortree.IElementTreeNode;

import jet.controls.JetObject;
import jet.report.JetRptDBField;
import jet.universe.JetUUniverse;

public class IElementNodeCreatorImpl implements IElementNodeCreator {

    private JetUUniverse universe;

    public IElementNodeCreatorImpl(JetUUniverse universe) {
        this.universe = universe;
    }

    public IElementTreeNode create(JetObject obj, String displayName, boolean showImage) {
        IElementTreeNodeImpl node = new IElementTreeNodeImpl(obj, obj.getInstName());
        node.setAttr("objectType", obj.getClass().getSimpleName());
        if (obj instanceof JetRptDBField) {
            node.setType(TemplateKit.getFieldResIntType((JetRptDBField) obj, universe));
        }
        node.setDispName(displayName);
        return node;
    }

    /**
     * Always true, marking the nodes this creator builds as web-report nodes.
     */
    public boolean isWebReport() {
        return true;
    }

}
