/*
 * Base template that links into a tree through a transient parent reference, which addChild and
 * setChildren set on each child and getTemplatePoolHolder climbs to find the nearest
 * TemplatePoolHolder ancestor. It also creates a per-instance CSS class name on demand and reads a
 * style name and display name in initProperties.
 */
package com.mirevo.web.beans.report;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.RenderUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WebTemplate extends WebRptObject implements ITemplate {
    private static final long serialVersionUID = 5848782218598058946L;
    public final static int NaN = Integer.MIN_VALUE + 10;
    private String cssClassName;
    private String styleName;
    private String displayName;

    public String getCSSClassName() {
        // The UUID is made on the first call and cached, so later calls on this instance return
        // the same name; the "_class" suffix is added on each return, not stored.
        if (cssClassName == null)
            cssClassName = UUID.randomUUID().toString();
        return cssClassName + "_class";
    }

    public Map getCssProperties() {
        // A fresh empty map is returned on each call, so edits to it are not kept.
        return new HashMap();
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    //--------- methods concerned with ITemplate interface -----------

    private transient ITemplate parent = null;

    public ITemplate getParent() {
        return parent;
    }

    public void setParent(ITemplate parent) {
        this.parent = parent;
    }

    public void addChild(ITemplate t) {
        getChildren().add(t);
        t.setParent(this);
    }

    /**
     * should notify any child that its parent has changed
     *
     * @param v the new children
     */
    public void setChildren(List v) {
        // A null list is still passed to super.setChildren; entries that are not ITemplate get no
        // parent.
        if (v != null) {
            Iterator itr = v.iterator();
            while (itr.hasNext()) {
                Object obj = itr.next();
                if (obj instanceof ITemplate) {
                    ((ITemplate) obj).setParent(this);
                }
            }
        }
        super.setChildren(v);
    }

    public TemplatePoolHolder getTemplatePoolHolder() {
        // Starts from the parent, not this object, and returns null if no ancestor is a
        // TemplatePoolHolder; parent is transient, so after deserialization the chain is empty
        // until it is set again.
        ITemplate parent = getParent();
        while (parent != null) {
            if (parent instanceof TemplatePoolHolder)
                return (TemplatePoolHolder) parent;
            parent = parent.getParent();
        }
        return null;
    }

    public void customChildren() {
    }

    public void initUsedPropertyNames() {

    }

    public void initProperties() {
        styleName = RenderUtil.getStringProperty(this, "StyleName");
        displayName = RenderUtil.getStringProperty(this, "DisplayName");
    }
}
