/*
 * Models one column of a hierarchical data source as a set of named, editable property objects.
 * init() creates those properties, and the constructors and setPropValue fill them. Whenever the
 * SQL type is set through them, the alignment and format defaults are re-derived from it.
 * getColDesc turns the current values into a column descriptor, and getHDS climbs the parent chain
 * to find the owning hierarchical data source, which serves as the queriable. Two static tables, a
 * property-name index and a property-group layout, are shared by every instance.
 */
package jet.universe;

import com.mirevo.datatypes.DataTypeUtils;

import java.util.HashMap;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.util.HashVector;

public class JetUHDSField extends JetUResourceField implements JetUDBField, JetUQueriableField
{

	public JetString		colName;
    public JetNumber		sqlType;
    public JetString		format;
    public JetNumber		precision;
    public JetNumber		scale;
    public JetNumber		nullable;
    public JetBoolean		currency;
	public JetBoolean		array;
	public JetString		fullName;
	public JetBoolean		attribute;
	
	/**
	 * Plain selection flag, not a property object, so setPropValue does not copy it and isSimilar
	 * does not compare it; it starts as true.
	 */
	private boolean			bSelt = true;	
	public static final String ATTEXTENSION = "_Att";
	public JetUHDSField() {
	}
	
	public JetUHDSField(String strName, String strDescription, String coluName, String sfullName, String _sFormat,
	                    int iSQLType, int iPrecision, int iScale, int iNullable, boolean bCurrency, boolean isArray) {
	    this(strName, strDescription, coluName, sfullName, _sFormat, iSQLType, iPrecision, iScale, iNullable, bCurrency,
	            false, isArray);
	}
	
	/**
	 * The property fields are used right after super() returns, so they must already be non-null
	 * at that point; init() is what creates them. The alignment and format defaults are derived
	 * last because they depend on the SQL type set above.
	 */
	public JetUHDSField(String strName, String strDescription, String coluName, String sfullName, String _sFormat,
	                    int iSQLType, int iPrecision, int iScale, int iNullable, boolean bCurrency, boolean att,
	                    boolean isArray) {
	    super(strName, strDescription);
	    colName.set(coluName);
	    sqlType.set(iSQLType);
	    sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
	    sqlType.setEditorType(JetProperty.COMBO_EDITOR);
	    precision.set(iPrecision);
	    scale.set(iScale);
	    nullable.set(iNullable);
	    nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
	    nullable.setEditorType(JetProperty.COMBO_EDITOR);
		currency.set(bCurrency);
		format.set(_sFormat);
		attribute.set(att);
		fullName.set(sfullName);
		array.set(isArray);
		setHAlignmentDefault(iSQLType);
        setVAlignmentDefault(iSQLType);
        setFormatDefault(iSQLType);
        
	}

	/**
	 * Each property is bound to this owner under a name, and those names are the keys in nameIdx
	 * and grpDesc, so renaming one here means changing both tables too. FullName gets edit flag 0
	 * after creation.
	 */
	void init() {
		super.init();
		fullName = new JetString(this, "FullName");
		colName = new JetString(this, "ColumnName");
		format = new JetString(this, "HDSFormat");
		sqlType = new JetNumber(this, "SQLType");
		sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
		sqlType.setEditorType(JetProperty.COMBO_EDITOR);
		precision = new JetNumber(this, "Precision");
		scale = new JetNumber(this, "Scale");
		nullable = new JetNumber(this, "Nullable");
		nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
		nullable.setEditorType(JetProperty.COMBO_EDITOR);
		currency = new JetBoolean(this, "Currency", false);
		attribute = new JetBoolean(this, "Attribute", false);
		array = new JetBoolean(this, "Array", false);
		this.fullName.setEditFlag(0);
	}
	
	/**
	 * Copies column metadata and the description from another field, but not its resource name or
	 * selection flag. The three defaults are recomputed from the copied SQL type, so any alignment
	 * or format set earlier on this field is replaced.
	 */
	public void setPropValue(JetUHDSField fld) {

		this.colName.set(fld.getFldName());
		this.sqlType.set(fld.getSqlType());
		this.precision.set(fld.getPrecision());
		this.scale.set(fld.getScale());
		this.nullable.set(fld.getNullable());
		this.currency.set(fld.isCurrency());
		this.format.set(fld.getFormat());
		this.attribute.set(fld.isAttribute());
		this.fullName.set(fld.getFullName());
		this.array.set(fld.isArray());
		this.setDesc(fld.getDesc());
		setHAlignmentDefault(fld.getSqlType());
		setVAlignmentDefault(fld.getSqlType());
		setFormatDefault(fld.getSqlType());
	}

	public  JetUQueriable getQueriable() {
		return getHDS();
	}

	/**
	 * Returns the nearest ancestor that is a JetUHierDataSource, or null when there is none,
	 * because the loop only ends when p becomes null. Every ancestor on the way is cast to
	 * JetUHDSTable. Example: for field → table A → table B → data source, A fails the first test
	 * and the loop steps to B and then to the data source.
	 */
	public JetUHDSTable getHDS() {
		JetUHDSTable p = (JetUHDSTable) getParent();
		if (p != null) {
			if (p instanceof JetUHierDataSource)
				return p;
			while (p != null) {
				p = (JetUHDSTable) p.getParent();
				if (p instanceof JetUHierDataSource)
					return p;
			}
		}
		return p;
	}

	/**
	 * Null when the field has no hierarchical data source above it; otherwise that source's
	 * resource name.
	 */
	public String getQueriableName() {
		JetUHierDataSource jetHDS = (JetUHierDataSource) getQueriable();
		if (jetHDS != null)
			return jetHDS.getResourceName();
		else
			return null;
	}

	/**
	 * Uses only the immediate parent table, unlike getQueriableName, which uses the top data
	 * source.
	 */
	public String getParentName() {
        JetUHDSTable uJetHDS = (JetUHDSTable)getParent();
		if (uJetHDS != null)
			return uJetHDS.getResourceName();
		else
			return null;
	}

	public void setFullName(String _fName) {
        this.fullName.set(_fName);
	}
	
	public String getFullName() {
		return this.fullName.get();
	}

	public void setFldName(String strColName) {
		this.colName.set(strColName);
	}

	public String getFldName() {
		return this.colName.get();
	}

	public int getSqlType() {
		return this.sqlType.get();
	}

	/**
	 * Re-derives both alignments from the new type. Unlike the constructor and setPropValue, it
	 * does not call setFormatDefault, so the current format is kept.
	 */
	public void setSqlType(int iSQLType) {
		this.sqlType.set(iSQLType);
		setHAlignmentDefault(iSQLType);
        setVAlignmentDefault(iSQLType);
	}

	public int getPrecision() {
		return this.precision.get();
	}

	public void setPrecision(int iPrecision) {
		this.precision.set(iPrecision);
	}

	public int getScale() {
		return this.scale.get();
	}

	public void setScale(int iScale) {
		this.scale.set(iScale);
	}

	public int getNullable() {
		return this.nullable.get();
	}

	public void setNullable(int iNullable) {
		this.nullable.set(iNullable);
	}
	
	public void setFormat(String _sFormat){
		this.format.set(_sFormat);
	}
	
	public String getFormat(){
		return this.format.get();
	}

	public void setCurrency(boolean bCurrency) {
		this.currency.set(bCurrency);
	}

	public boolean isCurrency() {
		return this.currency.get();
	}

	public void setAttribute(boolean att){
		this.attribute.set(att);
	}
	
	public boolean isAttribute(){
		return this.attribute.get();
	}

	public void setSelect(boolean s) {
		this.bSelt = s;
	}

	public boolean isSelect() {
		return this.bSelt;
	}

	public void setArray(boolean s) {
		this.array.set(s);
	}

	public boolean isArray() {
		return this.array.get();
	}

	/**
	 * Builds a new descriptor on each call from the current property values. The array flag,
	 * case-sensitivity and encoding pattern are added after construction.
	 */
	public DbColDesc getColDesc() {
		DbColDesc dcd = new DbColDesc(getFldName(), getSqlType(), getPrecision(),
				getScale(), getNullable(), isCurrency());
		dcd.setArray(isArray());
		addCaseSensitiveInfo(dcd);
		addEncodingPattern(dcd);
		return dcd;
	}

	/**
	 * These accessors report no table, table view or definition for this kind of field, so callers
	 * must handle null.
	 */
	public String getTableName() {
		return null;
	}

	public JetUTableView getTable() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

	/**
	 * Example: resource "Amount" under parent "Orders" with column "AMT" gives "HDS
	 * Column[Amount|Orders|AMT ]"; a detached field shows null for the parent.
	 */
	public String toString() {
		return "HDS Column[" + getResourceName() + "|"	+ getParentName()+"|" + getFldName() + " ]";
	}

	/**
	 * Requires an attached parent; a null parent causes a NullPointerException here.
	 */
	public void remove() {

		JetUHDSTable p = (JetUHDSTable) this.getParent();
		p.remove(this);
	}

	/**
	 * Starts from the no-argument constructor and then copies the property values from this field
	 * onto it.
	 */
	public JetUHDSField cloneEntity() {
		JetUHDSField fld = new JetUHDSField();
		JetObject.copyProperties(fld, this);
		return fld;
	}

    public String getInstancePrefix(){
        return "HDSField";
    }
    
	/**
	 * Adds column name, array flag, SQL type and full name to the inherited comparison. Precision,
	 * scale, nullable, currency, HDS format and attribute are not compared. The argument must be a
	 * JetUHDSField or the cast fails.
	 */
	public boolean isSimilar(JetUResourceEntity field){
		boolean bRet = super.isSimilar(field)
			&& this.colName.equal(((JetUHDSField)field).colName)
			&& this.array.equal(((JetUHDSField)field).array)
			&& this.sqlType.equal(((JetUHDSField)field).sqlType) && this.fullName.equal(((JetUHDSField)field).fullName);
		return bRet;
	}
	
	/**
	 * Same field checks as isSimilar, but the inherited part leaves out the name.
	 */
	public boolean isSimilarExceptName(JetUResourceEntity field){
		boolean bRet =
			super.isSimilarExceptName(field)
				&& this.colName.equal(((JetUHDSField)field).colName)
				&& this.array.equal(((JetUHDSField)field).array)
				&& this.sqlType.equal(((JetUHDSField)field).sqlType)
				&&this.fullName.equal(((JetUHDSField)field).fullName);
		return bRet;
	}
	
    /**
     * Maps each property name to an index from 0 to 43, 44 entries in all. The one static map is
     * returned directly to every instance, so a caller that changes it affects all fields.
     */
    private static final HashMap nameIdx = new HashMap(44);
    /**
     * Property groups for display, filled once in the second static block.
     */
    private static final HashVector grpDesc ; 
    public HashMap getIndecialMap(){
        return nameIdx;
    }
    
    public HashVector getPropGrpsDesc(){
        return grpDesc;
    }
    
    static {
        // Of the 44 indexed names, Attribute and Alignment are the only ones that appear in no
        // group of grpDesc.
        nameIdx.put("SQLType", new Integer(0));
        nameIdx.put("padding-right", new Integer(1));
        nameIdx.put("RightLine", new Integer(2));
        nameIdx.put("HorizontalAlignment", new Integer(3));
        nameIdx.put("PatternStyle", new Integer(4));
        nameIdx.put("Format", new Integer(5));
        nameIdx.put("Precision", new Integer(6));
        nameIdx.put("Bold", new Integer(7));
        nameIdx.put("Attribute", new Integer(8));
        nameIdx.put("HDSFormat", new Integer(9));
        nameIdx.put("AutoFit", new Integer(10));
        nameIdx.put("Width", new Integer(11));
        nameIdx.put("GUIField", new Integer(12));
        nameIdx.put("Height", new Integer(13));
        nameIdx.put("padding-bottom", new Integer(14));
        nameIdx.put("Array", new Integer(15));
        nameIdx.put("Name", new Integer(16));
        nameIdx.put("FullName", new Integer(17));
        nameIdx.put("ShadowColor", new Integer(18));
        nameIdx.put("BottomLine", new Integer(19));
        nameIdx.put("padding-top", new Integer(20));
        nameIdx.put("Description", new Integer(21));
        nameIdx.put("BorderWidth", new Integer(22));
        nameIdx.put("Background", new Integer(23));
        nameIdx.put("Scale", new Integer(24));
        nameIdx.put("DisplayWidth", new Integer(25));
        nameIdx.put("VerticalAlignment", new Integer(26));
        nameIdx.put("PatternColor", new Integer(27));
        nameIdx.put("TopLine", new Integer(28));
        nameIdx.put("FontSize", new Integer(29));
        nameIdx.put("Underline", new Integer(30));
        nameIdx.put("LeftLine", new Integer(31));
        nameIdx.put("Nullable", new Integer(32));
        nameIdx.put("ColumnName", new Integer(33));
        nameIdx.put("FontFace", new Integer(34));
        nameIdx.put("Alignment", new Integer(35));
        nameIdx.put("padding-left", new Integer(36));
        nameIdx.put("WordWrap", new Integer(37));
        nameIdx.put("Italic", new Integer(38));
        nameIdx.put("StrikeOut", new Integer(39));
        nameIdx.put("BorderColor", new Integer(40));
        nameIdx.put("Currency", new Integer(41));
        nameIdx.put("Foreground", new Integer(42));
        nameIdx.put("Shadow", new Integer(43));
    }
    static {
        // Seven groups holding 42 names in total: General 13, TextFormat 11, Padding 4, Geometry
        // 2, Color 2, Border 8 and Pattern 2. Each Vector's initial capacity matches its item
        // count.
        grpDesc = new HashVector(7);
        String grpName = null;
        Vector grpItems = null;
        //General        
        grpName = "General";
        grpItems = new Vector(13);
        grpItems.add("Name");
        grpItems.add("Description");
        grpItems.add("GUIField");
        grpItems.add("DisplayWidth");
        grpItems.add("FullName");
        grpItems.add("ColumnName");
        grpItems.add("HDSFormat");
        grpItems.add("SQLType");
        grpItems.add("Precision");
        grpItems.add("Scale");
        grpItems.add("Nullable");
        grpItems.add("Currency");
        grpItems.add("Array");
        grpDesc.put(grpName, grpItems);
        
        //TextFormat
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
       
        //Padding
        grpName = "Padding";
        grpItems = new Vector(4);
        grpItems.add("padding-top");
        grpItems.add("padding-bottom");
        grpItems.add("padding-left");
        grpItems.add("padding-right");
        grpDesc.put(grpName, grpItems);
        
        //Geometry
        grpName = "Geometry";
        grpItems = new Vector(2);
        grpItems.add("Width");
        grpItems.add("Height");
        grpDesc.put(grpName, grpItems);
        
        //Color
        grpName = "Color";
        grpItems = new Vector(2);
        grpItems.add("Background");
        grpItems.add("Foreground");
        grpDesc.put(grpName, grpItems);
        
        //Border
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
        
        //Pattern
        grpName = "Pattern";
        grpItems = new Vector(2);
        grpItems.add("PatternColor");
        grpItems.add("PatternStyle");
        grpDesc.put(grpName, grpItems);
    }
    
	/**
	 * Returns no connection for this kind of field; callers must handle null.
	 */
	public JetUConnection getConnection() {
		return null;
	}
}
