/*
 * Declares access to a template pool map and to templates stored by string id.
 */
package com.mirevo.web.beans.report;

import java.util.Map;

public interface TemplatePoolHolder
{
    Map getTPool();

    void setTPool(Map templatePool);

    ITemplate getTemplate(String id);

    void putTemplate(String id, ITemplate t);
}
