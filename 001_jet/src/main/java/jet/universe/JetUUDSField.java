package jet.universe;

import com.mirevo.datatypes.DataTypeUtils;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.util.HashVector;

import toolkit.db.ColumnInfo;
import toolkit.db.ColumnInfoTree;

//=================================================================
/**
 * The UniverseField class encapsulates a column in a Universe table/query.
 * The field can contain: name, description, Sql type, Sql precision, size,
 * decimals, radix, and nullability information.
 * <p>
 * Refering to column and constructor descriptions for more details of how to
 * construct a field.
 */
public class JetUUDSField extends JetUResourceField implements JetUDBField, JetUQueriableField {

    /**
     * These are created in init(), and the constructors call set() on them directly, so init()
     * must already have run by then. They have no initializers because an initializer would run
     * after the superclass constructor and replace what init() created.
     */
    public JetNumber columnIndex;
    public JetNumber columnMappingIndex;
    public JetString colName;
    public JetString pathString;
    public JetNumber sqlType;
    public JetNumber precision;
    public JetNumber length;
    public JetNumber scale;
    public JetNumber radix;
    public JetNumber nullable;
    public JetNumber currency;
    public JetBoolean array;
    public JetNumber autoGroupIndex;

    /**
     * UniverseField Constructor.
     */
    public JetUUDSField() {
        // A default field starts at the tree root with no auto group.
        pathString.set(ColumnInfoTree.strRoot);
        // -1 means no auto group.
        autoGroupIndex.set(-1);
    }

    /**
     * UniverseField Constructor.
     * @param    strName      	field name
     * @param    strDescription desription
     * @param    strPathString	path string
     * @param    col      		ColumnDesc
     */
    public JetUUDSField(String strName, String strDescription, String strPathString, ColumnInfo col) {
        super(strName, strDescription);
        // col must not be null; all column metadata is copied from it.
        columnIndex.set(col.iIndex);
        pathString.set(strPathString);
        colName.set(col.strName);
        sqlType.set(col.iSQLType);
        sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
        sqlType.setEditorType(JetProperty.COMBO_EDITOR);
        precision.set(col.iPrecision);
        length.set(col.iLength);
        scale.set(col.iScale);
        radix.set(col.iRadix);
        nullable.set(col.iNullable);
        nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
        nullable.setEditorType(JetProperty.COMBO_EDITOR);
        autoGroupIndex.set(-1);
        currency.setEditorType(JetProperty.COMBO_EDITOR);
        array.set(col.bArray);

        // Alignment and format defaults are derived from the SQL type, so they follow the column
        // type.
        setHAlignmentDefault(col.iSQLType);
        setVAlignmentDefault(col.iSQLType);
        setFormatDefault(col.iSQLType);
    }

    //-------------------------------------
    void init() {
        super.init();
        // Each property name given here is also a key in nameIdx and in grpDesc, so a rename must
        // be made in all three places.
        columnMappingIndex = new JetNumber(this, "ColumnMappingIndex");

        pathString = new JetString(this, "PathString");
        length = new JetNumber(this, "Length");
        radix = new JetNumber(this, "Radix");
        autoGroupIndex = new JetNumber(this, "AutoGroupIndex");

        colName = new JetString(this, "ColumnName");
        sqlType = new JetNumber(this, "SQLType");
        sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
        sqlType.setEditorType(JetProperty.COMBO_EDITOR);
        precision = new JetNumber(this, "Precision");
        scale = new JetNumber(this, "Scale");
        nullable = new JetNumber(this, "Nullable");
        nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
        nullable.setEditorType(JetProperty.COMBO_EDITOR);
        currency = new JetNumber(this, "Currency");
        currency.setPropertyChoice(DataTypeUtils.getIsCurrencyChoiceVector());
        currency.setEditorType(JetProperty.COMBO_EDITOR);
        array = new JetBoolean(this, "Array");
        columnIndex = new JetNumber(this, "ColumnIndex");
    }

    /**
     * create a UniverseField object which has the same content with this object.
     * @return UniverseField
     */
    public JetUUDSField cloneEntity() {
        // The copy starts with the default-constructor values (root path, group -1), and the
        // copied properties then overwrite them.
        JetUUDSField destField = new JetUUDSField();
        JetObject.copyProperties(destField, this);
        return destField;
    }

    /* This method returns the parent queriable of this field */
    public JetUQueriable getQueriable() {
        return getUDS();
    }

    public JetUUserDataSource getUDS() {
        // The parent is cast to JetUUserDataSource: a parent of another type throws
        // ClassCastException, and no parent gives null.
        return (JetUUserDataSource) getParent();
    }

    public String getQueriableName() {
        JetUUserDataSource jetUDS = getUDS();
        if (jetUDS != null) {
            return jetUDS.getResourceName();
        }
        return null;
    }

    /**
     * get class name
     *
     * @return String
     */
    public String getClassName() {
        // The class name is the data source name, or null when the field has no parent.
        JetUUserDataSource UJetUDS = getUDS();
        if (UJetUDS != null) {
            return UJetUDS.getResourceName();
        }
        return null;
    }

    /**
     * Get column name
     *
     * @return column name
     */
    public String getFldName() {
        return colName.get();
    }

    /**
     * Set column name 
     *
     * @param strColName  column name 
     */
    public void setFldName(String strColName) {
        colName.set(strColName);
    }

    /**
     * Get path string
     * @return String
     */
    public String getPathString() {
        return pathString.get();
    }

    /**
     * Set path string
     * @param strPathString String 
     */
    public void setPathString(String strPathString) {
        pathString.set(strPathString);
    }

    /**
     * Get sql type
     *
     * @return sql type
     */
    public int getSqlType() {
        return sqlType.get();
    }

    /**
     * Set sql type
     *
     * @param iSQLType sql type
     */
    public void setSqlType(int iSQLType) {
        // Changing the type resets both alignment defaults but, unlike the constructor, not the
        // format default.
        sqlType.set(iSQLType);
        setHAlignmentDefault(iSQLType);
        setVAlignmentDefault(iSQLType);
    }

    /**
     * Get precision
     *
     * @return precision
     */
    public int getPrecision() {
        return precision.get();
    }

    /**
     * Set precision
     *
     * @param iPrecision precision
     */
    public void setPrecision(int iPrecision) {
        precision.set(iPrecision);
    }

    /**
     * Get length
     *
     * @return length
     */
    public int getLength() {
        return length.get();
    }

    /**
     * Set length
     *
     * @param iLength length
     */
    public void setLength(int iLength) {
        length.set(iLength);
    }

    /**
     * Get scale
     *
     * @return scale
     */
    public int getScale() {
        return scale.get();
    }

    /**
     * Set scale
     *
     * @param iScale  scale
     */
    public void setScale(int iScale) {
        scale.set(iScale);
    }

    /**
     * Get radix
     *
     * @return radix
     */
    public int getRadix() {
        return radix.get();
    }

    /**
     * Set radix
     *
     * @param iRadix  radix
     */
    public void setRadix(int iRadix) {
        radix.set(iRadix);
    }

    /**
     * Get nullability
     *
     * @return nullability
     */
    public int getNullable() {
        return nullable.get();
    }

    /**
     * Set nullability
     *
     * @param iNullable  nullability
     */
    public void setNullable(int iNullable) {
        nullable.set(iNullable);
    }

    /**
     * get the array "boolean"
     *
     * @return boolean: true or false
     */
    public boolean getArray() {
        return array.get();
    }

    /**
     * set the array "boolean"
     *
     */
    public void setArray(boolean bArray) {
        array.set(bArray);
    }

    /**
     * get auto group index number
     *
     * @return auto group index number, -1 means nothing
     */
    public int getAutoGroupIndex() {
        return autoGroupIndex.get();
    }

    /**
     * Set auto group index number
     *
     * @param autoGroupIndex  auto group index number
     */
    public void setAutoGroupIndex(int autoGroupIndex) {
        this.autoGroupIndex.set(autoGroupIndex);
    }

    /**
     * Get column index
     *
     * @return column index
     */
    public int getColIndex() {
        return columnIndex.get();
    }

    /**
     * Set column index
     *
     * @param iColIndex  column index
     */
    public void setColIndex(int iColIndex) {
        this.columnIndex.set(iColIndex);
    }
//------------------------------------------------------------

    /**
     * Get column mapping index
     *
     * @return column mapping index
     */
    public int getColMappingIndex() {
        return columnMappingIndex.get();
    }

    /**
     * Set column mapping index
     *
     * @param iColIndex  column mapping index
     */
    public void setColMappingIndex(int iColIndex) {
        this.columnMappingIndex.set(iColIndex);
    }

    public DbColDesc getColDesc() {
        // A new descriptor is built from the current property values on every call.
        DbColDesc dcd = new DbColDesc(getFldName(), getSqlType(), getPrecision(), getScale(), getNullable());
        // Any currency value above 0 marks the column as currency; 0 or a negative value leaves it
        // off.
        if (currency.get() > 0) {
            dcd.setCurrency(true);
        }
        dcd.setArray(getArray());
        addCaseSensitiveInfo(dcd);
        addEncodingPattern(dcd);
        return dcd;
    }

    /*
     * Parent table name if the field is under table view in query subject model
     */
    public String getTableName() {
        // A UDS field has no parent table, so this is always null.
        return null;
    }

    /*
     * Parent query or table view name if the field is under query subject view or table view in query subject model
     */
    public JetUTableView getTable() {
        // Always null for a UDS field.
        return null;
    }

    public String getDefinition() {
        // Always null for a UDS field.
        return null;
    }

    /**
     * Returns a short description of this field.
     * @return string with the resource name, class name and column name.
     */
    public String toString() {
        String strParam;
        strParam = "UDS Column[" + getResourceName() + "|" + getClassName()
                + "|" + getFldName() + " ]";
        return strParam;
    }

    //----------------------------------------------------------------------------
    public String getInstancePrefix() {
        return "UDSField";
    }

    /**
     * Returns whether or not this field is similar to the given field.
     *
     * @param field the field to compare to this field.
     * @return true if the fields are similar, false otherwise.
     */
    public boolean isSimilar(JetUResourceEntity field) {
        // && short-circuits, so field is cast to JetUUDSField only when the superclass check
        // passes. A field of another type throws ClassCastException if it gets that far.
        return super.isSimilar(field)
                && columnIndex.equal(((JetUUDSField) field).columnIndex)
                && colName.equal(((JetUUDSField) field).colName)
                && sqlType.equal(((JetUUDSField) field).sqlType);
    }

    /**
     * Returns whether or not this field is similar to the given field except the name.
     *
     * @param field the field to compare to this field.
     * @return true if the fields are similar except the name, false otherwise.
     */
    public boolean isSimilarExceptName(JetUResourceEntity field) {
        // Same as isSimilar but without the name: the cast happens only after the superclass check
        // passes.
        return super.isSimilarExceptName(field)
                && columnIndex.equal(((JetUUDSField) field).columnIndex)
                && colName.equal(((JetUUDSField) field).colName)
                && sqlType.equal(((JetUUDSField) field).sqlType);
    }
    //----------------------------------------------------------------
    // Property setting
    //----------------------------------------------------------------
    private final static java.util.HashMap nameIdx = new java.util.HashMap(46);
    private final static HashVector grpDesc;

    static {
        // Keys are the property names from init() and the inherited properties. getIndecialMap
        // returns this table.
        nameIdx.put("SQLType", new Integer(0));
        nameIdx.put("padding-right", new Integer(1));
        nameIdx.put("RightLine", new Integer(2));
        nameIdx.put("HorizontalAlignment", new Integer(3));
        nameIdx.put("PatternStyle", new Integer(4));
        nameIdx.put("Format", new Integer(5));
        nameIdx.put("Precision", new Integer(6));
        nameIdx.put("Length", new Integer(7));
        nameIdx.put("Bold", new Integer(8));
        nameIdx.put("AutoFit", new Integer(9));
        nameIdx.put("Width", new Integer(10));
        nameIdx.put("GUIField", new Integer(11));
        nameIdx.put("Height", new Integer(12));
        nameIdx.put("Radix", new Integer(13));
        nameIdx.put("padding-bottom", new Integer(14));
        nameIdx.put("Array", new Integer(15));
        nameIdx.put("Name", new Integer(16));
        nameIdx.put("ShadowColor", new Integer(17));
        nameIdx.put("ColumnIndex", new Integer(18));
        nameIdx.put("ColumnMappingIndex", new Integer(19));
        nameIdx.put("BottomLine", new Integer(20));
        nameIdx.put("padding-top", new Integer(21));
        nameIdx.put("Description", new Integer(22));
        nameIdx.put("BorderWidth", new Integer(23));
        nameIdx.put("Background", new Integer(24));
        nameIdx.put("AutoGroupIndex", new Integer(25));
        nameIdx.put("Scale", new Integer(26));
        nameIdx.put("PathString", new Integer(27));
        nameIdx.put("DisplayWidth", new Integer(28));
        nameIdx.put("VerticalAlignment", new Integer(29));
        nameIdx.put("PatternColor", new Integer(30));
        nameIdx.put("TopLine", new Integer(31));
        nameIdx.put("FontSize", new Integer(32));
        nameIdx.put("Underline", new Integer(33));
        nameIdx.put("LeftLine", new Integer(34));
        nameIdx.put("Nullable", new Integer(35));
        nameIdx.put("ColumnName", new Integer(36));
        nameIdx.put("FontFace", new Integer(37));
        nameIdx.put("Alignment", new Integer(38));
        nameIdx.put("padding-left", new Integer(39));
        nameIdx.put("WordWrap", new Integer(40));
        nameIdx.put("Italic", new Integer(41));
        nameIdx.put("StrikeOut", new Integer(42));
        nameIdx.put("BorderColor", new Integer(43));
        nameIdx.put("Currency", new Integer(46));
        nameIdx.put("Foreground", new Integer(44));
        nameIdx.put("Shadow", new Integer(45));

        // Maps each group name to its property names in the order they are added.
        grpDesc = new HashVector(7);
        String grpName = null;
        Vector grpItems = null;


        // "General" 
        grpName = "General";
        // Capacity 16 is only an initial size; the Vector grows to hold all 17 items.
        grpItems = new Vector(16);
        grpItems.add("Name");
        grpItems.add("Description");
        grpItems.add("GUIField");
        grpItems.add("DisplayWidth");
        grpItems.add("ColumnName");
        grpItems.add("ColumnIndex");
        grpItems.add("ColumnMappingIndex");
        grpItems.add("SQLType");
        grpItems.add("Precision");
        grpItems.add("Scale");
        grpItems.add("Nullable");
        grpItems.add("Currency");
        grpItems.add("Array");
        grpItems.add("PathString");
        grpItems.add("Length");
        grpItems.add("Radix");
        grpItems.add("AutoGroupIndex");
        grpDesc.put(grpName, grpItems);

        // "Text Format"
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

        // "Padding"
        grpName = "Padding";
        grpItems = new Vector(4);
        grpItems.add("padding-top");
        grpItems.add("padding-bottom");
        grpItems.add("padding-left");
        grpItems.add("padding-right");
        grpDesc.put(grpName, grpItems);

        // "Geometry"
        grpName = "Geometry";
        grpItems = new Vector(2);
        grpItems.add("Width");
        grpItems.add("Height");
        grpDesc.put(grpName, grpItems);

        // "Color"
        grpName = "Color";
        grpItems = new Vector(2);
        grpItems.add("Background");
        grpItems.add("Foreground");
        grpDesc.put(grpName, grpItems);

        // "Border"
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

        // "Pattern"
        grpName = "Pattern";
        grpItems = new Vector(2);
        grpItems.add("PatternColor");
        grpItems.add("PatternStyle");
        grpDesc.put(grpName, grpItems);

        // "Others"
        grpName = "Others";
        grpItems = new Vector(1);
        grpItems.add("DataMappingFile");
        grpDesc.put(grpName, grpItems);

    }

    public java.util.HashMap getIndecialMap() {
        return nameIdx;
    }

    public HashVector getPropGrpsDesc() {
        // A single static table shared by every field, so a change to it affects all instances.
        return grpDesc;
    }

    public JetUConnection getConnection() {
        // A UDS field has no connection of its own, so this is always null.
        return null;
    }
}
