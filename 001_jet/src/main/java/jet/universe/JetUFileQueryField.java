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

import toolkit.db.StmtSelCol;

/**
 * Field of a file query, built from one selectable column of the query statement; its column
 * metadata is held as editable properties.
 */
public class JetUFileQueryField extends JetUResourceField implements JetUDBField, JetUQueriableField {

    public JetString    colName;
    public JetNumber    sqlType;
    public JetNumber    precision;
    public JetNumber    scale;
    public JetNumber    nullable;
    public JetNumber    currency;
    public JetBoolean   array;
    public JetNumber    columnIndex;
    StmtSelCol      col;

    public JetUFileQueryField() {
    }

    /**
     * call parent constructer to initialize mapping name and description firstly, then initialize
     * column name, data type, precision, scale, nullable, column index and array flag accroding to parameter col.
     *
     * @param   strName  mapping name of the field
     * @param   strDesc  description information
     * @param   col      stmt selectable column of an unverse file query
     * @param   iColIndex  index of this column
     */
    public JetUFileQueryField(String   strName, String strDesc, StmtSelCol col, int iColIndex) {
        // The property objects set below are only created in init(), so they must already exist
        // once the superclass constructor returns.
        super(strName, strDesc);
        this.col = col;
        colName.set(col.getName());
        sqlType.set(col.getType());
        sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
        sqlType.setEditorType(JetProperty.COMBO_EDITOR);
        precision.set(col.getPrecision());
        scale.set(col.getScale());
        nullable.set(col.getNullable());
        nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
        nullable.setEditorType(JetProperty.COMBO_EDITOR);
        // Currency gets no value from the column, so it keeps the default from init(); only its
        // editor type is set here.
        currency.setEditorType(JetProperty.COMBO_EDITOR);
        columnIndex.set(iColIndex);
        array.set(col.array);
        // Alignment defaults follow the SQL type; setSqlType re-applies them so they keep matching
        // when the type changes.
        setHAlignmentDefault(col.getType());
        setVAlignmentDefault(col.getType());
    }

    /**
     * initialize members.
     *
     */
    void init() {
        // Inherited properties are built first, then the column properties this class adds.
        super.init();
        /**property*/
        colName         = new JetString(this, "ColumnName");
        sqlType         = new JetNumber(this, "SQLType");
        sqlType.setPropertyChoice(DataTypeUtils.getSQLTypeChoiceVector());
        sqlType.setEditorType(JetProperty.COMBO_EDITOR);
        precision       = new JetNumber (this, "Precision");
        scale           = new JetNumber (this, "Scale");
        nullable        = new JetNumber (this, "Nullable");
        nullable.setPropertyChoice(DataTypeUtils.getNullableChoiceVector());
        nullable.setEditorType(JetProperty.COMBO_EDITOR);
        currency        = new JetNumber (this, "Currency");
        currency.setPropertyChoice(DataTypeUtils.getIsCurrencyChoiceVector());
        currency.setEditorType(JetProperty.COMBO_EDITOR);
        array        = new JetBoolean (this, "Array");
        columnIndex     = new JetNumber(this,   "ColumnIndex");
    }

    // begin:implement interface JetUQueriableField
    /**
     * get column name of the field.
     *
     *
     * @return  field name without table name and database name
     */
    public String getFldName() {
        return colName.get();
    }
    public void setFldName(String strColName) {
        colName.set(strColName);
    }
    public int getSqlType() {
        return sqlType.get();
    }
    /**
     * Changing the SQL type also resets both alignment defaults to the new type's defaults.
     */
    public void setSqlType(int iSQLType) {
        sqlType.set(iSQLType);
        setHAlignmentDefault(iSQLType);
        setVAlignmentDefault(iSQLType);
    }
    public int getPrecision() {
        return precision.get();
    }
    public void setPrecision(int iPrecision) {
        precision.set(iPrecision);
    }
    public int getScale() {
        return scale.get();
    }
    public void setScale(int iScale) {
        scale.set(iScale);
    }
    public int getNullable(){
        return nullable.get();
    }
    public void setNullable(int iNullable) {
        nullable.set(iNullable);
    }
    public boolean getArray() {
        return array.get();
    }
    public void setArray(boolean bArray) {
        array.set(bArray);
    }
    public int getColIndex() {
        return columnIndex.get();
    }
    public void setColIndex(int iColIndex) {
        columnIndex.set(iColIndex);
    }

    public DbColDesc getColDesc() {
        DbColDesc dcd = new DbColDesc(getFldName(), getSqlType(), getPrecision(), getScale(), getNullable());
        // Only a positive currency value marks the descriptor as currency; zero or a negative
        // value leaves the flag unset.
        if ( currency.get() > 0 ) {
            dcd.setCurrency(true);
        }
        dcd.setArray(getArray());
        addCaseSensitiveInfo(dcd);
        addEncodingPattern(dcd);
        return dcd;
    }
    
    // end:implement interface JetUQueriableField

// begin:implement interface JetUDBField

    /**
     * connection where the field belong to
     *
     * @return  connection of the field's file query, null if there is no file query
     */
    public JetUConnection getConnection() {
        // With no parent the file query is null, and so is the connection.
        JetUFileQuery usql = getFileQuery();
        if (usql != null) {
            return usql.getConnection();
        } else {
            return null;
        }
    }

    /**
     * connection name where the field belong to
     *
     * @return  field's connection name, null if there is no connection
     */
    public String getConnectionName(){
        JetUConnection uconnection = getConnection();
        if ( uconnection != null) {
            return uconnection.getResourceName();
        } else {
            return null;
        }
    }

    /**
     * queriable where the field belong to
     *
     * @return  field's file query
     */
    public JetUQueriable getQueriable() {
        return getFileQuery();
    }

    /**
     * do not implement
     */
    public String getTableName() {
        return null;
    }

    /**
     * do not implement
     */
    public JetUTableView getTable() {
        return null;
    }

    /**
     * file query where the field belong to
     *
     * @return  field's parent file query
     */
    public JetUFileQuery getFileQuery() {
        // Parent must be a JetUFileQuery or null; any other parent throws ClassCastException here.
        return (JetUFileQuery)getParent();
    }

    /**
     * file query name where the field belong to
     *
     * @return  field's file query name, null if there is no file query
     */
    public String getFileQueryName() {
        JetUFileQuery uFileQuery = getFileQuery();
        if ( uFileQuery != null) {
            
            return uFileQuery.getResourceName();
        } else {
            return null;
        }
    }



    /**
     * return queriable name
     *
     * @return  field's file query name
     */
    public String getQueriableName() {
        return getFileQueryName();
    }

    /**
     * real name
     *
     * @return  real name of the field
     */
    public String getDefinition() {
        // Missing parts print as "null", e.g. "real name: null.null.AMT" for a field with no
        // parent.
        return "real name: "+getConnectionName()+"."+getFileQueryName()+"."+getFldName();
    }

    /**
     * default mapping name of the field
     *
     * @return  the following string:<BR>
     *          filequeryname_colname<BR>
     */
    protected String getDefaultMapingName() {
        // E.g. file query "Q1" and column "AMT" give "Q1_AMT"; with no parent the result is
        // "null_AMT".
        return getFileQueryName()+"_"+getFldName();
    }

// end: implement interface JetUDBField

    /**
     * cases the object to a String in order to print out for debugging
     *
     * @return  string object with info about the field
     */
    public String toString() {
        // Connection and file query names show as "null" when the field has no parent.
        String strParam =  "Field[" +
                    getConnectionName() + "|" +
                    getFileQueryName() + "|" +
                    colName.get() + "|" +
                    sqlType.get() + "|" +
                    precision.get() + "|" +
                    scale.get() + "|" +
                    array.get() + "| ]";
        return strParam;
    }
    /**
     * get the characer used before tracingid.
     *
     * @return  characters before tracing id
     */
    public String getInstancePrefix() {
        return "FileQueryField";
    }

    /**
     * see if two fields are similar: the inherited checks plus column name, column index and SQL type
     */
    public boolean isSimilar(JetUResourceEntity field) {
        // Because of && short-circuiting the casts run only after super.isSimilar returns true; a
        // field of another class reaching them throws ClassCastException.
        return super.isSimilar(field)
                && colName.equal(((JetUFileQueryField)field).colName)
                && columnIndex.equal(((JetUFileQueryField)field).columnIndex)
                && sqlType.equal(((JetUFileQueryField)field).sqlType);
    }

    /**
     * Similar to <code>isSimilar</code>, except without checking the name.
     * @param field the other field to compare to
     * @return true if the two fields are similar
     */
    public boolean isSimilarExceptName(JetUResourceEntity field) {
        // Same comparison as isSimilar, but the inherited part skips the name; the same cast rule
        // applies.
        return super.isSimilarExceptName(field)
                && colName.equal(((JetUFileQueryField)field).colName)
                && columnIndex.equal(((JetUFileQueryField)field).columnIndex)
                && sqlType.equal(((JetUFileQueryField)field).sqlType);
    }

    // for jet property info
    /**
     * map of property name and index
     */
    private static final HashMap nameIdx = new HashMap(41);
    /**
     * group of property name
     */
    private static final HashVector grpDesc;

    public HashMap getIndecialMap() {
        return nameIdx;
    }
    public HashVector getPropGrpsDesc() {
        return grpDesc;
    }

    static {
        nameIdx.put("SQLType", new Integer(0));
        nameIdx.put("padding-right", new Integer(1));
        nameIdx.put("RightLine", new Integer(2));
        nameIdx.put("HorizontalAlignment", new Integer(3));
        nameIdx.put("PatternStyle", new Integer(4));
        nameIdx.put("Format", new Integer(5));
        nameIdx.put("Precision", new Integer(6));
        nameIdx.put("Bold", new Integer(7));
        nameIdx.put("AutoFit", new Integer(8));
        nameIdx.put("Width", new Integer(9));
        nameIdx.put("GUIField", new Integer(10));
        nameIdx.put("Height", new Integer(11));
        nameIdx.put("padding-bottom", new Integer(12));
        nameIdx.put("Array", new Integer(13));
        nameIdx.put("Name", new Integer(14));
        nameIdx.put("ShadowColor", new Integer(15));
        nameIdx.put("ColumnIndex", new Integer(16));
        nameIdx.put("BottomLine", new Integer(17));
        nameIdx.put("padding-top", new Integer(18));
        nameIdx.put("Description", new Integer(19));
        nameIdx.put("BorderWidth", new Integer(20));
        nameIdx.put("Background", new Integer(21));
        nameIdx.put("Scale", new Integer(22));
        nameIdx.put("DisplayWidth", new Integer(23));
        nameIdx.put("VerticalAlignment", new Integer(24));
        nameIdx.put("PatternColor", new Integer(25));
        nameIdx.put("TopLine", new Integer(26));
        nameIdx.put("FontSize", new Integer(27));
        nameIdx.put("Underline", new Integer(28));
        nameIdx.put("LeftLine", new Integer(29));
        nameIdx.put("Nullable", new Integer(30));
        nameIdx.put("ColumnName", new Integer(31));
        nameIdx.put("FontFace", new Integer(32));
        nameIdx.put("Alignment", new Integer(33));
        nameIdx.put("padding-left", new Integer(34));
        nameIdx.put("WordWrap", new Integer(35));
        nameIdx.put("Italic", new Integer(36));
        nameIdx.put("StrikeOut", new Integer(37));
        nameIdx.put("BorderColor", new Integer(38));
        nameIdx.put("Currency", new Integer(39));
        nameIdx.put("Foreground", new Integer(40));
        nameIdx.put("Shadow", new Integer(41));
    }

    static {
    	// Every name listed under a group must match a property name, e.g. "ColumnName" as created
    	// in init().
    	grpDesc = new HashVector(7);

        String grpName = null;
        Vector grpItems = null;

        grpName = "General";
        grpItems = new Vector(11);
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
        grpDesc.put(grpName,grpItems);

        grpName = "TextFormat";
        grpItems = new Vector(11) ;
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
        grpDesc.put(grpName,grpItems);

        grpName = "Padding";
        grpItems = new Vector(4);
        grpItems.add("padding-top");
        grpItems.add("padding-bottom");
        grpItems.add("padding-left");
        grpItems.add("padding-right");
        grpDesc.put(grpName,grpItems);

        grpName = "Geometry";
        grpItems = new Vector(2);
        grpItems.add("Width");
        grpItems.add("Height");
        grpDesc.put(grpName,grpItems);

        grpName = "Color";
        grpItems = new Vector(2);
        grpItems.add("Background");
        grpItems.add("Foreground");
        grpDesc.put(grpName,grpItems);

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
        grpDesc.put(grpName,grpItems);

        grpName = "Pattern";
        grpItems = new Vector(2);
        grpItems.add("PatternColor");
        grpItems.add("PatternStyle");
        grpDesc.put(grpName,grpItems);

        grpName = "Others";
        grpItems = new Vector(1);
        grpItems.add("DataMappingFile");
        grpDesc.put(grpName,grpItems);

    }

}
