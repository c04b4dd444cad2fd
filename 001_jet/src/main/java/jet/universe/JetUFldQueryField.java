package jet.universe;

import java.util.HashMap;

import toolkit.db.PsqlSelColumn;

/**
 * query field backed by a column of a database table or view.
 */
public class JetUFldQueryField extends JetUQueryField implements JetUDBField{
//= Field Property Variables =================================================
    /**
     * database connection of the table view
     */
    JetUConnection  cnnct   = null;

    /**
     * name of the table where the fields are reside in
     */
    String  strTableName    = null;

    /**
     * table alias name
     */
    String  strTableAlias    = null;

    /**
     * show name of the table where the fields are reside in
     */
    String  strTableShowName    = null;

    /**
     * Taken from the column's table when constructed with a column; it has no setter, so it stays
     * null for instances made with the default constructor.
     */
    private String corrName = null;

//= Field Property Variables =================================================

//= WorkingMethod ============================================================
    /**
     * constructer: set the automatic mapping information
     *
     */
    public JetUFldQueryField() {
        super();
        // Both constructors apply the same three data mapping file settings; keep them in step.
        dataMappingFile.setEnableAutoValue(true);
        dataMappingFile.setAsAutoValue(true);
        dataMappingFile.setEditFlag(3);
    }

    /**
     * constructer: initialize name, description and PsqlSelColumn
     * finally, set the automatic mapping information
     *
     * @param   strName name  field mapping name
     * @param   strDesc desc  discription for the field
     * @param   col   column The PsqlSelColumn from Toolkit.
     * @param   cnnct cnnct   the database connection for this query
     * @param   strTableName strTableName   the database table name for this field
     * @param   strTableAlias strTableAlias   the table alias name for this field
     * @param   strTableShowName strTableShowName   the database table show name for this field
     */
    public JetUFldQueryField(String strName, String strDesc, PsqlSelColumn col,
        JetUConnection cnnct, String strTableName, String strTableAlias,String strTableShowName) {
        super(strName, strDesc, col);
        dataMappingFile.setEnableAutoValue(true);
        dataMappingFile.setAsAutoValue(true);
        dataMappingFile.setEditFlag(3);

        this.cnnct = cnnct;
        this.strTableName = strTableName;
        this.strTableAlias = strTableAlias;
        this.strTableShowName = strTableShowName;
        // The column must have a table, or this throws NullPointerException.
        corrName = col.getPsqlTable().correlationName;
        bHide.set(col.isHide());
    }

//= Property Setting Method ===================================================

// begin:implement interface JetUDBField
    /**
     * get the connection
     */
    public JetUConnection getConnection() {
        return cnnct;
    }
    public void setConnection(JetUConnection cnnct) {
        this.cnnct = cnnct;
    }
    /**
     * get the table name this class resides in
     *
     * @return  table name
     */
    public String getTableName() {
        return strTableName;
    }
    public void setTableName(String strTableName) {
        this.strTableName = strTableName;
    }

    /**
     * get the table alias name of the table view
     * @return table alias name
     */
    public String getTableAlias() {
        return strTableAlias;
    }

    /**
     * get the correlation name of the table view
     *
     * @return Correlation Name
     */
    public String getCorrName() {
        return corrName;
    }

    public void setTableAlias(String strTableAlias) {
        this.strTableAlias = strTableAlias;
    }

    /**
     * get the show name of the table view
     *
     * @return table show name
     */
    public String getTableShowName() {
        return strTableShowName;
    }

    public void setTableShowName(String strTableShowName) {
        this.strTableShowName = strTableShowName;
    }

    /**
     * get the connection name
     */
    public String getConnectionName() {
        // Requires a connection; a null cnnct throws NullPointerException here, unlike getTable().
        return cnnct.getResourceName();
    }

    /**
     * get the full table name which includes table name and connection name
     *
     * @return  table name
     */
    public String getFullTabName() {
        // E.g. connection "conn1" and table "ORDERS" give "conn1.ORDERS".
        return getConnectionName()+"."+strTableName;
    }
    /**
     * get the default mapping name of this class
     *
     * @return  mappingName :  query name + table name + field name
     */
    public String getDefaultMapingName() {
        // E.g. query "Q", table "ORDERS", column "ID" give "Q_ORDERS_ID".
        return getQueryName()+"_"+getTableName() +"_"+ getFldName();
    }
    /**
     * get the completed name of this class
     * @return connection.tablename.fieldname
     */
    public String get3PartName() {
        // E.g. "conn1.ORDERS.ID".
        return getConnectionName()+"."+strTableName+"."+getFldName();
    }
    /**
     * get the parent class table
     */
    public JetUTableView getTable() {
        return cnnct == null ? null : cnnct.GetTableOrViewByResourceName(strTableName);
    }
    /**
     * get the real database field this class reflects to
     *
     * @return  real database field
     */
    public JetUField getRefField() {
        // Requires a connection; returns null when the table is not found or the field is not in
        // it.
        JetUTableView  uTable = cnnct.GetTableOrViewByResourceName(strTableName);
        if ( uTable != null) {
            return uTable.getFieldByFieldName(getFldName());
        } else {
            return null;
        }
    }
// end:implement interface JetUDBField

// begin: implement interface JetUDBField
    public String getQlf() {
        // Qualifier and owner are joined with no separator, e.g. "db" and "dbo" give "dbdbo"; a
        // null part prints as "null".
        if(col != null)
            return col.getQualifier()+col.getOwner();
        else
            return null;
    }
// end: implement interface JetUDBField

// Mapping Information   /////////////////////////////////////////////////
    /**
     * map of property name and index
     */
    private static final HashMap nameIdx = new HashMap(10);

    static {
        // Only these ten properties are indexed for this field type.
        nameIdx.put("DisplayWidth", new Integer(0));
        nameIdx.put("Name", new Integer(1));
        nameIdx.put("ColumnName", new Integer(2));
        nameIdx.put("Array", new Integer(3));
        nameIdx.put("Precision", new Integer(4));
        nameIdx.put("Description", new Integer(5));
        nameIdx.put("SQLType", new Integer(6));
        nameIdx.put("GUIField", new Integer(7));
        nameIdx.put("Scale", new Integer(8));
        nameIdx.put("Nullable", new Integer(9));
    }
    public HashMap getIndecialMap() {
        return nameIdx;
    }


    /**
     * Looks up the universe resource with this field's mapping name and uses its mapping file only
     * if it is a JetUField; anything else gives "". getDatabase() must not be null.
     */
    public String getDataMappingFileAuto(){
        String mappingName = this.getResourceName();
        JetUResourceEntity jetUField = this.getDatabase().getResourceByName(mappingName);
        if (jetUField instanceof JetUField){
            return jetUField.getDataMappingFile();
        }else{
            return "";
        }
    }
}
