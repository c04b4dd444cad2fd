/*
 * Field-type names that table fields are tagged with. TableDBField and TableTextField implement
 * setFieldType to store the name for their JSON output.
 */
package com.mirevo.web.modules.component.client.layout.gridtable;

public interface TableField {
	public final static String FIELD_TYPE_LABEL   = "TextField";
	public final static String FIELD_TYPE_DBFIELD = "DetailField";
	public final static String FIELD_TYPE_SUMMARY_FIELD = "SummaryField";
	public final static String FIELD_TYPE_GROUP_NAME = "GroupName";
	public final static String FIELD_TYPE_SYS_FIELD = "SystemField";
	public final static String FIELD_TYPE_PARAM_FIELD = "ParameterField";
	
	public void setFieldType(String fieldType);
}
