/*
 * Models one stored procedure parameter as a resource entity, with each attribute kept in a named
 * property object that a field initializer creates. The ProcParaInfo constructor copies the
 * parameter's metadata, value, null flag and special-field flag into those properties. The
 * accessors, including those marked for ParaInterface, read and write them. The type property
 * holds a JDBC procedure column kind, which isINParameter and isOUTParameter classify, and a
 * static map shared by all instances gives each property name an index.
 */
package jet.universe;

import com.mirevo.datatypes.DataTypeUtils;

import java.sql.DatabaseMetaData;
import java.util.HashMap;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;

import toolkit.db.ParaInterface;
import toolkit.db.ProcParaInfo;

public class JetUProcParameter extends JetUResourceEntity implements
		ParaInterface {

	public JetNumber index = new JetNumber(this,"Index");

	public JetString parameterName = new JetString(this,"ParameterName");

	/**
	 * Stores the DatabaseMetaData procedure column kind that isINParameter and isOUTParameter
	 * test.
	 */
	public JetEnumeration type = new JetEnumeration(this,"Type", 81);

	public JetNumber sqlType = new JetNumber(this, "SQLType");

	public JetString sqlTypeName = new JetString(this, "SQLTypeName");

	public JetNumber precision = new JetNumber(this, "Precision");

	public JetNumber length = new JetNumber(this, "Length");

	public JetNumber scale = new JetNumber(this, "Scale");

	public JetNumber radix = new JetNumber(this, "Radix");

	public JetNumber nullable = new JetNumber(this, "Nullable");

	public JetString value = new JetString(this, "Value");

	/**
	 * Set from ProcParaInfo.getbNull and read or written through getbNull and setbNull.
	 */
	public JetBoolean bIsNull = new JetBoolean(this, "BIsNull");

	public JetBoolean bSpecialField = new JetBoolean(this, "BSpecialField");

	public JetUProcParameter() {

	}

	public JetUProcParameter(String strName, String strDescription,
		ProcParaInfo procParam) {

		// Field initializers run after super(...) returns, so every property object already exists
		// when the body starts.
		super(strName, strDescription);

		index.set(procParam.iIndex);

		parameterName.set(procParam.strName);

		// The enumeration property stores an object, so the kind is wrapped in an Integer; getType
		// reads it back with intValue.
		type.set(new Integer(procParam.iType));

		sqlType.set(procParam.iSQLType);
		sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
		sqlType.setEditorType(JetProperty.COMBO_EDITOR);

		sqlTypeName.set(procParam.strSQLTypeName);

		precision.set(procParam.iPrecision);
		length.set(procParam.iLength);
		scale.set(procParam.iScale);
		radix.set(procParam.iRadix);

		nullable.set(procParam.iNullable);
		nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
		nullable.setEditorType(JetProperty.COMBO_EDITOR);

		value.set(procParam.value);
		bIsNull.set(procParam.getbNull());

		bSpecialField.set(procParam.getIsSpecialField());

	}

	public JetUProcedure getProcedure() {
		// The cast is unchecked. A non-procedure parent throws ClassCastException, and a null
		// parent gives null.
		return (JetUProcedure) this.getParent();
	}

	public String getProcedureName() {
		JetUProcedure uProcedure = getProcedure();

		// Without a parent procedure there is no procedure name, so null is returned.
		if (uProcedure != null)
			return uProcedure.getResourceName();

		return null;
	}

	public int getIndex() {
		return index.get();
	}

	public void setIndex(int iIndex) {
		index.set(iIndex);
	}

	public String getParameterName() {
		return parameterName.get();
	}

	/**
	 * Sets only the parameter name; no other property changes.
	 */
	public void set(String parameterName) {
		this.parameterName.set(parameterName);
	}

	// Type 1 or 2 is an input parameter.
	public boolean isINParameter() {
		// An IN/OUT parameter passes both this test and isOUTParameter. Result, return and unknown
		// kinds pass neither.
		return (type.intValue() == DatabaseMetaData.procedureColumnIn||
					type.intValue() == DatabaseMetaData.procedureColumnInOut);
	}

	// Type 4 or 2 is an output parameter.
	public boolean isOUTParameter() {
		// For example, kind 5 (procedureColumnReturn) is not treated as an output parameter here.
		return (type.intValue() == DatabaseMetaData.procedureColumnOut||
					type.intValue() == DatabaseMetaData.procedureColumnInOut);
	}

	public int getType() {
		return type.intValue();
	}

	public void setType(int iType) {
		type.set(new Integer(iType));
	}

	public int getSQLType() {
		return sqlType.get();
	}

	public void setSQLType(int iSQLType) {
		sqlType.set(iSQLType);
	}

	public String getSQLTypeName() {
		return sqlTypeName.get();
	}

	public void setSQLTypeName(String sqlTypeName) {
		this.sqlTypeName.set(sqlTypeName);
	}

	public int getPrecision() {
		return precision.get();
	}

	public void setPrecision(int iPrecision) {
		precision.set(iPrecision);
	}

	// Gets length of field
	public int getLength() {
		return length.get();
	}

	// Sets length of field
	public void setLength(int iLength) {
		length.set(iLength);
	}

	public int getScale() {
		return scale.get();
	}

	public void setScale(int iScale) {
		scale.set(iScale);
	}

	public int getRadix() {
		return radix.get();
	}

	public void setRadix(int iRadix) {
		radix.set(iRadix);
	}

	public int getNullable() {
		return nullable.get();
	}

	public void setNullable(int iNullable) {
		nullable.set(iNullable);
	}

	public String getValue() {
		return value.get();
	}

	public void setValue(String strValue) {
		value.set(strValue);
	}

	// Parameters have no column description.
	public DbColDesc getColDesc() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

	/**
	 * Reports the parameter name, not the resource name given to the constructor.
	 */
	public String getName() {
		return getParameterName();
	}

	public String getInstancePrefix() {
		return "ProcdureParameter";
	}

	public boolean isSimilar(JetUResourceEntity field) {
		// The cast to JetUProcParameter runs only after super.isSimilar succeeds. Index, parameter
		// name, kind and SQL type must then all be equal.
		return (super.isSimilar(field)
				&& index.equal(((JetUProcParameter)field).index)
				&& parameterName.equal(((JetUProcParameter)field).parameterName)
				&& type.equal(((JetUProcParameter)field).type)
				&& sqlType.equal(((JetUProcParameter)field).sqlType));
	}

	public boolean isSimilarExceptName(JetUResourceEntity field) {
		// Adds the same four checks to the superclass comparison that ignores the name.
		return (super.isSimilarExceptName(field)
				&& index.equal(((JetUProcParameter)field).index)
				&& parameterName.equal(((JetUProcParameter)field).parameterName)
				&& type.equal(((JetUProcParameter)field).type)
				&& sqlType.equal(((JetUProcParameter)field).sqlType));
	}

	public String toString() {
		// Returns null instead of text, so concatenation shows "null" and callers must not call
		// methods on the result.
		return null;
	}

	/**
	 * Maps the 17 property names to indexes 0 to 16. The keys are the names given to the property
	 * objects above.
	 */
	private static final HashMap nameIdx = new HashMap(17);
	static {
	    nameIdx.put("DisplayWidth", new Integer(0));
	    nameIdx.put("Name", new Integer(1));
	    nameIdx.put("ParameterName", new Integer(2));
	    nameIdx.put("Precision", new Integer(3));
	    nameIdx.put("SQLType", new Integer(4));
	    nameIdx.put("Description", new Integer(5));
	    nameIdx.put("Length", new Integer(6));
	    nameIdx.put("SQLTypeName", new Integer(7));
	    nameIdx.put("Radix", new Integer(8));
	    nameIdx.put("GUIField", new Integer(9));
	    nameIdx.put("Type", new Integer(10));
	    nameIdx.put("Value", new Integer(11));
	    nameIdx.put("Scale", new Integer(12));
	    nameIdx.put("Nullable", new Integer(13));
	    nameIdx.put("Index", new Integer(14));
	    nameIdx.put("BIsNull", new Integer(15));
	    nameIdx.put("BSpecialField", new Integer(16));
	}

	public HashMap getIndecialMap() {
		// Returns the shared static map itself, so any change a caller makes reaches every
		// JetUProcParameter.
		return nameIdx;
	}

	// ParaInterface
	public void setbNull(boolean bNull) {
		this.bIsNull.set(bNull);
	}

	public boolean getbNull() {
		return bIsNull.get();
	}

	// ParaInterface
	public boolean getIsSpecialField() {
		return bSpecialField.get();
	}

	public void setIsSpecialField (boolean bSpecialField) {
		this.bSpecialField.set(bSpecialField);
	}
}
