/*
 * Collects the values of one field in the order addValue receives them, together with the
 * FieldName they belong to, which stays null when the no-argument constructor is used.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import jet.webreport.ValuesInfo;
import jet.webreport.beans.FieldName;
import jet.webreport.beans.FieldValue;

public final class ValuesInfoImpl implements ValuesInfo, Serializable
{
	private static final long serialVersionUID = -4682687154119474638L;
	
	private ArrayList values;
	private FieldName column;

	public ValuesInfoImpl()
	{
		super();
		
		this.values = new ArrayList();
	}

	public ValuesInfoImpl(FieldName column)
	{
		this();
		setFieldName(column);
	}

	/**
	 * Values come back in insertion order, and duplicates are kept because the backing list
	 * accepts them.
	 */
	public Iterator getAllValues()
	{
		return this.values.iterator();
	}

	public void addValue(FieldValue value)
	{
		this.values.add(value);
	}

	public FieldName getFieldName()
	{
		return this.column;
	}

	public void setFieldName(FieldName column)
	{
		this.column = column;
	}

	/**
	 * Empties the list before Object's finalization runs.
	 */
	protected void finalize() throws Throwable
	{
		this.values.clear();
		super.finalize();
	}
}
