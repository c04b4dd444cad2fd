/*
 * Models one column of a stored procedure's result as an editable resource field, with each
 * attribute held in a named property object. init() creates those property objects and attaches
 * choice lists and combo editors to the SQL type, nullable and currency properties. The
 * ProcColumnInfo constructor then fills them from column metadata and derives alignment and format
 * defaults from the SQL type. The getters and setters read and write the property objects,
 * getColDesc packs them into a DbColDesc, and the parent JetUProcedure supplies the procedure name
 * and connection. Two static tables, shared by all instances, give each property name an index and
 * sort the names into display groups.
 */
package jet.universe;

import com.mirevo.datatypes.DataTypeUtils;

import java.util.HashMap;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.util.HashVector;

import toolkit.db.ProcColumnInfo;

// Column of the stored procedure of JET Universe tool.
public class JetUProcField extends JetUResourceField implements JetUDBField, JetUQueriableField
{

	/**
	 * Holds the column position copied from ProcColumnInfo.iIndex; isSimilar and
	 * isSimilarExceptName both compare it.
	 */
	public JetNumber columnIndex;

	public JetString colName;

	public JetNumber sqlType;

	public JetNumber precision;

	public JetNumber length;

	public JetNumber scale;

	public JetNumber radix;

	public JetNumber nullable;

	/**
	 * getColDesc treats this number as a flag: any value above zero marks the column as currency.
	 * The constructor does not copy it from ProcColumnInfo; it only sets the editor type.
	 */
	public JetNumber currency;

	public JetBoolean array;

	public JetUProcField()
	{

	}

	public JetUProcField(String strName, String strDescription,
		ProcColumnInfo procCol)
	{

		// The property objects used below are assigned only in init(), so they must exist once
		// super returns; otherwise the first set call throws NullPointerException.
		super(strName, strDescription);
		columnIndex.set(procCol.iIndex);
		colName.set(procCol.strName);

		sqlType.set(procCol.iSQLType);
		sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
		sqlType.setEditorType(JetProperty.COMBO_EDITOR);

		precision.set(procCol.iPrecision);
		scale.set(procCol.iScale);

		nullable.set(procCol.iNullable);
		nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
		nullable.setEditorType(JetProperty.COMBO_EDITOR);

		currency.setEditorType(JetProperty.COMBO_EDITOR);

		array.set(procCol.bArray);

		// The horizontal alignment, vertical alignment and format defaults all come from the
		// column's SQL type in ProcColumnInfo.
		setHAlignmentDefault(procCol.iSQLType);
		setVAlignmentDefault(procCol.iSQLType);
		setFormatDefault(procCol.iSQLType);
	}

	// Initialize this object with the default properties.
	void init()
	{
		super.init();

		// Each property is registered under the name that serves as its key in nameIdx; for
		// example "SQLType" has index 0 and "ColumnName" has index 33.
		colName = new JetString(this, "ColumnName");

		sqlType = new JetNumber(this, "SQLType");
		sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
		sqlType.setEditorType(JetProperty.COMBO_EDITOR);

		precision = new JetNumber(this, "Precision");
		scale = new JetNumber(this, "Scale");

		nullable = new JetNumber(this, "Nullable");
		nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
		nullable.setEditorType(JetProperty.COMBO_EDITOR);

		columnIndex = new JetNumber(this, "ColumnIndex");

		radix = new JetNumber(this, "Radix");
		length = new JetNumber(this, "Length");
		currency = new JetNumber(this, "Currency");
		currency.setPropertyChoice(DataTypeUtils.getIsCurrencyChoiceVector());
		currency.setEditorType(JetProperty.COMBO_EDITOR);

		array = new JetBoolean(this, "Array");
	}

	// Get the Queriable object, which is the parent procedure.
	public JetUQueriable getQueriable()
	{
		return this.getProcedure();
	}

	public JetUProcedure getProcedure()
	{
		// The cast is unchecked. A parent of another type throws ClassCastException, and a null
		// parent yields null.
		return (JetUProcedure)this.getParent();
	}

	// Get the name of the procedure.
	public String getQueriableName()
	{

		JetUProcedure uProcedure = getProcedure();

		// A field not yet attached to a procedure gets null from getProcedure, so it has no
		// procedure name.
		if (uProcedure != null)
			return uProcedure.getResourceName();

		return null;
	}

	// Get the field's name.
	public String getFldName()
	{
		return colName.get();
	}

	// Set the field's name.
	public void setFldName(String strColName)
	{
		colName.set(strColName);
	}

	// Get the field's SQL type.
	public int getSqlType()
	{
		return sqlType.get();
	}

	// Set the field's SQL type.
	public void setSqlType(int iSQLType)
	{
		// Changing the type also recomputes the horizontal and vertical alignment defaults. In
		// this class, the format default is derived only in the constructor.
		sqlType.set(iSQLType);
		setHAlignmentDefault(iSQLType);
		setVAlignmentDefault(iSQLType);
	}

	// Get the field's precision.
	public int getPrecision()
	{
		return precision.get();
	}

	// Set the field's precision.
	public void setPrecision(int iPrecision)
	{
		precision.set(iPrecision);
	}

	// Get the field's length.
	public int getLength()
	{
		return length.get();
	}

	// Set the field's length.
	public void setLength(int iLength)
	{
		length.set(iLength);
	}

	// Get the field's scale.
	public int getScale()
	{
		return scale.get();
	}

	// Set the field's scale.
	public void setScale(int iScale)
	{
		scale.set(iScale);
	}

	// Get the array flag of this field.
	public boolean getArray()
	{
		return array.get();
	}

	// Set the array flag of this field.
	public void setArray(boolean bArray)
	{
		array.set(bArray);
	}

	// Get the field's radix.
	public int getRadix()
	{
		return radix.get();
	}

	// Set the field's radix.
	public void setRadix(int iRadix)
	{
		radix.set(iRadix);
	}

	// Get the field's nullable property.
	public int getNullable()
	{
		return nullable.get();
	}

	// Set the field's nullable property.
	public void setNullable(int iNullable)
	{
		nullable.set(iNullable);
	}

	// Get the index of this column.
	public int getColIndex()
	{
		return columnIndex.get();
	}

	// Set the index of this column.
	public void setColIndex(int iColIndex)
	{
		columnIndex.set(iColIndex);
	}

	// Get the description object holding this field's db column info.
	public DbColDesc getColDesc()
	{
		// A new DbColDesc is built from the current property values on each call, so later edits
		// to this field do not reach a descriptor that was already returned.
		DbColDesc dcd = new DbColDesc(getFldName(), getSqlType(), getPrecision(),
			getScale(), getNullable());
		// Currency 1 sets the flag. Currency 0 or -1 leaves the descriptor's own default.
		if (currency.get() > 0)
			dcd.setCurrency(true);
		dcd.setArray(getArray());

		// The inherited helpers add case-sensitivity information and then the encoding pattern to
		// this same descriptor before it is returned.
		addCaseSensitiveInfo(dcd);

		addEncodingPattern(dcd);

		return dcd;
	}

	// Procedure fields have no table name.
	public String getTableName()
	{
		return null;
	}

	// Procedure fields have no table view.
	public JetUTableView getTable()
	{
		return null;
	}

	public String getDefinition()
	{
		return null;
	}

	// Get the string representation of JetUProcField.
	public String toString()
	{
		// For field F1 in procedure P on column C, this gives "ProcField[F1|P|C ]". With no parent
		// procedure, the middle part reads "null".
		String strParam = "ProcField[" + getResourceName() + "|"
			+ getQueriableName() + "|" + getFldName() + " ]";
		return strParam;
	}

	public String getInstancePrefix()
	{
		return "ProcedureField";
	}

	public boolean isSimilar(JetUResourceEntity field)
	{
		// Because && short-circuits, the cast to JetUProcField happens only after super.isSimilar
		// succeeds; if that succeeds for another entity type, the cast throws ClassCastException.
		// Column index, column name and SQL type must also match.
		return (super.isSimilar(field)
			&& columnIndex.equal(((JetUProcField)field).columnIndex)
			&& colName.equal(((JetUProcField)field).colName) && sqlType
			.equal(((JetUProcField)field).sqlType));
	}

	public boolean isSimilarExceptName(JetUResourceEntity field)
	{
		// Adds the same column index, column name and SQL type checks to the superclass comparison
		// that ignores the name, with the same short-circuit cast.
		return (super.isSimilarExceptName(field)
			&& columnIndex.equal(((JetUProcField)field).columnIndex)
			&& colName.equal(((JetUProcField)field).colName) && sqlType
			.equal(((JetUProcField)field).sqlType));
	}

	/**
	 * Maps each property name to a fixed index from 0 to 43, covering 44 names. The static block
	 * fills it once, and all instances share it.
	 */
	private static final HashMap nameIdx = new HashMap(43);

	/**
	 * Maps each display group name to a Vector of property names; the groups are added in order
	 * from General to Others.
	 */
	private static final HashVector grpDesc;
	static {
		nameIdx.put("SQLType",					new Integer(0));
		nameIdx.put("padding-right",			new Integer(1));
		nameIdx.put("RightLine",				new Integer(2));
		nameIdx.put("HorizontalAlignment",		new Integer(3));
		nameIdx.put("PatternStyle",				new Integer(4));
		nameIdx.put("Format",					new Integer(5));
		nameIdx.put("Precision",				new Integer(6));
		nameIdx.put("Length",					new Integer(7));
		nameIdx.put("Bold",						new Integer(8));
		nameIdx.put("AutoFit",					new Integer(9));
		nameIdx.put("Width",					new Integer(10));
		nameIdx.put("GUIField",					new Integer(11));
		nameIdx.put("Height",					new Integer(12));
		nameIdx.put("Radix",					new Integer(13));
		nameIdx.put("padding-bottom", 			new Integer(14));
		nameIdx.put("Array", 					new Integer(15));
		nameIdx.put("Name", 					new Integer(16));
		nameIdx.put("ShadowColor", 				new Integer(17));
		nameIdx.put("ColumnIndex", 				new Integer(18));
		nameIdx.put("BottomLine", 				new Integer(19));
		nameIdx.put("padding-top", 				new Integer(20));
		nameIdx.put("Description", 				new Integer(21));
		nameIdx.put("BorderWidth", 				new Integer(22));
		nameIdx.put("Background", 				new Integer(23));
		nameIdx.put("Scale", 					new Integer(24));
		nameIdx.put("DisplayWidth", 			new Integer(25));
		nameIdx.put("VerticalAlignment", 		new Integer(26));
		nameIdx.put("PatternColor",				new Integer(27));
		nameIdx.put("TopLine",					new Integer(28));
		nameIdx.put("FontSize",					new Integer(29));
		nameIdx.put("Underline",				new Integer(30));
		nameIdx.put("LeftLine",					new Integer(31));
		nameIdx.put("Nullable",					new Integer(32));
		nameIdx.put("ColumnName",              	new Integer(33));
		nameIdx.put("FontFace",                	new Integer(34));
		nameIdx.put("Alignment",               	new Integer(35));
		nameIdx.put("padding-left",            	new Integer(36));
		nameIdx.put("WordWrap",                	new Integer(37));
		nameIdx.put("Italic",					new Integer(38));
		nameIdx.put("StrikeOut",				new Integer(39));
		nameIdx.put("BorderColor",				new Integer(40));
		nameIdx.put("Currency",					new Integer(41));
		nameIdx.put("Foreground",				new Integer(42));
		nameIdx.put("Shadow",					new Integer(43));
		grpDesc = new HashVector(7);
		Vector grpItems = null;
		String grpName = null;

		// General holds identity and database metadata properties. The later groups cover text
		// format, padding, geometry, color, border, pattern and other settings.
		grpName = "General";
		grpItems = new Vector(13);

		grpItems.add("Name");
		grpItems.add("Description");
		grpItems.add("GUIField");
		grpItems.add("DisplayWidth");

		grpItems.add("ColumnName");
		grpItems.add("ColumnIndex");

		grpItems.add("SQLType");
		grpItems.add("Precision");
		grpItems.add("Scale");
		grpItems.add("Nullable");

		grpItems.add("Currency");
		grpItems.add("Array");

		grpItems.add("Radix");
		grpItems.add("Length");

		grpDesc.put(grpName, grpItems);

		grpName = "TextFormat";
		grpItems = new Vector(11);

		grpItems.add("FontFace");
		grpItems.add("FontSize");
		grpItems.add("Bold");
		grpItems.add("Italic");
		grpItems.add("StrikeOut");
		grpItems.add("Underline");

		grpItems.add("Format");
		grpItems.add("AutoFit");
		grpItems.add("WordWrap");

		grpItems.add("VerticalAlignment");
		grpItems.add("HorizontalAlignment");

		grpDesc.put(grpName, grpItems);

		grpName = "Padding";
		grpItems = new Vector(4);

		grpItems.add("padding-top");
		grpItems.add("padding-bottom");
		grpItems.add("padding-left");
		grpItems.add("padding-right");

		grpDesc.put(grpName, grpItems);

		grpName = "Geometry";
		grpItems = new Vector(2);

		grpItems.add("Width");
		grpItems.add("Height");

		grpDesc.put(grpName, grpItems);

		grpName = "Color";
		grpItems = new Vector(2);

		grpItems.add("Background");
		grpItems.add("Foreground");

		grpDesc.put(grpName, grpItems);

		grpName = "Border";
		grpItems = new Vector(8);

		grpItems.add("BorderWidth");

		grpItems.add("TopLine");
		grpItems.add("BottomLine");
		grpItems.add("LeftLine");
		grpItems.add("RightLine");
		grpItems.add("Shadow");

		grpItems.add("BorderColor");
		grpItems.add("ShadowColor");

		grpDesc.put(grpName, grpItems);

		grpName = "Pattern";
		grpItems = new Vector(2);

		grpItems.add("PatternColor");
		grpItems.add("PatternStyle");

		grpDesc.put(grpName, grpItems);

		grpName = "Others";
		grpItems = new Vector(1);

		grpItems.add("DataMappingFile");

		grpDesc.put(grpName, grpItems);
	}

	public HashMap getIndecialMap()
	{
		// Returns the shared static map itself, so any change a caller makes alters the indexes
		// seen by every JetUProcField.
		return nameIdx;
	}

	public HashVector getPropGrpsDesc()
	{
		// Returns the shared static group table itself rather than a copy, so edits by a caller
		// affect every instance.
		return grpDesc;
	}

	public JetUConnection getConnection()
	{
		// Unlike getQueriableName, this does not check for a missing parent. A null parent throws
		// NullPointerException, and a non-procedure parent throws ClassCastException.
		return ((JetUProcedure)this.getParent()).getConnection();
	}
}
