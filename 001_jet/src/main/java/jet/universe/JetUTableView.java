/*
 * Models one table, view, alias or synonym of a data source as a resource container whose children
 * are field objects. Its type is a bit flag tested by the is* methods, and its qualifier, owner
 * and table name locate the object in the source. After it is built from a TableInfo,
 * InitAfterCreate adds one field per column. It marks primary keys and links from JDBC metadata,
 * or from the transform mapping rules on a JSON connection, then drops the TableInfo. It also
 * keeps dynamic-parameter links as a saved "name=value;..." string, with a Hashtable cache parsed
 * on demand.
 */
package jet.universe;

import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.dataservice.schema.relational.datasource.IMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelationRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlMappingSource;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlMappingTarget;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlNFKMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlNPKMappingRule;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelation;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JRException;
import jet.connect.DbColDesc;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.dataengine.api.DSException;
import jet.log.JRLogger;
import jet.universe.mongodb.JetUMongoConnection;
import jet.util.HashVector;

import toolkit.db.TableInfo;

public class JetUTableView extends JetUResourceContainer
{
    // table type constants
    public static final int TYPE_TABLE   = 0x0001;
    /**
     * Flags are distinct bits (TYPE_TABLE is 1, these are 2, 4 and 8), so a type value can be
     * tested with a mask. TYPE_MASK_ALL combines all four into 15.
     */
    public static final int TYPE_VIEW    = 0x0002;
    public static final int TYPE_ALIAS   = 0x0004;
    public static final int TYPE_SYNONYM = 0x0008;
    
    // masks
    public static final int TYPE_MASK_ALL = TYPE_TABLE | TYPE_VIEW | TYPE_ALIAS | TYPE_SYNONYM;

    // properties
    public JetEnumeration tableType = new JetEnumeration(this, "TableType", 94);
    /**
     * Qualifier, owner and table name are passed as catalog, schema and table to the JDBC metadata
     * calls in InitAfterCreate.
     */
    public JetString qualifier = new JetString(this, "Qualifier");
    public JetString owner = new JetString(this, "Owner");   
    public JetString tableName = new JetString(this, "TableName");
    
    // Only for temporary use in loading a TableView
    public TableInfo table = null;
	/**
	 * Saved form of the parameter links, "DyParam=UPName" pairs joined by ";". htParamLinks caches
	 * the parsed form and is reset to null whenever setParamLinks replaces this string.
	 */
	protected JetString paramLinks = new JetString(this, "ObjParamLinks");
	private final static String DELIMER = "=";
	private final static String JETDELIMER = ";";
	private Hashtable htParamLinks = null;
	private static JRLogger logger = JRLogger.getLogger(JetUTableView.class.getName());
    /**
     * Property-name-to-index map shared by all instances and returned by getIndecialMap. Its seven
     * names match the single property group built below.
     */
    private static final HashMap nameIdx = new HashMap(7);    
    
    static
    {
        nameIdx.put("TableType", new Integer(0));
        nameIdx.put("Description", new Integer(1));
        nameIdx.put("ObjParamLinks",new Integer(2));
        nameIdx.put("TableName", new Integer(3));
        nameIdx.put("Name",new Integer(4));
        nameIdx.put("Owner", new Integer(5));
        nameIdx.put("Qualifier", new Integer(6));
    }

    public HashMap getIndecialMap()
    {
        return nameIdx;
    }
    private static final HashVector grpDesc;
    /**
     * Returns the single "anonymous" group only while bEditable is set, otherwise null.
     */
    public HashVector getPropGrpsDesc()
    {
        if (bEditable)
             return grpDesc;
        else
            return null;
    }

    static
    {
        grpDesc = new HashVector(1);
        String grpName = null;
        Vector grpItems = null;
        
        
        grpName = "anonymous";
        grpItems = new Vector(7);
        grpItems.add("TableType");
        grpItems.add("Description");
        grpItems.add("ObjParamLinks");
        grpItems.add("TableName");
        grpItems.add("Name");
        grpItems.add("Owner");
        grpItems.add("Qualifier");
        grpDesc.put(grpName,grpItems);
        
    }
    
	public JetUTableView()
	{
	}
	
    // Just for attaching to Connection.
    public JetUTableView(String strName, String strDescription, 
							  int iTableType, String strQlf, String strOwner,
							  String strTableName)
	{
		// Values go straight into the properties and no TableInfo is kept, so InitAfterCreate adds
		// no fields to a view built this way.
		super(strName, strDescription);
		tableType.set(new Integer(iTableType));
		qualifier.set(strQlf);
		owner.set(strOwner);
		tableName.set(strTableName);
	}

	// Just for temporary use in loading a TableView
	public JetUTableView(String strName,String strDescription, TableInfo table)
	{
		super(strName, strDescription);
		tableType.set(new Integer(table.getTableType()));
		qualifier.set(table.getQualifierName());
		owner.set(table.getOwnerName());
		tableName.set(table.getTableName());

		// Kept so InitAfterCreate can read its columns; InitAfterCreate sets it back to null once
		// the fields exist.
		this.table = table;
	}

	public JetUTableView createNew()
	{
		// Copies name, description, type and location only. Fields, parameter links and any
		// TableInfo are not carried over.
		return new JetUTableView(getResourceName(),getDesc(),getTableType(),getQualifier(),getOwner(),getTableName());
	}

	public JetUTableView createNew(String newName)
	{
		return new JetUTableView(newName,getDesc(),getTableType(),getQualifier(),getOwner(),getTableName());
	}   
    /**
     * On a JDBC connection using the object driver class, the loaded qualifier and owner are
     * overwritten with fixed values.
     */
    public void InitAfterLoad()
    {
    	super.InitAfterLoad();
		JetUConnection con = getConnection();
     	if (con instanceof JetUJDBCConnection) {
     		boolean isObj = ((JetUJDBCConnection)con).getJdbcDriver().equals("com.mirevo.jdbc.obj.ObjectDriver");
     		if(isObj)
     		{
     			qualifier.set("mirevo");
     			owner.set("object");
     		}
    	}
	}


	/**
	 * Builds one field per TableInfo column. The Character c is passed to getMappingName as the
	 * separator; when c is null, the bare column name is tried first.
	 */
	public void InitAfterCreate(Character c)
	{
		super.InitAfterCreate();
		
		// Returns before touching the connection unless this view was built from a TableInfo.
		if (table == null) {
			return;
		}
		
		DbColDesc coldesc;
		Vector cols = table.getColumns();
		int size = cols.size();

		// OK to use either JetUField or JetUJsonField here.
		JetUField field;

		String strFieldMappingName;
		// Init all fields
		
		DatabaseMetaData dbmd = null;
		JetUConnection conn = getConnection();
		// Key column names are stored upper-cased and compared with upper-cased column names, so
		// matching ignores case.
		HashSet pks = new HashSet();
		HashSet fks = new HashSet();
        if( conn instanceof JetUJDBCConnection )
        {
        	JetUJDBCConnection con = (JetUJDBCConnection)conn;
        	Connection conn2 = null;
			try {
				conn2 = con.getConnection();
				dbmd = conn2.getMetaData();
				// In JDBC, column 4 of the getPrimaryKeys result is COLUMN_NAME.
				ResultSet pk = dbmd.getPrimaryKeys(qualifier.get(),getOwner(),tableName.get());
				if(pk != null)
				{
					while(pk.next())
					{
						String pkName = pk.getString(4);
						pks.add(pkName.toUpperCase());
					}
				}
				pk.close();
				// In JDBC, column 8 of the getImportedKeys result is FKCOLUMN_NAME, the local
				// column that refers to another table.
				ResultSet fk = dbmd.getImportedKeys(qualifier.get(), getOwner(),tableName.get()); 
				if(fk != null)
				{
		           while( fk.next() )
		            {
						String fkName = fk.getString(8);		           	
		            	fks.add(fkName.toUpperCase());
		            }
				}
	            fk.close();
			} catch( DSException e) {
			} catch (SQLException e) {
			} finally {
				// The connection opened above is closed here whether or not the reads succeeded.
				if(conn2 != null ){
					try {
						conn2.close();
					} catch (SQLException e) {
					}
				}
			}
        }
        // On a JSON connection the keys come from the table's transform model instead. NPK rules
        // name primary-key fields, NFK rules name link fields, and each other rule maps a field to
        // the last segment of its source XPath.
        if(conn instanceof JetUJsonConnection)
        {
        	HashSet jsonpks = new HashSet();
        	HashSet jsonfks = new HashSet();
        	Hashtable<String,String> dataElementName = new Hashtable();
        	JetUTransformRelationSchema schema = ((JetUJsonConnection)conn).getTransformRelationSchema();
        	// The model is looked up in the connection's schema by this view's table name.
        	JetUTransformRelationModel model = schema.getJetUTransformRelationModel(tableName.get());
        	TransformRelationModel transModel = null;
        	try{
        		transModel = model.createTransformRelationModel();
        	}catch(JRException e){
        	}
        	XmlTransformToRelation jsonTransformToRelation =  
				(XmlTransformToRelation)transModel.getTransformToRelation();
    		ITransformToRelationRule rules[] = jsonTransformToRelation.getTransformRules();
    		// Only the mapping rules of the first transform rule are read.
    		IMappingRule[] mappingRules = rules[0].getMappingRules();
    		for(int i= 0;i<mappingRules.length;i++)
    		{
    			XmlMappingTarget target = (XmlMappingTarget)mappingRules[i].getTransformTarget();
    			String filedName = target.getTransformDataFieldName();
    			if(mappingRules[i] instanceof XmlNPKMappingRule)
    			{
    				jsonpks.add(filedName.toUpperCase());
    			}
    			else if(mappingRules[i] instanceof XmlNFKMappingRule)
    			{
    				jsonfks.add(filedName.toUpperCase());
    			}
    			else{
    				XmlMappingSource source = (XmlMappingSource)mappingRules[i].getTransformSource();
    				String xpath = source.getAbsoluteXpath();
    				// For an absolute XPath "/root/order/id" this gives "id". A path with no slash
    				// keeps the whole string, since lastIndexOf returns -1 and the substring
    				// starts at 0.
    				String elementName = xpath.substring(xpath.lastIndexOf('/')+1);
    				dataElementName.put(filedName.toUpperCase(), elementName);
    			}
    		}
        	// Same column loop as the JDBC one below, but it builds JSON fields. Attribute columns
        	// also get their source element name, which is null when no plain mapping rule named
        	// that column.
        	for (int i=0; i< size; i++) {
    			coldesc = (DbColDesc)cols.elementAt(i);
    			strFieldMappingName = getMappingName(coldesc.getColName(),c);
    			JetUJsonField field1 = new JetUJsonField(strFieldMappingName, "", coldesc);
    			String colName = coldesc.getColName().toUpperCase();
    			// column type: 1 = primary key, 2 = link, 0 = attribute
    			int type;
    			if( jsonpks.contains(colName) )
    			{
    				type = 1;
    			}
    			else if( jsonfks.contains(colName) )
    			{
    				type = 2;
    			}
    			else{
    				type = 0;
    				field1.elementName.set(dataElementName.get(colName));
    			}
    			field1.columnType.set(type);
    			addField(field1);
    		}
        	// remove this table to content OverView's tree 
        	table = null;
        	// Returning here keeps the JDBC loop below from adding the same columns a second time.
        	return;
        }
		
		// Each column becomes a field typed 1 if it is in pks, else 2 if it is in fks, else 0. A
		// column that is both a primary and a foreign key gets 1.
		for (int i=0; i< size; i++) {
			coldesc = (DbColDesc)cols.elementAt(i);

			// make sure the field name is OK.
			strFieldMappingName = getMappingName(coldesc.getColName(),c);
			field = new JetUField(strFieldMappingName, "", coldesc);
			String colName = coldesc.getColName().toUpperCase();
			// column type: 1 = primary key, 2 = link, 0 = attribute
			int type;
			if( pks.contains(colName) )
			{
				type = 1;
			}
			else if( fks.contains(colName) )
			{
				type = 2;
			}
			else{
				type = 0;
			}
			field.columnType.set(type);
			addField(field);
		}

		// remove this table to content OverView's tree 
		table = null;
	}
    
	/**
	 * Copies each field of the original view as a new field, with the same column description and
	 * column type and a fresh mapping name. c is null here, so the bare column name is tried
	 * first. The original view's fields are left in place.
	 */
	public void InitAfterAlias(JetUTableView originalTableview)
	{
		DbColDesc coldesc;
		Vector<JetUField> fields = originalTableview.getFields();
		JetUField f = null;
		JetUField field;

		int size = fields.size();
		String strFieldMappingName;

		// Init all fields
		for (int i=0; i<size; i++) {
			f = fields.get(i);
			coldesc = f.getColDesc();
			strFieldMappingName = getMappingName(coldesc.getColName(),null);
			field = new JetUField(strFieldMappingName, "", coldesc);
			field.columnType.set(f.columnType.get());
			addField(field);
		}
	}
	
	// Priority:
	//    1. the real column name (only checked when c is null).
	//    2. resource name + c + real column name.
	//    3. the name of step 2 + ascending digits starting at 1.
	public String getMappingName(String strRealName, Character c)
	{
		// Worked example: resource "Orders", c "_" and column "ID" already taken give "Orders_ID",
		// then "Orders_ID1", "Orders_ID2" and so on. The loop ends only when IsMappingNameOK
		// accepts a name.
		StringBuffer error = new StringBuffer();
		JetUDatabase db = getDatabase();
		String strTemp = null;

		String strMappingName = strRealName;
		boolean bIsOK = false;

		// Check the first choice : real name
		if (c == null) {
			bIsOK = db.IsMappingNameOK(strMappingName, error);
			// With c null, the default connection character is used for the later choices.
			c = JetUConnection.conChar;
		}
		
		int i = 1;
		// Check the second choice : resource name + c + real name
		if (! bIsOK) {
			strMappingName = getResourceName() + c  + strRealName;
			  
			bIsOK = db.IsMappingNameOK(strMappingName, error);
		}
		
		// Digits are appended to the step-2 name each time, not to the previous attempt, so names
		// run X1, X2 rather than X12.
		strTemp = strMappingName;

		while(!bIsOK) {
			strMappingName = strTemp + i;
			i++;
			bIsOK = db.IsMappingNameOK(strMappingName, error);
		}

		return strMappingName;
	}

	public int getTableType() { return tableType.intValue(); }
	/**
	 * Sets the table type value.
	 */
	public void setQualifiedNamePattern(int iTableType) { tableType.set(new Integer(iTableType)); } 

	/**
	 * Each test masks a single bit, so a value with several flags set answers true to each
	 * matching test.
	 */
	public boolean isTable()   { return (getTableType() & TYPE_TABLE) == TYPE_TABLE; }
	public boolean isView()    { return (getTableType() & TYPE_VIEW) == TYPE_VIEW; }
	public boolean isAlias()   { return (getTableType() & TYPE_ALIAS) == TYPE_ALIAS;  }
	public boolean isSynonym() { return (getTableType() & TYPE_SYNONYM) == TYPE_SYNONYM; }
	
	public String getQualifier(){ return qualifier.get(); }
	public void setQualifier(String strQlf){ qualifier.set(strQlf); }
	
	public String getOwner(){ return owner.get(); }
	public void setOwner(String strOwner){ owner.set(strOwner); }
	
	public String getTableName(){ return tableName.get(); }
	public void setTableName(String strTableName){ tableName.set(strTableName); }

	/**
	 * Returns the child passed in, whatever the inherited add returns.
	 */
	public JetObject add(JetObject child, int pos) {
		super.add(child, pos);
		return child;
	}
	   
	/**
	 * The field is added as a child before its own InitAfterCreate runs.
	 */
	public void addField(JetUField field) {
		add(field);
		field.InitAfterCreate();
	}
	   
	public JetUField removeField(JetUField field) {
		remove(field);
		return field;
	}
	
	public Vector getFields() {
		return getChildren();
	}

	/**
	 * Linear, case-insensitive search over the children. Every child is cast to JetUField, and
	 * null is returned when none matches.
	 */
	public JetUField getFieldByResourceName(String fldName)
	{
        final int iSize = children.size();
        for(int i = 0; i < iSize; i++)
        {
            final JetUField fld = (JetUField)children.elementAt(i);
            if( fld.getResourceName().equalsIgnoreCase(fldName) )
            {
                return fld;
            }
        }
        return null;
	}

	/**
	 * Same search, but it compares each field's getFldName instead of its resource name.
	 */
	public JetUField getFieldByFieldName(String fldName)
	{
        final int iSize = children.size();
        for(int i = 0; i < iSize; i++)
        {
            final JetUField fld = (JetUField)children.elementAt(i);
            if( fld.getFldName().equalsIgnoreCase(fldName) )
            {
                return fld;
            }
        }
        return null;
	}
	
	/**
	 * The parent is the connection, except under a web-service operation connection, where that
	 * connection's own parent is returned instead.
	 */
	public JetUConnection getConnection()
	{ 
		JetUConnection con = null;
		final JetUConnection obj = (JetUConnection)getParent();
		if (obj instanceof JetUWSOperationConnection) {
			con = (JetUConnection)obj.getParent();
		} else {
			con = obj;
		}
		return con;
	}

	/**
	 * Parses "a=x;b=y" into a->x and b->y. Tokens without "=" are skipped, only the first "="
	 * splits (so "a=x=y" maps a to "x=y"), and a repeated key keeps its last value.
	 */
	private Hashtable savedToTable(String input)
	{
		StringTokenizer t = new StringTokenizer(input, JETDELIMER);
		Vector v = new Vector();
		while(t.hasMoreTokens())
		{
			v.addElement(t.nextToken());
			
		}
		Hashtable ht = new Hashtable(v.size());
		getDatabase();
		for(int i = 0; i < v.size(); i++)
		{
			String strV = (String)v.elementAt(i);
			int k = strV.indexOf(DELIMER);
			if (k > -1)
			{
				String dyP = strV.substring(0, k);
				String upName = strV.substring(k + 1);								
				ht.put(dyP, upName);
			}
		}
		return ht;
	}
	/**
	 * Joins the pairs as "key=value;" and then drops the trailing ";". An empty table gives an
	 * empty string, and pair order follows the Hashtable's key enumeration, not insertion order.
	 */
	private String tableToSaved(Hashtable ht)
	{
		// result = "DyParam=UPName;DyParam=UPName" 
		String sv = "";
		Enumeration e = ht.keys();
		while(e.hasMoreElements())
		{
			String dyParam = (String)e.nextElement();
			sv = sv + dyParam + DELIMER + ht.get(dyParam) + JETDELIMER;
		}
		if (sv.length() >0)
			sv = sv.substring(0, sv.length() - 1);
		return sv;
	}
	
	/**
	 * Keeps the caller's table itself as the cache and saves its serialized form. Later edits to
	 * that table change the cache but not the saved string.
	 */
	public void bindParameter(Hashtable linkInfo)
	{
		htParamLinks = linkInfo;
		paramLinks.set(tableToSaved(htParamLinks));
	}
	public String getBindUPName(String dyParamName)
	{
		// Parses the saved string on first use. The method returns null when the parameter has no
		// link.
		if (htParamLinks == null)
			htParamLinks = savedToTable(paramLinks.get());
		return (String)htParamLinks.get(dyParamName);
	}
	public JetUParameter getBindParameter(String dyParamName)
	{
		// The linked name is resolved against the database's parameters by resource name; unlinked
		// parameters give null.
		String upName = getBindUPName(dyParamName);
		if (upName != null)
			return getDatabase().getParameterByResourceName(upName);
		else
			return null;
	}
	public boolean isEmptyLinks()
	{
		// Checks only the saved string, which bindParameter and setParamLinks both keep current.
		return (paramLinks.get().length() == 0);
	}
	public Hashtable getParamLink()
	{
		if (htParamLinks == null)
			htParamLinks = savedToTable(paramLinks.get());
		return htParamLinks;
	}
	public void setParamLinks(String sParamLinks)
	{
		paramLinks.set(sParamLinks);
		// Clearing the cache makes the next lookup reparse the new string.
		htParamLinks = null;
	}
	public String getParamLinks()
	{
		return paramLinks.get();
	}

	public String getInstancePrefix()
    {
      return "TableView";
    }
    /**
     * getResourceName is still the old name when the editor is told, so the editor notice must
     * come before super.setResourceName.
     */
    public void setResourceName( String strName )
    {
    	final JetUDatabase db = getDatabase();
    	final UniverseEditor editor = db.getUniverse().editor;
    	if( editor != null )
    	{
    		editor.updateTableNames(getResourceName(), strName, db.getResourceName());
    	}
		super.setResourceName(strName);
    }

    /**
     * Adds type and table-name equality to the inherited test; qualifier and owner are not
     * compared. The cast expects container to be a table view.
     */
    public boolean isSimilar(JetUResourceContainer container){
    	return super.isSimilar(container)
    		&& tableType.equal(((JetUTableView)container).tableType)
    		&& tableName.equal(((JetUTableView)container).tableName);
}
}
