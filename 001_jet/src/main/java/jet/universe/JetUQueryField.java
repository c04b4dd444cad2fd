package jet.universe;

import com.mirevo.datatypes.DataTypeUtils;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.util.HashVector;

import toolkit.db.PsqlSelColumn;

/**
 * A "field" in a query resource. Class extends UResourceEntity.
 */
public abstract class JetUQueryField extends JetUResourceEntity 
implements JetUQueriableField {

	public JetUQueryField() { }
	
	/**
	 * @param String colName
	 * @param int nullable
	 * @param String name
	 * @param String description
	 * @param int sqlType
	 * @param int precision
	 * @param int scale;
	 */
	public JetUQueryField(String strName, String strDesc, String strColName, int iSQLType,	int iPrecision, int iScale, int iNullable)
	{
		// Array defaults to false.
		this(strName, strDesc, strColName, iSQLType, iPrecision, iScale, iNullable, false);
	}

	/**
	 * @param String colName
	 * @param int nullable
	 * @param String name
	 * @param String description
	 * @param int sqlType
	 * @param int precision
	 * @param int scale;
	 * @param boolean isArray;
	 */
	public JetUQueryField(String strName, String strDesc, String strColName, int iSQLType,	int iPrecision, int iScale, int iNullable, boolean bArray)
	{
		// No PsqlSelColumn is given here, so col stays null for fields built this way.
		super(strName, strDesc);
		
		colName.set(strColName);
		sqlType.set(iSQLType);
		// Type and nullability are edited by picking from fixed choice lists.
		sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
		sqlType.setEditorType(JetProperty.COMBO_EDITOR);
		precision.set(iPrecision);
		scale.set(iScale);
		nullable.set(iNullable);
		nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
		nullable.setEditorType(JetProperty.COMBO_EDITOR);
		// Currency gets no value here; only its editor and choice list are set.
		currency.setEditorType(JetProperty.COMBO_EDITOR);
		currency.setPropertyChoice(DataTypeUtils.getIsCurrencyChoiceVector());
		array.set(bArray);			
	}

	/**
	 * The representation of a field in query BV.
	 * The constructor that actually takes in the whole PsqlSelColumn.
	 * @param String name
	 * @param String desc
	 * @param toolkit.db.PsqlSelColumn col
	 */
	public JetUQueryField(String strName, String strDesc, toolkit.db.PsqlSelColumn col) {
		super(strName, strDesc);
		// The field keeps the column object itself, so later renames are written through to it.
		this.col = col;
		
		colName.set( col.getName() );
		sqlType.set(col.getType());
		sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
		sqlType.setEditorType(JetProperty.COMBO_EDITOR);
		precision.set(col.getPrecision());
		scale.set(col.getScale());
		nullable.set(col.getNullable());
		nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
		nullable.setEditorType(JetProperty.COMBO_EDITOR);
		currency.setEditorType(JetProperty.COMBO_EDITOR);
		currency.setPropertyChoice(DataTypeUtils.getIsCurrencyChoiceVector());
		array.set(col.getArray());

		// The column's mapping name starts equal to the field name; setResourceName keeps the two
		// in step afterwards.
		col.setMappingName(strName);
		bHide.set(col.isHide());
	}
	/**
	 * Set the resource name.  Overridden so the mapping name can be set in the
	 * PsqlSelColumn associated with this field.
	 */
	 
	public void setResourceName(String rscName) {
		// The base name is set first, then the column's mapping name is given the same value.
		super.setResourceName(rscName);
		if (col != null)
			col.setMappingName(rscName);
	}
	
	/**
	 * Get the name of the column associated with this UField.
	 * @return String
	 */
	public String getFldName() {
		return colName.get();
	}

	public void setFldName(String strColName) {
		colName.set(strColName);
	}

	/**
	 * Get the SQL type of this UField.
	 * @return int
	 */
	public int getSqlType() {
		return sqlType.get();
	}
	
	public void setSqlType(int iSQLType) {
		sqlType.set(iSQLType);
	}

	/**
	 * Get the precision of this UField.
	 * @return int
	 */
	public int getPrecision() {
		return precision.get();
	}
	
	public void setPrecision(int iPrecision) {
		precision.set(iPrecision);
	}	

	/**
	 * Get the scale of this UField.
	 * @return int
	 */
	public int getScale() {
		return scale.get();
	}

	public void setScale(int iScale) {
		scale.set(iScale);
	}
	
	/**
	 * Get the nullability of this UField.
	 * @return int
	 */
	public int getNullable() {
		return nullable.get();
	}

	public void setNullable(int iNullable) {
		nullable.set(iNullable);
	}
	
	/**
	 * Get whether this UField is an array.
	 * @return boolean
	 */
	public boolean getArray() {
		return array.get();
	}


	public void setArray(boolean bArray) {
		array.set(bArray);
	}

	/**
	 * Get the DbColDesc object of this UField.
	 * @return DbColDesc
	 */
	public DbColDesc getColDesc(){
		String name = getFldName();
		
		// Reference fields are described by their resource name rather than the column name.
		if (this instanceof jet.universe.JetURefQueryField) {
			name = getResourceName();
		}
				
		DbColDesc dcd = new DbColDesc(name, getSqlType(),
	 			getPrecision(), getScale(), getNullable());
	 	// Any positive currency value marks the column as currency; zero or less leaves the flag
	 	// unset.
	 	if (currency.get() > 0) {
	 		dcd.setCurrency(true); 
	 	} 
	 	dcd.setArray(getArray());
		addCaseSensitiveInfo(dcd);
		addEncodingPattern(dcd);
	 	return dcd;				
	}
	
	/**
	 * Return the query that this field belongs to.
	 * @return UQuery
	 */
	public JetUQueriable getQueriable() {
		// Null when the field has no parent query.
		return (JetUQueriable)getQuery();
	}

	public String getQueriableName() {
		// Report references field may have queriable null
		JetUQueriable jetUQueriable = getQueriable();
		if (jetUQueriable != null) {
			return jetUQueriable.getResourceName();
		}
		return null;
	}

	/**
	 * Return the query that this field belongs to.
	 * @return UQuery
	 */
	public JetUQuery getQuery() {
		// Throws ClassCastException if the parent is not a JetUQuery.
		return (JetUQuery)getParent();
	}

	/**
	 * Get the name of the query that this field belongs to
	 * @return String
	 */
	public String getQueryName() {
		// Report references field may have queriable null
		JetUQuery qry = getQuery();
		if (qry != null) {
			return qry.getResourceName();
		}
		return null;
	}
	
	/**
	 * Get the default mapping name.
	 * @return String
	 */
	public abstract String getDefaultMapingName();

	public toolkit.db.PsqlSelColumn getPsqlSelColumn() {
		return col;
	}
	
	public boolean isNotResolved() {
		return col != null && col.isNotResolved();
	}

	/**
	 * The string containing information about the field.
	 * @return String
	 */
	public String getDefinition() {
		// E.g. query "Orders", column "CUST_ID" gives "real name: Orders.CUST_ID"; with no parent
		// it gives "real name: null.CUST_ID".
		return "real name: " + getQueryName() + "." + getFldName();
	}

	/**
	 * Returns the map table of the query this field belongs to.
	 * @return UMapTable
	 */
	public UMapTable getMapTable() {
		JetUQuery table = getQuery();
		if (table != null)
			return table.getMapTable();
		return null;
	}
	
	/**
	 * Overrides the toString() of Object
	 * @return String
	 */
	public String toString() {
		// E.g. "...JetURefQueryField@1b6d3586[Total|AMOUNT|3|10|2|false| ]": resource name,
		// column, SQL type, precision, scale, array.
		String strParam = getClass().getName() + "@" + Integer.toHexString(hashCode())
						+ "[" + getResourceName()
						+ "|" + colName.get()
						+ "|" + sqlType.get()
						+ "|" + precision.get()
						+ "|" + scale.get()
						+ "|" + array.get()
						+ "| ]";
		return strParam;
	}

	/**
	 * To determine whether two fields are similar.
	 * By Similar, we mean the logical identity or strong relation
	 * of these two fields.
	 * @param field
	 * @return boolean
	 */
	public boolean isSimilar(JetUResourceEntity field) {
		// Besides the base check, SQL type and column name must match. The cast runs only after
		// the base check passes, and it throws if that field is not a JetUQueryField.
		return super.isSimilar(field)
			&& sqlType.equal(((JetUQueryField)field).sqlType)
			&& colName.equal(((JetUQueryField)field).colName);
	}

	/**
	 * To determine whether two fields are similar except their name properties.
	 * By Similar, we mean the logical identity or strong relation
	 * of these two fields.
	 * @param field
	 * @return boolean
	 */
	public boolean isSimilarExceptName(JetUResourceEntity field) {
		return super.isSimilarExceptName(field)
			&& sqlType.equal(((JetUQueryField)field).sqlType)
			&& colName.equal(((JetUQueryField)field).colName);
	}


		/**
		 * One "General" group, shared by all instances; each entry must match a property name
		 * declared below.
		 */
		private static final HashVector grpDesc = new HashVector(7);
		static
		{  
			String grpName = null;
			Vector grpItems = null;
	    	grpName = "General";  grpItems = new Vector<>(16);
	    		grpItems.add("SQLType");
	    		grpItems.add("Precision");
	    		grpItems.add("Scale");
	    		grpItems.add("Nullable");
	    		grpItems.add( "Name" );
	    		grpItems.add( "DisplayWidth" );
	    		grpItems.add( "Description" );
	    		grpItems.add("ColumnName");
	    		grpItems.add( "Currency" );
	    		grpItems.add( "Array" );	    		
	    	grpDesc.put(grpName, grpItems);
		}

		public HashVector getPropGrpsDesc() { return grpDesc; }

	/**
	 * The string passed to each property is its name, used as the key in the group lists.
	 */
	public JetString colName = new JetString(this, "ColumnName");
	public JetNumber sqlType = new JetNumber(this, "SQLType");
	public JetNumber precision = new JetNumber(this, "Precision");
	public JetNumber scale = new JetNumber(this, "Scale");
	public JetNumber nullable = new JetNumber(this, "Nullable");
	public JetNumber currency = new JetNumber(this, "Currency");
	public JetBoolean array = new JetBoolean(this, "Array");
	public JetBoolean bHide= new JetBoolean(this, "BHide");

	/**
	 * Null for fields built without a PsqlSelColumn.
	 */
	toolkit.db.PsqlSelColumn col;
}
