/*
 * Declares a template node with one parent, a list of children, and access to a shared template
 * pool holder.
 */
package com.mirevo.web.beans.report;

import java.util.List;

public interface ITemplate
{
    ITemplate getParent();

    void setParent(ITemplate t);

    List getChildren();

    void addChild(ITemplate t);

    void customChildren();

    /**
     * Initializes properties of the current template.
     */
    void initProperties();

    TemplatePoolHolder getTemplatePoolHolder();
}
