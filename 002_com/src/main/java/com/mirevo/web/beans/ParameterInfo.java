/*
 * Declares the read-only view of a parameter that callers query: its name, SQL type code, prompt
 * and format text, whether multiple, all or typed-in values are allowed, and its links to
 * neighbouring cascading parameters.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

import java.util.List;

public interface ParameterInfo extends ResultObject {

    public	String		getName();
    public	int			getSqlType();
    public	String		getFormatPattern();
    public	String		getPromptText();
    public	boolean		allowMultiple();
    public	boolean		allowAll();
    public	boolean		allowTypeIn();
    public	boolean		isCascading();
    public	boolean		isAnonymous();
    /**
     * Neighbours are returned by name, not as objects, so callers must resolve the name
     * themselves.
     */
    public	String		getNextCascadingName();
    public	String		getPrevCascadingName();
    public	String		getDataSource();
    public	String		getDispPattern();
    public	boolean		isColumn();
    public	boolean		isParameters();
    public	boolean		isBindColumn();
    public	boolean		isOldCascading();
    public	String		getBindColName();
    public	List 		getOwner();
    public	boolean		isDistinctColumns();
    public	boolean		isValueFromAPI();
    public	boolean		isLocal();
    public	String		getDisName();
    public  boolean     isGroup();
}
