/*
 * Something that can be sorted: it is named, has a scope, returns its data resource and sort
 * expression, and can be sent as a result object.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.create.Scope;

public interface SortableInfo extends Scope, Name, ResultObject
{
    public JNode getUsedDataResource();

    public Expression getSortExpression();
}
