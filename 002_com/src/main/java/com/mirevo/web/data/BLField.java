/*
 * A metadata field that adds an integer field type and an aggregation Expression.
 */
package com.mirevo.web.data;

public interface BLField extends MetaField {
	
	public int getFieldType();
	
	public Expression getAggFunction();
	
}
